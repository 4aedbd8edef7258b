package com.telbevel.consumer.nativeconnect;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Holds one bitmap for rotation in quarter turns, used as storeBimap, rotate, getBitmap, then
 * freeBitmap. The stored bitmap is never changed: the first rotation makes a new bitmap and later
 * ones replace it, recycling the one they replace. getBitmap hands the result over to the
 * caller, so freeBitmap only recycles a rotated bitmap nobody took.
 * <p>
 * One holder is shared by every rotation task (TelbevelApplication.getJniBitmapHolder()), so its
 * methods are synchronized.
 */
public class JniBitmapHolder {

    private Bitmap bitmap;
    /**
     * True while bitmap is a rotation result made here and not yet handed out; only such a bitmap
     * is recycled by this holder.
     */
    private boolean ownsBitmap = false;

    public JniBitmapHolder() {
    }

    /**
     * Keeps the bitmap for the next rotations, dropping whatever was held before.
     */
    public synchronized void storeBimap(Bitmap bitmap) {
        freeBitmap();
        this.bitmap = bitmap;
        this.ownsBitmap = false;
    }

    /**
     * Turns the held bitmap a quarter turn clockwise: a 3000x4000 image becomes 4000x3000.
     */
    public synchronized void rotateBitmapCw90() {
        rotate(90);
    }

    /**
     * Turns the held bitmap a quarter turn counter-clockwise.
     */
    public synchronized void rotateBitmapCcw90() {
        rotate(-90);
    }

    private void rotate(float degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (ownsBitmap && rotated != bitmap) {
            bitmap.recycle();
        }
        bitmap = rotated;
        ownsBitmap = true;
    }

    /**
     * The held bitmap: the rotated one after a rotation, otherwise the one stored. From here on it
     * belongs to the caller.
     */
    public synchronized Bitmap getBitmap() {
        ownsBitmap = false;
        return bitmap;
    }

    /**
     * Lets go of the held bitmap, recycling it only if it is a rotation result that getBitmap has
     * not handed out.
     */
    public synchronized void freeBitmap() {
        if (bitmap != null && ownsBitmap) {
            bitmap.recycle();
        }
        bitmap = null;
        ownsBitmap = false;
    }
}
