/*
 * Shows one bill image full screen inside a ViewAnimator: child 1 is displayed while loading and
 * child 0 once a bitmap is in place. The source depends on the ImageDto status. Uploaded images
 * come from the local file when flagged as updated; otherwise they come from the server URL, then
 * the local file, then a direct decode. Any other status decodes the local file at once. When
 * every source fails, the host's imageNotFound is called, and a tap on the close view or a
 * horizontal swipe calls clickCross(true). The host is the OnClickCross given to the constructor,
 * else the parent fragment, else the activity.
 */
package com.telbevel.consumer.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.telbevel.consumer.R;
import com.telbevel.consumer.beanhorecabrand.ImageDto;
import com.telbevel.consumer.customview.OnSwipeTouchListener;
import com.telbevel.consumer.utils.Status;

import java.io.File;

public class ViewBillImageFragment extends Fragment {

    private View view = null;
    private int total = 0;
    private int position = 0;
    private ImageView imageView;
    private TextView textView;
    private ViewAnimator animator;
    private ImageDto imageDto;
    private TextView countTV;
    private Context context;
    /**
     * Fallback target size for the Picasso resize, replaced by the display size in initializeView
     * when that lookup succeeds.
     */
    private int width = 800;
    private int height = 600;
    private OnClickCross onClickCross;

    public ViewBillImageFragment() {
    }

    @SuppressLint("ValidFragment")
    public ViewBillImageFragment(Context context, Fragment fragment) {
        this.context = context;
        this.onClickCross = (OnClickCross) fragment;
    }

    /**
     * Store instance variables based on arguments passed
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (context == null) {
            context = getActivity();
        }
        // Host resolution only fills a missing listener: one from the constructor wins, then the
        // parent fragment, then the activity; if none implements OnClickCross the field stays
        // null.
        if (onClickCross == null && getParentFragment() instanceof OnClickCross) {
            onClickCross = (OnClickCross) getParentFragment();
        } else if (onClickCross == null && getActivity() instanceof OnClickCross) {
            onClickCross = (OnClickCross) getActivity();
        }
        // Arguments must be set before this runs, since the bundle is used without a null check;
        // each key is optional and leaves its field at the default when absent.
        Bundle bundle = getArguments();

        if (bundle.containsKey("current")) {
            this.position = getArguments().getInt("current", 0);
        }
        if (bundle.containsKey("imageVo")) {
            // imageDto has no default and initializeView reads its status without a check, so the
            // imageVo key is effectively required.
            this.imageDto = (ImageDto) bundle.getSerializable("imageVo");
        }
        if (bundle.containsKey("total")) {
            this.total = getArguments().getInt("total", 0);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout resource that'll be returned
        view = inflater.inflate(R.layout.view_bill_image_fragment, container, false);
        imageView = (ImageView) view.findViewById(R.id.iv_image);
        textView = (TextView) view.findViewById(R.id.closeView);
        animator = (ViewAnimator) view.findViewById(R.id.animator);
        countTV = (TextView) view.findViewById(R.id.countTV);
        initializeView();
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initializeView() {
        try {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            width = display.getWidth();
            height = display.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The counter shows position over total, e.g. position 2 with total 5 gives "2/5"; with no
        // total the counter is not set and the close view is hidden.
        if (total > 0) {
            String str = position + "/" + total;
            countTV.setText(str);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
        // Each successful load below switches from this loading child back to child 0.
        animator.setDisplayedChild(1);
        // The status string is compared with the UPLOADED enum name ignoring case, so "uploaded"
        // matches as well.
        if (Status.UPLOADED.name().equalsIgnoreCase(imageDto.getStatus())) {
            if (imageDto.isUpdateImage()) {
                Uri uri = Uri.fromFile(new File(imageDto.getImageLocalPath()));
                // An updated image is loaded only from its local file; if that fails there is no
                // server attempt, and the host is told the image is missing.
                Picasso.get().load(uri).resize(width, height).priority(Picasso.Priority.HIGH).into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        animator.setDisplayedChild(0);
                    }

                    @Override
                    public void onError(Exception e) {
                        onError();
                    }

                    public void onException() {
                        onError();
                    }

                    public void onError() {
                        try {
                            // Wrapped because onClickCross can be null when no host implements the
                            // interface; the exception is then only printed.
                            onClickCross.imageNotFound(imageDto, position);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // The server copy is tried first; the callback below falls back to the local path
                // when one is recorded.
                Picasso.get().load(imageDto.getImageServerUrl()).priority(Picasso.Priority.HIGH).
                        resize(width, height).into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        animator.setDisplayedChild(0);
                    }

                    @Override
                    public void onError(Exception e) {
                        onError();
                    }

                    public void onException() {
                        onError();
                    }

                    public void onError() {
                        // Without a local path there is nothing left to try, so the host is
                        // notified right away.
                        if (imageDto.getImageLocalPath() != null) {
                            Uri uri = Uri.fromFile(new File(imageDto.getImageLocalPath()));
                            Picasso.get().load(uri).priority(Picasso.Priority.HIGH).
                                    resize(width, height).into(imageView, new Callback() {
                                @Override
                                public void onSuccess() {
                                    animator.setDisplayedChild(0);
                                }

                                @Override
                                public void onError(Exception e) {
                                    onError();
                                }

                                public void onException() {
                                    onError();
                                }

                                // The local Picasso load also failed. As a last attempt the file
                                // is decoded directly; the host is told the image was not found
                                // only if that decode fails too.
                                public void onError() {
                                    try {
                                        File imgFile = new File(imageDto.getImageLocalPath());
                                        Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                                        imageView.setImageBitmap(myBitmap);
                                        if (myBitmap != null) {
                                            animator.setDisplayedChild(0);
                                        } else {
                                            onClickCross.imageNotFound(imageDto, position);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            try {
                                onClickCross.imageNotFound(imageDto, position);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        } else {
            // Images not yet uploaded are decoded synchronously from disk with no resize, and
            // child 0 is shown whether or not decoding produced a bitmap.
            File imgFile = new File(imageDto.getImageLocalPath());
            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            imageView.setImageBitmap(myBitmap);
            animator.setDisplayedChild(0);
        }

        // Closing notifies the host with true, but only when a host was found.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickCross != null) {
                    onClickCross.clickCross(true);
                }
                onDestroy();
            }
        });
        // Only horizontal swipes close the viewer, acting exactly like the close view; vertical
        // swipes do nothing.
        imageView.setOnTouchListener(new OnSwipeTouchListener(context) {
            @Override
            public void onSwipeRight() {
                if (onClickCross != null) {
                    onClickCross.clickCross(true);
                }
                onDestroy();
            }

            @Override
            public void onSwipeLeft() {
                if (onClickCross != null) {
                    onClickCross.clickCross(true);
                }
                onDestroy();
            }

            @Override
            public void onSwipeTop() {
            }

            @Override
            public void onSwipeBottom() {
            }


        });
    }
    /**
     * Callbacks to the host: clickCross when the user dismisses the image, and imageNotFound with
     * the dto and its position when no source produced a bitmap.
     */
    public interface OnClickCross {
        void clickCross(Boolean posit);

        void imageNotFound(ImageDto imageDto, int position);
    }
}
