package com.telbevel.consumer.utils.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Entry points of the image cropper. CropImage.activity().setGuidelines(..).start(context,
 * fragment) opens CropImageActivity, which first lets the user take a photo or pick one from the
 * gallery, then shows it in a CropImageView. The crop comes back to the fragment's
 * onActivityResult with request code CROP_IMAGE_ACTIVITY_REQUEST_CODE; getActivityResult(data)
 * gives its file Uri.
 */
public final class CropImage {

    /**
     * Request code of the crop screen started by ActivityBuilder.start.
     */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    /**
     * Request code the crop screen uses for its own camera or gallery chooser.
     */
    public static final int PICK_IMAGE_CHOOSER_REQUEST_CODE = 200;

    /**
     * Request code of startPickImageFromGalleryActivity; ReceiptUploadActivity reads the picked
     * image under this code.
     */
    public static final int PICK_IMAGE_FROM_GALLERY_REQUEST_CODE = 209;

    static final String CROP_IMAGE_EXTRA_GUIDELINES = "CROP_IMAGE_EXTRA_GUIDELINES";
    static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    private CropImage() {
    }

    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    /**
     * The crop result carried by the crop screen's result intent, or null for a null intent.
     */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        return new ActivityResult((Uri) data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT));
    }

    /**
     * Opens the gallery to pick one image; the result comes to the activity's onActivityResult
     * with PICK_IMAGE_FROM_GALLERY_REQUEST_CODE and the image's Uri as data.
     */
    public static void startPickImageFromGalleryActivity(Activity activity) {
        activity.startActivityForResult(getPickImageFromGalleryIntent(), PICK_IMAGE_FROM_GALLERY_REQUEST_CODE);
    }

    static Intent getPickImageFromGalleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return intent;
    }

    /**
     * Copies the content behind uri (content:// or file://) into file, replacing it and creating
     * its folder if needed. True when the whole content was copied, false on any read or write
     * failure.
     */
    public static Boolean copyFileFromUri(Context context, Uri uri, File file) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return false;
            }
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            out.flush();
            return true;
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Options of the crop screen, collected before it is started.
     */
    public static final class ActivityBuilder {

        private CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON_TOUCH;

        private ActivityBuilder() {
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            this.guidelines = guidelines;
            return this;
        }

        /**
         * Starts the crop screen from the fragment, so the result reaches the fragment's
         * onActivityResult.
         */
        public void start(Context context, Fragment fragment) {
            fragment.startActivityForResult(getIntent(context), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }

        private Intent getIntent(Context context) {
            Intent intent = new Intent(context, CropImageActivity.class);
            intent.putExtra(CROP_IMAGE_EXTRA_GUIDELINES, guidelines);
            return intent;
        }
    }

    /**
     * Result of the crop screen: the Uri of the cropped JPEG.
     */
    public static final class ActivityResult {

        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
