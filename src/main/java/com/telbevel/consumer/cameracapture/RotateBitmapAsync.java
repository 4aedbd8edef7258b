/*
 * Rotates a bitmap by a quarter turn through the application-wide native JniBitmapHolder and
 * returns the bitmap read back from the holder to UpdateImageCallback on the main thread. A rotate
 * value of 90 calls rotateBitmapCw90 and -90 calls rotateBitmapCcw90. Any other value still stores
 * the bitmap and reads it back without rotating.
 */
package com.telbevel.consumer.cameracapture;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.nativeconnect.JniBitmapHolder;

import java.lang.ref.WeakReference;

public class RotateBitmapAsync extends AsyncTask<Bitmap, Void, Bitmap> {

    private JniBitmapHolder jniBitmapHolder;

    WeakReference<UpdateImageCallback> weakReferenceCallback;
    private UpdateImageCallback callback;
    private int rotate;

    public RotateBitmapAsync(UpdateImageCallback callback, int rotate){
        jniBitmapHolder = TelbevelApplication.getJniBitmapHolder();
        this.rotate = rotate;
        weakReferenceCallback = new WeakReference<>(callback);
        this.callback = weakReferenceCallback.get();
    }

    @Override
    protected Bitmap doInBackground(Bitmap... params) {
        // The holder is one shared native slot, so the store, rotate, get and free steps must not
        // interleave with another task; locking on the holder serialises them across concurrently
        // running tasks.
        synchronized (jniBitmapHolder) {
            jniBitmapHolder.storeBimap(params[0]);

            if (rotate == 90) {
                jniBitmapHolder.rotateBitmapCw90();
            } else if (rotate == -90) {
                jniBitmapHolder.rotateBitmapCcw90();
            }

            Bitmap result = jniBitmapHolder.getBitmap();
            // The native copy is freed here, while this task still holds the shared holder.
            jniBitmapHolder.freeBitmap();
            return result;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        // The native copy was already freed by the background work before the callback runs.
        callback.onComplete(bitmap);
    }

    public interface UpdateImageCallback{
        void onComplete(Bitmap bitmap);
    }
}
