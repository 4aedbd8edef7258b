package com.telbevel.consumer.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.Random;

/**
 * Helper class to handle users actions and to return the image the user selected from camera/galery
 */
public class ImageInputHelper {

    private static final String TAG = "ImageInputHelper";

    /**
     * These codes tell the three flows apart in the host's onActivityResult.
     */
    public static final int REQUEST_PICTURE_FROM_GALLERY = 23;
    public static final int REQUEST_PICTURE_FROM_CAMERA = 24;
    public static final int REQUEST_CROP_PICTURE = 25;


    private Activity mContext;
    private Fragment fragment;


    private ImageActionListener imageActionListener;


    private File tempFileFromSource = null;
    private Uri tempUriFromSource = null;
    private File tempFileFromCrop = null;
    private Uri tempUriFromCrop = null;

    private Random rand = new Random();


    public void setImageActionListener(ImageActionListener imageActionListener) {
        this.imageActionListener = imageActionListener;
    }


    public ImageInputHelper(Activity activity) {
        this.mContext = activity;
    }

    /**
     * fragment.getActivity() is read once here, so the fragment must already be attached. Results
     * then go to the fragment rather than the activity.
     */
    public ImageInputHelper(Fragment fragment) {
        this.fragment = fragment;
        this.mContext = fragment.getActivity();
    }


    /**
     * Reports the picked, captured or cropped image for a successful result of one of these
     * request codes; cancellations and other codes are ignored. Any exception, including a
     * missing listener, is logged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            if (requestCode == REQUEST_PICTURE_FROM_GALLERY) {
                imageActionListener.onImageTakenFromCamera(data != null ? data.getData() : null, null);
            } else if (requestCode == REQUEST_PICTURE_FROM_CAMERA) {
                imageActionListener.onImageTakenFromCamera(tempUriFromSource, tempFileFromSource);
            } else if (requestCode == REQUEST_CROP_PICTURE) {
                imageActionListener.onImageTakenFromCamera(tempUriFromCrop, tempFileFromCrop);
            }
        } catch (Exception e) {
            Log.e(TAG, "Could not deliver image result", e);
        }

    }


    /**
     * Start an Intent to choose an image from gallery
     */
    public void selectImageFromGallery() {
        try {
            checkListener();
            // A random suffix from 0 to 999999 keeps names in the external cache from colliding.
            int val = rand.nextInt(1000000);
            tempFileFromSource = new File(mContext.getExternalCacheDir(), "image_" + val + ".jpeg");
            tempUriFromSource = Uri.fromFile(tempFileFromSource);

            final Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUriFromSource);

            if (null == fragment) {
                mContext.startActivityForResult(intent, REQUEST_PICTURE_FROM_GALLERY);
            } else {
                fragment.startActivityForResult(intent, REQUEST_PICTURE_FROM_GALLERY);
            }

        } catch (Exception ex) {
            Log.e(TAG, "Could not open gallery", ex);
        }
    }

    /**
     * Make sure the developer has set an {@link ImageActionListener}
     */
    private void checkListener() {
        // A listener must be set before any intent is launched, because results are delivered only
        // through it.
        if (imageActionListener == null) {
            throw new RuntimeException("ImageSelectionListener must be set before calling openGalleryIntent(), openCameraIntent() or requestCropImage().");
        }
    }

    /**
     * Open the camera to take a photo and return with the chosen image
     */
    public void takePhotoWithCamera() {
        try {
            checkListener();
            // An existing source file is reused, so a new capture writes over the previous one,
            // including a path left by selectImageFromGallery. The suffix "png" has no dot, so
            // names end in "...choosepng".
            if (tempFileFromSource == null) {
                tempFileFromSource = File.createTempFile(rand.nextInt(1000000) + "choose", "png", mContext.getExternalCacheDir());
            }
            if (fragment != null) {
                tempUriFromSource = FileProvider.getUriForFile(fragment.requireContext(),
                        "com.telbevel.consumer.provider", tempFileFromSource);
            } else
                tempUriFromSource = FileProvider.getUriForFile(mContext,"com.telbevel.consumer.provider",tempFileFromSource);

            Log.e("temp",tempFileFromSource.getAbsolutePath());

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUriFromSource);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (null == fragment) {
                mContext.startActivityForResult(intent, REQUEST_PICTURE_FROM_CAMERA);
            } else {
                fragment.startActivityForResult(intent, REQUEST_PICTURE_FROM_CAMERA);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Crop the image in given URI
     *
     * @param sourceImage Uri of the source image
     * @param maxWidth    Max width to scale
     * @param maxHeight   MAx Height to scale
     * @param ratioX      X Ratio value
     * @param ratioY      Y Ratio Value
     */
    public void requestCropImage(Uri sourceImage, int maxWidth, int maxHeight, int ratioX, int ratioY) {
        try {
            checkListener();

            // The suffix here ranges from 0 to 9999999, which is wider than the source file's
            // range.
            int valr = rand.nextInt(10000000);
            tempFileFromCrop = new File(mContext.getExternalCacheDir(), "image_" + valr + ".png");
            tempUriFromCrop = Uri.fromFile(tempFileFromCrop);

            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(sourceImage, "image/*");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUriFromCrop);

            intent.putExtra("outputX", maxWidth); // outputX,outputY : 최종 이미지의 크기
            intent.putExtra("outputY", maxHeight);
            intent.putExtra("aspectX", ratioX); // aspectX,aspectY : 출력 비율
            intent.putExtra("aspectY", ratioY);

            intent.putExtra("scale", true);

            intent.putExtra("noFaceDetection", true);


            if (null == fragment) {
                mContext.startActivityForResult(intent, REQUEST_CROP_PICTURE);
            } else {
                fragment.startActivityForResult(intent, REQUEST_CROP_PICTURE);
            }


        } catch (Exception ex) {
            Log.e(TAG, "Could not start image crop", ex);
        }


    }


    /**
     * One callback serves gallery, camera and crop results.
     */
    public interface ImageActionListener {

        void onImageTakenFromCamera(Uri uri, File imageFile);

    }
}
