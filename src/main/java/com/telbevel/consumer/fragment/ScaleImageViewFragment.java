/*
 * Shows one image full screen and removes itself when the cancel view is tapped. The "fragment"
 * argument picks the source. "upload" decodes the file path in "img" at once. "UPLOAD" shows the
 * animator's second child while Picasso loads the "img" URL, and falls back to the file in
 * "localpath" if that load fails. Every outcome of that path switches back to the first child; any
 * other argument value leaves the image empty.
 */
package com.telbevel.consumer.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;

import java.io.File;

public class ScaleImageViewFragment extends Fragment implements View.OnClickListener {

    private View view;
    private ImageView imgFull;
    private ViewAnimator viewAnimator;
    private String url;
    private TelbevelApplication telbevelApplication;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any exception from application-level setup is printed and ignored so creation still
        // completes.
        try {
            telbevelApplication = (TelbevelApplication) TelbevelApplication.getmContext();
            telbevelApplication.setCrashlyticsProperty(getActivity(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_scale_image_view, container,
                false);
        view.findViewById(R.id.ivcancel).setOnClickListener(this);
        viewAnimator = (ViewAnimator) view.findViewById(R.id.animator);
        imgFull = (ImageView) view.findViewById(R.id.ivReceiptImage);
        final Bundle mBundle = getArguments();
        if (mBundle != null && mBundle.containsKey("fragment")) {
            // The comparison is case-sensitive, so "upload" and "UPLOAD" take different branches.
            if (mBundle.get("fragment").toString().equals("upload")) {
                url = mBundle.getString("img");
                if (url != null) {
                    // Decoding runs on the main thread. A path that cannot be decoded yields null
                    // and the image stays empty.
                    Bitmap bitmap = BitmapFactory.decodeFile(url);
                    if (bitmap != null) {
                        imgFull.setImageBitmap(bitmap);
                    }
                }
            } else if (mBundle.get("fragment").toString().equals("UPLOAD")) {
                // Child 1 stays visible until one of the callbacks below switches back to child 0.
                viewAnimator.setDisplayedChild(1);

                url = mBundle.getString("img");
                if (url != null) {
                    Picasso.get().load(url).into(imgFull, new Callback() {
                        @Override
                        public void onSuccess() {
                            viewAnimator.setDisplayedChild(0);

                        }

                        @Override
                        public void onError(Exception e) {
                            // A failed remote load is retried from the local file before the
                            // loading view is hidden.
                            loadLocalCopy();
                        }

                        public void onException() {
                            loadLocalCopy();
                        }

                        // Falls back to the local copy of the image when the remote load fails
                        public void loadLocalCopy() {
                            try {
                                // Without a local path, or if building the file URI throws, the
                                // loading child is hidden and the image stays empty.
                                if (mBundle.containsKey("localpath")) {
                                    String path = mBundle.getString("localpath");
                                    Uri imageUri = Uri.fromFile(new File(path));
                                    // The local load gets high priority, and success or failure
                                    // both switch to child 0, so the loading view does not stay
                                    // up.
                                    Picasso.get().load(imageUri).priority(Picasso.Priority.HIGH).into(imgFull, new Callback() {

                                        @Override
                                        public void onSuccess() {
                                            viewAnimator.setDisplayedChild(0);

                                        }

                                        public void onException() {
                                            viewAnimator.setDisplayedChild(0);

                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            viewAnimator.setDisplayedChild(0);

                                        }
                                    });
                                } else {
                                    viewAnimator.setDisplayedChild(0);

                                }
                            } catch (Exception e) {
                                viewAnimator.setDisplayedChild(0);
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    // With no URL nothing is loaded and child 0 is shown at once.
                    viewAnimator.setDisplayedChild(0);
                }
            }

        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivcancel:
                // Removes only this fragment through a new transaction; the back stack is not
                // popped.
                getActivity().getSupportFragmentManager().beginTransaction().remove(
                        this).commit();
                break;
            default:
                break;
        }

    }
}
