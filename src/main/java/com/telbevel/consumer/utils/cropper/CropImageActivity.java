package com.telbevel.consumer.utils.cropper;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import com.telbevel.consumer.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crop screen started by CropImage.activity().start(..). It first offers the camera and the
 * gallery in one chooser; the chosen image is loaded (scaled down to at most MAX_IMAGE_SIZE px a
 * side and turned upright from its EXIF orientation) into a CropImageView. "Crop" writes the
 * chosen rectangle as a JPEG in the cache folder and returns its file Uri; "Cancel", back, or
 * leaving the chooser returns RESULT_CANCELED.
 */
public class CropImageActivity extends AppCompatActivity {

    private static final String PROVIDER_AUTHORITY = "com.telbevel.consumer.provider";
    private static final String CAPTURE_FILE_NAME = "pickImageResult.jpeg";
    private static final int MAX_IMAGE_SIZE = 2048;
    private static final int JPEG_QUALITY = 90;
    private static final String STATE_SOURCE_URI = "source_uri";
    private static final String STATE_CAPTURE_URI = "capture_uri";

    private CropImageView cropImageView;
    /**
     * Where the camera is asked to write its photo.
     */
    private Uri captureImageUri;
    /**
     * The image being cropped, kept so it can be loaded again after a configuration change.
     */
    private Uri sourceImageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        cropImageView = (CropImageView) findViewById(R.id.crop_image_view);

        CropImageView.Guidelines guidelines = (CropImageView.Guidelines) getIntent().getSerializableExtra(CropImage.CROP_IMAGE_EXTRA_GUIDELINES);
        if (guidelines != null) {
            cropImageView.setGuidelines(guidelines);
        }

        findViewById(R.id.btn_crop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.btn_crop_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImage();
            }
        });

        if (savedInstanceState == null) {
            startPickImage();
        } else {
            captureImageUri = savedInstanceState.getParcelable(STATE_CAPTURE_URI);
            sourceImageUri = savedInstanceState.getParcelable(STATE_SOURCE_URI);
            if (sourceImageUri != null) {
                loadImage(sourceImageUri);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_CAPTURE_URI, captureImageUri);
        outState.putParcelable(STATE_SOURCE_URI, sourceImageUri);
    }

    /**
     * One chooser with the gallery and, as an extra entry, the camera writing its photo to a cache
     * file shared through the app's FileProvider.
     */
    private void startPickImage() {
        File captureFile = new File(getCacheDir(), CAPTURE_FILE_NAME);
        captureImageUri = FileProvider.getUriForFile(this, PROVIDER_AUTHORITY, captureFile);

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureImageUri);
        // The ClipData carries the write grant to whichever camera app is chosen.
        cameraIntent.setClipData(ClipData.newRawUri(null, captureImageUri));
        cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Intent chooser = Intent.createChooser(CropImage.getPickImageFromGalleryIntent(), getString(R.string.crop_image_pick_title));
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent});
        startActivityForResult(chooser, CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE);
    }

    /**
     * A gallery pick comes back with the image Uri as data; the camera comes back without one,
     * its photo being in captureImageUri.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE) {
            return;
        }
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        sourceImageUri = (data == null || data.getData() == null) ? captureImageUri : data.getData();
        loadImage(sourceImageUri);
    }

    private void loadImage(Uri uri) {
        Bitmap bitmap = decodeUpright(uri);
        if (bitmap == null) {
            Toast.makeText(this, R.string.crop_image_load_failed, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        cropImageView.setImageBitmap(bitmap);
    }

    /**
     * Decodes at the largest power-of-two reduction that keeps both sides within MAX_IMAGE_SIZE
     * (a 4000x3000 photo loads at 2000x1500), then rotates it as its EXIF orientation says. Null
     * when the image cannot be read.
     */
    private Bitmap decodeUpright(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream boundsStream = getContentResolver().openInputStream(uri);
            if (boundsStream == null) {
                return null;
            }
            BitmapFactory.decodeStream(boundsStream, null, options);
            boundsStream.close();
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }

            int sampleSize = 1;
            while (options.outWidth / sampleSize > MAX_IMAGE_SIZE || options.outHeight / sampleSize > MAX_IMAGE_SIZE) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            InputStream imageStream = getContentResolver().openInputStream(uri);
            if (imageStream == null) {
                return null;
            }
            Bitmap bitmap = BitmapFactory.decodeStream(imageStream, null, options);
            imageStream.close();
            if (bitmap == null) {
                return null;
            }

            int degrees = getExifRotation(uri);
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if (rotated != bitmap) {
                    bitmap.recycle();
                }
                bitmap = rotated;
            }
            return bitmap;
        } catch (IOException | SecurityException | OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Clockwise degrees the EXIF orientation asks for; 0 when there is none or it cannot be read.
     */
    private int getExifRotation(Uri uri) {
        InputStream exifStream = null;
        try {
            exifStream = getContentResolver().openInputStream(uri);
            if (exifStream == null) {
                return 0;
            }
            ExifInterface exif = new ExifInterface(exifStream);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (exifStream != null) {
                try {
                    exifStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each crop gets its own file name, so an ImageView showing an earlier crop's Uri still loads
     * the new one.
     */
    private void cropImage() {
        Bitmap cropped = cropImageView.getCroppedImage();
        if (cropped == null) {
            return;
        }
        File outputFile = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(outputFile);
            cropped.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.crop_image_save_failed, Toast.LENGTH_SHORT).show();
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Intent result = new Intent();
        result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, Uri.fromFile(outputFile));
        setResult(RESULT_OK, result);
        finish();
    }
}
