/*
 * Shows one image in a zoomable TouchImageView, with the source chosen from the arguments. When
 * "fragment" is "upload", the "img" value is loaded straight from a local file. When it is
 * "UPLOAD", the value is loaded through Picasso, and on failure the "localpath" file is tried
 * next. The progress bar is hidden once loading ends, and the no-image label appears only when no
 * image loads and "no_image_show" is true. The close button removes the fragment.
 */
package com.telbevel.consumer.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.telbevel.consumer.R;
import com.telbevel.consumer.zoomimage.TouchImageView;

import java.io.File;

public class FullImageFragment extends Fragment implements View.OnClickListener{

    private View view;
    private String url = null;
    private TouchImageView imgFull;
    /**
     * Defaults to false, so the no-image label stays hidden unless the argument asks for it.
     */
    private Boolean showNoImage=false;
    private TextView noImageFoundTv ;
    private ProgressBar mprogressbar;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_full_image, container, false);
        view.findViewById(R.id.ivcancel).setOnClickListener(this);
        imgFull = (TouchImageView) view.findViewById(R.id.ivReceiptImage);
        noImageFoundTv=(TextView) view.findViewById(R.id.tv_no_image);
        mprogressbar=(ProgressBar) view.findViewById(R.id.pb);
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            if (mBundle.containsKey("no_image_show")) {
                showNoImage = mBundle.getBoolean("no_image_show");
            }
            if (mBundle.containsKey("img")) {
                url = mBundle.getString("img");
            }
            if (mBundle.containsKey("fragment")) {
                // The comparison is case-sensitive: "upload" and "UPLOAD" take different paths,
                // and any other value loads nothing and leaves the progress bar spinning.
                if (mBundle.get("fragment").toString().equals("upload")) {
                    mprogressbar.setVisibility(View.GONE);
                    if (url != null) {
                        try {
                            // If setImageURI throws, the file is decoded directly instead;
                            // decodeFile returns null on failure, in which case nothing is
                            // displayed.
                            imgFull.setImageURI(Uri.fromFile(new File(url)));
                        } catch (Exception e) {
                            Bitmap mBitmap = BitmapFactory.decodeFile(url);
                            if (mBitmap != null) {
                                imgFull.setImageBitmap(mBitmap);
                            }
                            e.printStackTrace();
                        }
                    } else {
                        mprogressbar.setVisibility(View.GONE);
                        if (showNoImage) {
                            noImageFoundTv.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (mBundle.get("fragment").toString().equals("UPLOAD")) {
                    if (url != null) {
                        // centerInside scales the image to fit within 800x1280 while keeping its
                        // aspect ratio, e.g. 1600x1600 becomes 800x800.
                        Picasso.get().load(url).resize(800,1280).centerInside().into(imgFull, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                mprogressbar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError(Exception e) {
                                // Both failure entry points funnel into the no-argument onError,
                                // which holds the fallback.
                                onError();
                            }

                            public void onException() {
                                onError();
                            }

                            public void onError() {
                                try {
                                    // The fallback applies the same sizing to the local file, at
                                    // high priority, and ends in the same no-image handling if
                                    // that fails too.
                                    if (mBundle.containsKey("localpath")) {
                                        String loacalpath=mBundle.getString("localpath");
                                        Uri uri = Uri.fromFile(new File(loacalpath));
                                        Picasso.get().load(uri).resize(800,1280).centerInside().priority(Picasso.Priority.HIGH).into(imgFull, new com.squareup.picasso.Callback() {
                                            @Override
                                            public void onSuccess() {
                                                mprogressbar.setVisibility(View.GONE);
                                            }
                                            @Override
                                            public void onError(Exception e) {
                                                onError();
                                            }

                                            public void onException() {
                                                onError();
                                            }

                                            public void onError() {
                                                mprogressbar.setVisibility(View.GONE);
                                                if (showNoImage) {
                                                    noImageFoundTv.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        });
                                    } else {
                                        mprogressbar.setVisibility(View.GONE);
                                        if (showNoImage) {
                                            noImageFoundTv.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } catch (Exception e) {
                                    mprogressbar.setVisibility(View.GONE);
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        mprogressbar.setVisibility(View.GONE);
                        if (showNoImage) {
                            noImageFoundTv.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.ivcancel:
                   // Commits even after state has been saved, and any exception, such as a
                   // detached activity, is only printed.
                   getActivity().getSupportFragmentManager().beginTransaction().remove(FullImageFragment.this).commitAllowingStateLoss();
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
