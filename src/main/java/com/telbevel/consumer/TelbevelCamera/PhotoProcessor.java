/*
 * Writes captured JPEG bytes to a timestamped file in a public DCIM subfolder on a background
 * thread, then broadcasts the resulting path. The constructor fixes the target path and asks
 * TelbevelHelper to create the folder. doInBackground writes data[0], passes the file through
 * ImageUtils.goodQualityImage and keeps the path it returns. onPostExecute sends a "CAPTURE_IMAGE"
 * broadcast with that path, or with an empty string on failure.
 */
package com.telbevel.consumer.TelbevelCamera;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.utils.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class PhotoProcessor extends AsyncTask<byte[], Void, String> {

    private final String TAG = PhotoProcessor.class.getSimpleName();

    private int pictureWidth, pictureHeight;

    private String path;
    private String directoryPath;

    public PhotoProcessor(int pictureHeight, int pictureWidth) {
        this.pictureHeight = pictureHeight;
        this.pictureWidth = pictureWidth;
        this.directoryPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/Telbevel_Consumer";
        TelbevelHelper.createAppFolder(directoryPath);
        // The name uses the construction time in milliseconds, so each instance writes exactly one
        // file.
        File image = new File(directoryPath + File.separator + "IMG_" + (Calendar.getInstance().getTimeInMillis())+ ".jpeg");
        path = image.getAbsolutePath();
    }

    @Override
    protected String doInBackground(byte[]... data) {
        FileOutputStream outStream = null;
        try {
            if(path.isEmpty()){
                return "";
            }
            File pictureFile = new File(path);

            outStream = new FileOutputStream(pictureFile);
            // Only the first array is written, so execute must get the image bytes as its first
            // argument.
            outStream.write(data[0]);
            outStream.close();

            path = ImageUtils.goodQualityImage(path);
            return path;
        } catch (Exception e) {
            Log.e(TAG, "PhotoProcessor file not found: " + e.getMessage());
        } finally {
            // Closes the stream if an exception was thrown before the close in the try block.
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    Log.e(TAG, "PhotoProcessor close ioexception " + e.getMessage());
                }
            }
        }
        // Any exception ends here, so receivers get "" instead of a path.
        return "";
    }

    @Override
    protected void onPostExecute(String path) {
        super.onPostExecute(path);
        // The broadcast goes out after both success and failure; receivers tell them apart by an
        // empty image_path.
        successfullyCaptureImageBroadcast(path);
    }

    private void successfullyCaptureImageBroadcast(String path) {
        try {
            Intent intent = new Intent("CAPTURE_IMAGE");
            intent.putExtra("image_path", path);
            intent.setAction("CAPTURE_IMAGE");
            ((TelbevelApplication) TelbevelApplication.getmContext()).sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
