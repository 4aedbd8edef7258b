/*
 * Writes raw image bytes to a new file in the app cache on a background thread, runs
 * ImageUtils.correctImage on that file, and returns its absolute path. The path goes to
 * CallbackProcessedImage.callback on the main thread. The file is created in the constructor, so
 * each task instance writes to its own file. A cancelled task calls onCancel instead of callback.
 */
package com.telbevel.consumer.cameracapture;

import android.os.AsyncTask;

import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.utils.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;

public class CaptureImageAsyncTask extends AsyncTask<byte[], Void, String> {

    private File file;
    private CallbackProcessedImage callbackProcessedImage;


    public CaptureImageAsyncTask(CallbackProcessedImage callbackProcessedImage){
        this.callbackProcessedImage = callbackProcessedImage;
        file = TelbevelApplication.createFileInAppCache();
    }

    @Override
    protected String doInBackground(byte[]... params) {
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            outputStream.write(params[0]);
            outputStream.close();
        }catch (Exception e){
            e.printStackTrace();
        }

        new ImageUtils().correctImage(file.getAbsolutePath());
        // Drops the varargs array's reference to the byte array once the bytes are on disk.
        params[0] = null;

        return file.getAbsolutePath();
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        callbackProcessedImage.callback(s);
    }

    @Override
    protected void onCancelled(String s) {
        super.onCancelled(s);
        callbackProcessedImage.onCancel();
    }

    public interface CallbackProcessedImage{
        void callback(String imagePath);
        void onCancel();
    }
}
