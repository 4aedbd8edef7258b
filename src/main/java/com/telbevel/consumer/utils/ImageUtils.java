package com.telbevel.consumer.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Rewrites captured JPEG files in place so they are upright and of a workable size.
 */
public class ImageUtils {

    /**
     * The longer side of a picture saved by goodQualityImage, in pixels.
     */
    private static final int GOOD_QUALITY_MAX_SIDE = 1280;

    /**
     * JPEG quality used by goodQualityImage.
     */
    private static final int GOOD_QUALITY = 86;

    /**
     * JPEG quality used when correctImage only turns the picture.
     */
    private static final int CORRECT_IMAGE_QUALITY = 100;

    /**
     * Scales the picture so its longer side is at most 1280 pixels, turns it upright from its EXIF
     * orientation and saves it over the same file at JPEG quality 86. For example, a 4000x3000
     * capture tagged "rotate 90" becomes a 960x1280 portrait picture.
     *
     * @param path the JPEG file
     * @return the same path; when the file cannot be read or written it is left as it was
     */
    public static String goodQualityImage(String path) {
        try {
            int degrees = getRotationDegrees(path);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int longerSide = Math.max(options.outWidth, options.outHeight);
            if (longerSide <= 0) {
                return path;
            }

            // Decodes at the largest power-of-two reduction that still keeps the longer side at
            // least 1280, so the final scaling only ever shrinks.
            int inSampleSize = 1;
            while (longerSide / (inSampleSize * 2) >= GOOD_QUALITY_MAX_SIDE) {
                inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = inSampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                return path;
            }

            Matrix matrix = new Matrix();
            float scale = (float) GOOD_QUALITY_MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (scale < 1f) {
                matrix.postScale(scale, scale);
            }
            if (degrees != 0) {
                matrix.postRotate(degrees);
            }
            saveBitmap(transform(bitmap, matrix), path, GOOD_QUALITY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Turns the picture upright from its EXIF orientation and saves it over the same file. A
     * picture that is already upright is not rewritten.
     *
     * @param path the JPEG file
     */
    public void correctImage(String path) {
        try {
            int degrees = getRotationDegrees(path);
            if (degrees == 0) {
                return;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                return;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            saveBitmap(transform(bitmap, matrix), path, CORRECT_IMAGE_QUALITY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the EXIF orientation of the file as a clockwise rotation in degrees; 0 when the
     * picture is already upright or has no EXIF data.
     */
    private static int getRotationDegrees(String path) throws IOException {
        int orientation = new ExifInterface(path)
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Applies the matrix and frees the source bitmap when a new one was made.
     */
    private static Bitmap transform(Bitmap bitmap, Matrix matrix) {
        if (matrix.isIdentity()) {
            return bitmap;
        }
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    /**
     * Writes the bitmap as JPEG over the given path and frees it.
     */
    private static void saveBitmap(Bitmap bitmap, String path, int quality) throws IOException {
        FileOutputStream fileOutputStream = new FileOutputStream(path);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fileOutputStream);
            fileOutputStream.flush();
        } finally {
            fileOutputStream.close();
            bitmap.recycle();
        }
    }
}
