/*
 * Shows one image full screen inside a borderless, title-less dialog, loading it from the
 * "image_path" argument. Still images (.jpeg, .jpg, .png) go straight into the zoomable view
 * through Picasso. A .gif path goes to the inner ImageShow task, which downloads and copies the
 * file off the main thread, then swaps the zoomable view for the GIF view. Both paths hide the
 * progress bar when they finish, and show the "no image" text on failure only when the "NO IMAGE
 * KEY" argument was true. The close icon and the Back key both dismiss the dialog.
 */
package com.telbevel.consumer.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.telbevel.consumer.R;
import com.telbevel.consumer.customview.ZoomableImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class FullScreenDialogFragment extends DialogFragment {

    protected ZoomableImageView mImageView;
    protected ProgressBar progressBar;
    private View view;
    /**
     * Read by both load callbacks, so it must be set from the arguments before either load starts.
     */
    private boolean noImageTvShow = false;
    protected TextView noImageTv;
    protected GifImageView mGifImageView;

    @Override
    public void onStart() {
        // The window exists and has been shown only after super.onStart, so the full-screen layout
        // is applied here rather than at creation.
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // MATCH_PARENT on both axes stretches the dialog window to the whole screen instead of
            // the default wrap-content size.
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_full_screen_dilaog,
                container, false);
        // Must run before the arguments are handled, because the load calls below use the views
        // that initView looks up.
        initView();

        if (getArguments() != null) {

            if (getArguments().containsKey("NO IMAGE KEY")) {
                noImageTvShow = getArguments().getBoolean("NO IMAGE KEY");
            }

            if (getArguments().containsKey("image_path")) {
                String imagePath = getArguments().getString("image_path");
                // The type is chosen by substring, not by a strict suffix, so a path such as
                // ".../photo.png?x=1" still counts as a still image. A path matching none of these
                // extensions loads nothing, and the progress bar stays visible.
                if (imagePath.contains(".jpeg") || imagePath.contains(".jpg") || imagePath.contains(".png")) {
                    Picasso.get().load(imagePath).
                            priority(Picasso.Priority.HIGH).into(mImageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e) {
                            progressBar.setVisibility(View.GONE);
                            if (noImageTvShow)
                                noImageTv.setVisibility(View.VISIBLE);
                        }

                        public void onException() {
                            progressBar.setVisibility(View.GONE);
                            if (noImageTvShow)
                                noImageTv.setVisibility(View.VISIBLE);

                        }
                    });
                } else if (imagePath.contains(".gif")) {
                    // Each GIF load runs on a new cached thread pool, so it does not wait behind
                    // other AsyncTasks on the default serial executor.
                    new ImageShow(getActivity(), imagePath, mImageView, progressBar, mGifImageView).
                            executeOnExecutor(Executors.newCachedThreadPool());
                }
            }
        }
        return view;
    }

    private void initView() {
        mImageView = (ZoomableImageView) view.findViewById(R.id.image_view);
        mGifImageView = view.findViewById(R.id.gif_image_view);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        noImageTv = (TextView) view.findViewById(R.id.tv_no_image);

        // The close icon dismisses the dialog, the same as the Back key handled in onResume.
        view.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FullScreenDialogFragment.this.dismiss();
            }
        });

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature must be requested before the dialog's content is set, which is why it
        // is done here, right after creation and before the view is attached.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is installed again on each resume. Returning true for Back consumes the
        // key, so only this dismiss runs. Any other key returns false and is handled as usual.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    FullScreenDialogFragment.this.dismiss();
                    return true;
                } else
                    return false;
            }
        });

    }

    /**
     * Downloads a GIF in the background and shows it in the GIF view. Views and context are held
     * through weak references, so the task does not keep a closed dialog's views alive while the
     * download runs.
     */
    public class ImageShow extends AsyncTask<Void, Void, File> {

        private final WeakReference<Context> contextWeakReference;
        private final String imageUrl;
        private final WeakReference<ZoomableImageView> zoomableImageViewWeakReference;
        private final WeakReference<ProgressBar> progressBarWeakReference;
        private final WeakReference<GifImageView> gifImageViewWeakReference;


        public ImageShow(Context context, String imageUrl, ZoomableImageView zoomableImageView, ProgressBar progressBar,
                         GifImageView gifImageView) {
            this.contextWeakReference = new WeakReference<>(context);
            this.imageUrl = imageUrl;
            this.zoomableImageViewWeakReference = new WeakReference<>(zoomableImageView);
            this.progressBarWeakReference = new WeakReference<>(progressBar);
            this.gifImageViewWeakReference = new WeakReference<>(gifImageView);

        }

        @Override
        protected File doInBackground(Void... voids) {

            try {
                // Glide's get() blocks until the download finishes. That is allowed here only
                // because doInBackground runs on a worker thread. SIZE_ORIGINAL keeps the file at
                // full size.
                File connectionFile = Glide.with(contextWeakReference.get())
                        .downloadOnly()
                        .load(imageUrl)
                        .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get();

                // Each run writes to the same fixed name in the external storage root, so a later
                // GIF overwrites the copy from an earlier one.
                File shareImageFile = new File(Environment.getExternalStorageDirectory() + "/ShareImage.gif");
                try (InputStream in = new FileInputStream(connectionFile);
                     OutputStream out = new FileOutputStream(shareImageFile)) {
                    byte[] buf = new byte[1024];
                    int len;
                    // The bytes are copied in 1 KB chunks until read reports end of stream. For
                    // example, a 2,500-byte file takes three reads: 1024, 1024 and 452 bytes.
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                }

                return shareImageFile;
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure in the download or the copy gives null, which onPostExecute takes as
                // "no image".
                return null;
            }

        }

        @Override
        protected void onPostExecute(File file) {
            try {
                // A null file means the download or copy failed. In that case only the progress
                // bar is hidden, and the zoomable view stays where it is.
                if (file == null) {
                    progressBarWeakReference.get().setVisibility(View.GONE);
                    if (noImageTvShow)
                        noImageTv.setVisibility(View.VISIBLE);
                    return;
                }
                // The zoomable view is hidden before the GIF view is shown, so the two views never
                // appear together.
                zoomableImageViewWeakReference.get().setVisibility(View.GONE);
                progressBarWeakReference.get().setVisibility(View.GONE);
                mGifImageView.setVisibility(View.VISIBLE);
                // The GifDrawable decodes straight from the copied file. If decoding fails, or a
                // weak reference has already been cleared, the exception is caught and printed and
                // the views stay as they are.
                GifDrawable gifFromPath = new GifDrawable(file);
                gifImageViewWeakReference.get().setImageDrawable(gifFromPath);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
