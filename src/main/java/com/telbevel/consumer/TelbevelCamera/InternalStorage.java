/*
 * Static helpers that store and manage files in the app's private internal files directory through
 * Context.openFileOutput, deleteFile and getFileStreamPath, each keyed by a bare file name. Base64
 * text is decoded and then goes through writeFile, while the bitmap writers compress straight into
 * their own stream. Only writeFile is synchronized, so bitmap writes are not serialized with it.
 */
package com.telbevel.consumer.TelbevelCamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class InternalStorage {
    /**
     * Decodes the Base64 string and writes the bytes to
     * data/data/packageName/files/<filename>
     */
    public static void writeImage(Context ctx, String filename, String bytes) throws Exception {
        // Malformed Base64 makes decode throw IllegalArgumentException before any file is opened.
        writeFile(ctx, filename, Base64.decode(bytes, Base64.DEFAULT));
    }

    public static synchronized void writeFile(Context ctx, String filename, byte[] bytes)
            throws Exception {
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE replaces any existing file of the same name rather than appending to
            // it.
            fos = ctx.openFileOutput(filename, Context.MODE_PRIVATE);
            fos.write(bytes);
        } catch (IOException e) {
            throw e;
        } finally {
            if (fos != null) {
                fos.flush();
                fos.close();
            }
        }
    }

    public static void writeImage(Context ctx, String filename, Bitmap bitmap) throws IOException {
        // Delegates with a JPEG quality of 90 on the 0 to 100 scale.
        writeImage(ctx, filename, bitmap, 90);
    }

    public static void writeImage(Context ctx, String filename, Bitmap bitmap, int quality) throws IOException {

        // A null bitmap writes nothing and throws nothing.
        if (bitmap != null) {
            FileOutputStream out = null;
            try {
                out = ctx.openFileOutput(filename, Context.MODE_PRIVATE);
                bitmap.compress(CompressFormat.JPEG, quality, out);
            } catch (IOException e) {
                throw e;
            } finally {
                if (out != null) {
                    out.flush();
                    out.close();
                }
            }
        }
    }

    /**
     * Writes the bitmap as PNG to data/data/packageName/files/<filename>
     */
    public static void writeImagePNG(Context ctx, String filename, Bitmap bitmap)
            throws IOException {
        if (bitmap != null) {
            FileOutputStream out = null;
            try {
                out = ctx.openFileOutput(filename, Context.MODE_PRIVATE);
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                throw e;
            } finally {
                if (out != null) {
                    out.flush();
                    out.close();
                }
            }
        }
    }

    /**
     * Removes all files from internal storage for this application
     */
    public static void empty(Context ctx) {
        String[] fileList = ctx.getApplicationContext().getFilesDir().list();
        // Each listed name is passed to deleteFile, which resolves it in the same files directory.
        for (String fileName : fileList) {
            ctx.deleteFile(fileName);
        }
    }

    /**
     * Removes all files from internal storage for this application containing
     * the searchString
     */
    public static void empty(Context ctx, String searchString) {
        String[] fileList = ctx.getApplicationContext().getFilesDir().list();
        for (int i = 0; i < fileList.length; i++) {
            // Matching is a case-sensitive substring test: searchString img matches img_1.jpg and
            // receipt_img.png but not IMG_2.jpg.
            if (fileList[i].contains(searchString)) {
                ctx.deleteFile(fileList[i]);
            }
        }
    }

    /**
     * Deletes the specified filename
     */
    public static void delete(Context ctx, String filename) {
        File file = ctx.getFileStreamPath(filename);
        // The result of delete is ignored, so a missing file is not an error.
        file.delete();
    }

    /**
     * Determines if the specified file exists
     */
    public static boolean exists(Context ctx, String filename) {
        File file = ctx.getFileStreamPath(filename);
        return file.exists();
    }
}
