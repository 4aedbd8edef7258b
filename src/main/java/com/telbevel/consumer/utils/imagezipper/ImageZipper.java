package com.telbevel.consumer.utils.imagezipper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Compresses an image file into a smaller JPEG. Set the limits with the fluent setters, then call
 * compressToFile. For example,
 * {@code new ImageZipper(context).setQuality(75).setMaxWidth(960).setMaxHeight(1280).compressToFile(file)}
 * writes a copy that fits inside 960 x 1280 at quality 75.
 * <p>
 * The copy is written to the "images" folder of the app cache under the original file name, so
 * the original is left untouched. The picture is turned upright from its EXIF orientation, since
 * the new file carries no EXIF data.
 */
public class ImageZipper {

    private int maxWidth = 612;
    private int maxHeight = 816;
    private int quality = 80;
    private String destinationDirectoryPath;

    public ImageZipper(Context context) {
        destinationDirectoryPath = context.getCacheDir().getPath() + File.separator + "images";
    }

    /**
     * @param maxWidth the most pixels the result may have across
     */
    public ImageZipper setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    /**
     * @param maxHeight the most pixels the result may have down
     */
    public ImageZipper setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    /**
     * @param quality the JPEG quality, 0 to 100
     */
    public ImageZipper setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    /**
     * Compresses the image into a new file.
     *
     * @param imageFile the image to compress
     * @return the compressed copy
     * @throws IOException when the image cannot be read or the copy cannot be written
     */
    public File compressToFile(File imageFile) throws IOException {
        Bitmap bitmap = decodeScaledBitmap(imageFile);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + imageFile.getAbsolutePath());
        }

        File directory = new File(destinationDirectoryPath);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File compressedFile = new File(directory, imageFile.getName());

        FileOutputStream fileOutputStream = new FileOutputStream(compressedFile);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fileOutputStream);
            fileOutputStream.flush();
        } finally {
            fileOutputStream.close();
            bitmap.recycle();
        }
        return compressedFile;
    }

    /**
     * Decodes the file with the largest power-of-two sample size that still leaves it at least the
     * size limits, then scales it down to fit them keeping its shape, and rotates it upright. The
     * limits apply to the upright picture, so a portrait photo stored sideways is measured
     * portrait.
     */
    private Bitmap decodeScaledBitmap(File imageFile) throws IOException {
        int degrees = getRotationDegrees(imageFile);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);

        boolean sideways = degrees == OrientationConstants.ORIENTATION_90 || degrees == OrientationConstants.ORIENTATION_270;
        int width = sideways ? options.outHeight : options.outWidth;
        int height = sideways ? options.outWidth : options.outHeight;
        if (width <= 0 || height <= 0) {
            return null;
        }

        int inSampleSize = 1;
        while ((width / (inSampleSize * 2)) >= maxWidth && (height / (inSampleSize * 2)) >= maxHeight) {
            inSampleSize *= 2;
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        if (bitmap == null) {
            return null;
        }

        int decodedWidth = sideways ? bitmap.getHeight() : bitmap.getWidth();
        int decodedHeight = sideways ? bitmap.getWidth() : bitmap.getHeight();
        float scale = Math.min((float) maxWidth / decodedWidth, (float) maxHeight / decodedHeight);

        Matrix matrix = new Matrix();
        if (scale < 1f) {
            matrix.postScale(scale, scale);
        }
        if (degrees != 0) {
            matrix.postRotate(degrees);
        }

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
     * Reads the EXIF orientation of the file as a clockwise rotation in degrees; 0 when the
     * picture is already upright or has no EXIF data.
     */
    private static int getRotationDegrees(File imageFile) throws IOException {
        int orientation = new ExifInterface(imageFile.getAbsolutePath())
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return OrientationConstants.ORIENTATION_90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return OrientationConstants.ORIENTATION_180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return OrientationConstants.ORIENTATION_270;
            default:
                return 0;
        }
    }
}
