/*
 * Shares a remote image, gif or video link through the system share sheet. For URLs containing an
 * image extension, doInBackground has Glide download the file, copies it to a ShareImage file in
 * the external storage root named after that extension, and returns it. onPostExecute turns the
 * file into a content URI through the app's FileProvider authority and starts a chooser. URLs with
 * no known extension skip the download and are shared as a video link built from the URL text.
 * Each later share of the same type overwrites the same file.
 */
package com.telbevel.consumer.async;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.telbevel.consumer.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

public class ShareTask extends AsyncTask<Void, Void, File> {
    /**
     * Weak so a pending download does not keep the Context reachable; if it has been cleared, the
     * calls on context.get() throw and are caught.
     */
    private final WeakReference<Context> context;
    private final String message,imageUrl;

    public ShareTask(Context context, String imageUrl, String message) {
        this.context = new WeakReference<>(context);
        this.imageUrl=imageUrl;
        this.message = message;
    }

    /**
     * Downloads the image with Glide and copies it to a file in external storage.
     * */
    @Override
    protected File doInBackground(Void... params) {
        try {
            File file;
            // The extension is matched anywhere in the URL text with jpeg and jpg checked first,
            // so a URL containing both ".jpg" and ".png" is saved as jpg.
            if(imageUrl.contains(".jpeg") || imageUrl.contains(".jpg")){
                file=new File(Environment.getExternalStorageDirectory()+"/ShareImage.jpg");
            }
            else if(imageUrl.contains(".png")){
                file=new File(Environment.getExternalStorageDirectory()+"/ShareImage.png");
            }
            else if(imageUrl.contains(".gif")){
                file=new File(Environment.getExternalStorageDirectory()+"/ShareImage.gif");
            }
            else{
                return null;
            }
            // submit(...).get() blocks this worker thread until Glide has the original-size file
            // in its own cache; that cache file is then copied out to the fixed share path.
            File f = Glide.with(context.get())
                    .downloadOnly()
                    .load(imageUrl)
                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();
            try (InputStream in = new FileInputStream(f);
                 OutputStream out = new FileOutputStream(file)) {
                // Copy the bits from input stream to output stream
                byte[] buf = new byte[1024];
                int len;
                // The loop stops at end of stream, where read returns -1.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
            return file;
        } catch (Exception e) {
            // Any failure in download or copy yields null, and onPostExecute then shares without
            // an attached file.
            return null;
        }
    }

    /**
     * Shares the downloaded image or gif, or a video link when the URL is not an image.
     * */
    @Override
    protected void onPostExecute(File file) {
        try {
            // A null file gives a null URI rather than an exception; the share type is still
            // chosen from the URL, so an image URL whose download failed is shared with text only.
            Uri uri = file != null ? FileProvider.getUriForFile(context.get(), "com.telbevel.consumer.provider", file) : null;
            if(imageUrl.contains(".jpeg") || imageUrl.contains(".jpg") || imageUrl.contains(".png")){
                shareImage(uri);
            }
            else if(imageUrl.contains(".gif")){
                shareGif(uri);
            }
            else{
                shareVideo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shareImage(Uri uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // Lets the chosen app read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("image/*");

            intent.putExtra(Intent.EXTRA_SUBJECT, context.get().getResources().getString(R.string.sharing_subject));
            // EXTRA_TEXT starts as the URL and is replaced by message when one is given, since a
            // second putExtra with the same key overwrites the first.
            intent.putExtra(Intent.EXTRA_TEXT, imageUrl);

            if (message != null) {
                intent.putExtra(Intent.EXTRA_TEXT, message);
            }

            // The stream is attached only when a URI exists, so a failed download still shares the
            // subject and text.
            if (uri != null) {
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }
            context.get().startActivity(Intent.createChooser(intent, "Share Via"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as shareImage but with the gif MIME type; here the stream extra is put even when
     * uri is null.
     */
    private void shareGif(Uri uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/gif");
            intent.putExtra(Intent.EXTRA_SUBJECT, context.get().getResources().getString(R.string.sharing_subject));
            intent.putExtra(Intent.EXTRA_TEXT, imageUrl);
            if (message != null) {
                intent.putExtra(Intent.EXTRA_TEXT, message);
            }
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.get().startActivity(Intent.createChooser(intent, "Share Via"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used for any URL without a known image extension: the URL text is appended to the video
     * short-link prefix and sent as plain text with no attachment.
     */
    private void shareVideo() {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, context.get().getResources().getString(R.string.sharing_subject));
            if (message != null) {
                intent.putExtra(Intent.EXTRA_TEXT, message);
            }
            intent.putExtra(Intent.EXTRA_TEXT, "https://youtu.be/"+imageUrl);
            context.get().startActivity(Intent.createChooser(intent, "Share Via"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
