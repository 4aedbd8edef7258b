/*
 * Shows an image loaded from the "image_path" argument, runs native edge detection on a copy
 * scaled to the frame, and draws the detected quadrilateral in PolygonView for the user to adjust.
 * A rotate click sends the full-size bitmap through RotateBitmapAsync; the result replaces
 * original, and scaling and detection run again. The scan button maps the polygon corners from
 * view space back to bitmap pixels, crops through ContourDetector in ScanAsyncTask, writes a JPEG
 * over the same path, and passes that path to CameraActivity. The fragment owns original and
 * recycles it before each replacement, before a recapture, and in onDestroy.
 */
package com.telbevel.consumer.cameracapture;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.helper.ToastMessage;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.nativeconnect.ContourDetector;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class ScanFragment extends Fragment implements View.OnClickListener,
        RotateBitmapAsync.UpdateImageCallback {


    protected TelbevelApplication application;
    /**
     * Full-size working bitmap. Rotation replaces it, and scanning reads it.
     */
    public Bitmap original;
    private Button scanButton;
    private ImageView sourceImageView;
    private FrameLayout sourceFrame;
    private PolygonView polygonView;
    private View view;
    private String imagePath;
    private ProgressDialog mProgressDialog;
    private CameraActivity cameraActivity;
    private Handler handler;
    private ImageView rotateLeft, rotateRight;
    private RotateBitmapAsync rotateBitmapAsyncAntiClockWise, rotateBitmapAsyncClockWise;
    private ContourDetector contourDetector;
    /**
     * Rotation tasks get this callback rather than the fragment itself. It repeats onComplete
     * below but catches exceptions, so a failed copy or setBitmap is only printed.
     */
    private RotateBitmapAsync.UpdateImageCallback updateImageCallback = new RotateBitmapAsync.UpdateImageCallback() {
        @Override
        public void onComplete(Bitmap bitmap) {
            try {
                if (original != null) {
                    original.recycle();
                }
                // Keeps a mutable copy and recycles the bitmap returned from the native holder, so
                // only one full-size bitmap stays alive.
                original = bitmap.copy(bitmap.getConfig(), true);
                bitmap.recycle();

                if (original != null) {
                    setBitmap(original);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            application = (TelbevelApplication) TelbevelApplication.getmContext();
            application.setCrashlyticsProperty(getActivity(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_telbevel_camera, container, false);
        // The main-looper handler lets the progress dialog be shown and hidden on the UI thread
        // whichever thread calls.
        handler = new Handler(Looper.getMainLooper());

        application = (TelbevelApplication) TelbevelApplication.getmContext();
        // Shared detector used later for the crop; DetectEdgesAsync creates its own instance.
        contourDetector = TelbevelApplication.getContourDetector();

        // If the argument or the file is missing, init() and setImageView() are skipped, so the
        // view fields stay null and no click listeners are attached.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.containsKey("image_path")) {
                imagePath = bundle.getString("image_path");
                if (new File(imagePath).exists()) {
                    original = TelbevelHelper.fileToBitmapConvert(new File(imagePath));
                    init();
                    setImageView();
                }
            }
        }

        return view;

    }

    /**
     * Looks up views and wires clicks; both rotate icons and their enclosing layouts route to
     * onClick.
     */
    private void init() {
        scanButton = (Button) view.findViewById(R.id.scanButton);
        scanButton.setOnClickListener(new ScanButtonClickListener());
        sourceFrame = (FrameLayout) view.findViewById(R.id.sourceFrame);
        sourceImageView = (ImageView) view.findViewById(R.id.sourceImageView);
        polygonView = (PolygonView) view.findViewById(R.id.polygonView);
        rotateLeft = (ImageView) view.findViewById(R.id.rotateLeft);
        rotateRight = (ImageView) view.findViewById(R.id.rotateRight);
        rotateLeft.setOnClickListener(this);
        rotateRight.setOnClickListener(this);

        view.findViewById(R.id.rotateLeftRl).setOnClickListener(this);
        view.findViewById(R.id.rotateRightRl).setOnClickListener(this);

        // Recapture frees the current bitmap before asking the activity to retake the photo;
        // cameraActivity is only set in onResume, so this relies on onResume having run.
        Button button = view.findViewById(R.id.re_capture_image);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (original != null) {
                        original.recycle();
                    }
                    application.freeMemory();
                    cameraActivity.reCaptureImage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posting delays setBitmap until sourceImageView has been laid out, so sourceFrame has a
     * measured width and height to scale to instead of zero.
     */
    private void setImageView() {
        sourceImageView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (original != null) {
                        setBitmap(original);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Scales to the frame size and starts detection. The callback runs on the main thread and
     * draws the scaled bitmap, so the detected points are in scaled-bitmap coordinates, not those
     * of original.
     */
    private void setBitmap(Bitmap original) {
        try {
            Bitmap scaledBitmap = scaledBitmap(original, sourceFrame.getWidth(), sourceFrame.getHeight());
            final Bitmap finalOriginal = scaledBitmap;
            System.gc();

            DetectEdgesAsync detectEdgesAsync = new DetectEdgesAsync(new DetectEdgesAsync.UpdateImageCallback() {
                @Override
                public void onComplete(List<PointF> pointFs) {
                    showDetectedEdges(finalOriginal, pointFs);
                }
            });
            // Each call gets a new cached thread pool, so detections from quick repeated rotations
            // can run in parallel, and each callback draws its own scaled bitmap.
            detectEdgesAsync.executeOnExecutor(Executors.newCachedThreadPool(), finalOriginal);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call creates a new dialog and overwrites mProgressDialog, so hideProgressDialog only
     * reaches the most recent one.
     */
    private void showProgressDialog(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mProgressDialog = new ProgressDialog(getActivity());
                    mProgressDialog.setTitle(null);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.setMessage(message);
                    mProgressDialog.show();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * FILL scales each axis independently, so the aspect ratio is not kept; for example, 4000x3000
     * into a 1080x1500 frame uses x 0.27 and y 0.5 and yields 1080x1500.
     */
    private Bitmap scaledBitmap(Bitmap bitmap, int width, int height) {
        Matrix m = new Matrix();
        m.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, width, height), Matrix.ScaleToFit.FILL);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    /**
     * The polygon view is sized 32 px larger than the bitmap on each axis and centred; a 1080x1500
     * bitmap gives 1112x1532. This is also where the rotation progress dialog is hidden, after
     * detection completes.
     */
    private void showDetectedEdges(Bitmap scaledBitmap, List<PointF> pointFs) {
        try{
            sourceImageView.setImageBitmap(scaledBitmap);
            Map<Integer, PointF> pointFMap = getEdgePoints(scaledBitmap, pointFs);
            polygonView.setPoints(pointFMap);
            polygonView.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(scaledBitmap.getWidth() + 32, scaledBitmap.getHeight() + 32);
            layoutParams.gravity = Gravity.CENTER;
            polygonView.setLayoutParams(layoutParams);

            hideProgressDialog();
            application.freeMemory();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Public entry point for getOrderedValidEdgePoints.
     */
    public Map<Integer, PointF> getEdgePoints(Bitmap original, List<PointF> pointFs) {
        return getOrderedValidEdgePoints(original, pointFs);
    }

    /**
     * Dismissal is delayed by 1000 ms and happens only if the dialog is still showing.
     */
    private void hideProgressDialog() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    try {
                        mProgressDialog.dismiss();
                        mProgressDialog.hide();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 1000);
    }

    /**
     * PolygonView orders the raw points; if it rejects the shape, the whole bitmap outline is used
     * instead.
     */
    private Map<Integer, PointF> getOrderedValidEdgePoints(Bitmap bitmap, List<PointF> pointFs) {
        Map<Integer, PointF> pointFMap = polygonView.getOrderedPoints(pointFs);
        if (!polygonView.isValidShape(pointFMap)) {
            pointFMap = getOutlinePoints(bitmap);
        }
        return pointFMap;
    }

    /**
     * Key order is top-left, top-right, bottom-left, bottom-right with y pointing down; for a
     * 1080x1500 bitmap that is (0,0), (1080,0), (0,1500), (1080,1500).
     */
    private Map<Integer, PointF> getOutlinePoints(Bitmap tempBitmap) {
        Map<Integer, PointF> outlinePoints = new HashMap<>();
        outlinePoints.put(0, new PointF(0, 0));
        outlinePoints.put(1, new PointF(tempBitmap.getWidth(), 0));
        outlinePoints.put(2, new PointF(0, tempBitmap.getHeight()));
        outlinePoints.put(3, new PointF(tempBitmap.getWidth(), tempBitmap.getHeight()));
        return outlinePoints;
    }

    /**
     * The cast requires the host to be CameraActivity; cameraActivity is used later by recapture
     * and by ScanAsyncTask.onPostExecute.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            cameraActivity = (CameraActivity) getActivity();
            cameraActivity.setCurrentFragment(ScanFragment.class.getName());
            cameraActivity.hideDialog();
        }
    }

    /**
     * Flow: dialog shown, rotation on a new pool, then updateImageCallback, setBitmap,
     * DetectEdgesAsync, and showDetectedEdges, which hides the dialog. The left controls pass 90
     * and the right controls pass -90.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rotateLeftRl:
            case R.id.rotateLeft:
                showProgressDialog("Rotating Image");
                rotateBitmapAsyncClockWise = new RotateBitmapAsync(updateImageCallback, 90);
                rotateBitmapAsyncClockWise.executeOnExecutor(Executors.newCachedThreadPool(), original);
                break;

            case R.id.rotateRight:
            case R.id.rotateRightRl:
                showProgressDialog("Rotating Image");
                rotateBitmapAsyncAntiClockWise = new RotateBitmapAsync(updateImageCallback, -90);
                rotateBitmapAsyncAntiClockWise.executeOnExecutor(Executors.newCachedThreadPool(), original);
        }

    }

    /**
     * All steps share one try block, so an exception at any step, such as null views when init()
     * never ran, skips the rest, including recycling original.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            sourceImageView.setImageResource(0);
            sourceImageView = null;
            polygonView.removeAllViews();
            polygonView = null;
            rotateBitmapAsyncClockWise = null;
            rotateBitmapAsyncAntiClockWise = null;
            System.gc();
            original.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implements RotateBitmapAsync.UpdateImageCallback with the same replace-and-redetect steps as
     * updateImageCallback, but without exception handling.
     */
    @Override
    public void onComplete(Bitmap bitmap) {
        if (original != null) {
            original.recycle();
        }
        original = bitmap.copy(bitmap.getConfig(), true);
        bitmap.recycle();

        if (original != null) {
            setBitmap(original);
        }
    }

    /**
     * Reads the user-adjusted corners, which are in sourceImageView coordinates, and starts the
     * crop on original, writing to imagePath.
     */
    private class ScanButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Map<Integer, PointF> points = polygonView.getPoints();
            if (isScanPointsValid(points)) {
                application.freeMemory();
                new ScanAsyncTask(getActivity(), points, ScanFragment.this.imagePath).execute(original);
            } else {
                showErrorDialog();
            }
        }
    }

    /**
     * Checks only that four corners exist, not where they are.
     */
    private boolean isScanPointsValid(Map<Integer, PointF> points) {
        return points.size() == 4;
    }

    private void showErrorDialog() {

    }

    /**
     * Crops original to the chosen quadrilateral off the main thread, writes it as a JPEG to the
     * given path, and reports back to CameraActivity. The dialog is built in the constructor,
     * which reads resources through getActivity(), so the task must be constructed while the
     * fragment is attached.
     */
    private class ScanAsyncTask extends AsyncTask<Bitmap, Void, String> {

        private Map<Integer, PointF> points;
        private String path;
        private ProgressDialog mProgressDialog;
        private WeakReference<Context> contextWeakReference;

        public ScanAsyncTask(Context context, Map<Integer, PointF> points, String path) {
            contextWeakReference = new WeakReference<>(context);
            this.points = points;
            this.path = path;

            mProgressDialog = new ProgressDialog(contextWeakReference.get());
            mProgressDialog.setTitle(null);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage(getActivity().getResources().getString(R.string.cropping_image_dialog_message));
        }

        @Override
        protected String doInBackground(Bitmap... params) {
            try {
                // The input bitmap is recycled only when a path comes back. getScannedBitmap
                // returns the path it was given, or null when the crop or write failed.
                path = getScannedBitmap(params[0], points, ScanAsyncTask.this.path);
                if (path != null) {
                    try {
                        params[0].recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return path;
        }

        /**
         * Runs on the UI thread before doInBackground, so the dialog is visible for the whole
         * crop.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
        }

        /**
         * A null path shows the small_image_message toast; otherwise the cropped file's path goes
         * to the activity.
         */
        @Override
        protected void onPostExecute(final String path) {
            super.onPostExecute(path);
            try {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.hide();
                    mProgressDialog.dismiss();
                }

                if (path == null) {
                    ToastMessage.getInstance(contextWeakReference.get()).showSmallMessage(contextWeakReference.get().getString(R.string.small_image_message));
                } else {
                    cameraActivity.onFinishCaptureImage(path);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private String getScannedBitmap(Bitmap original, Map<Integer, PointF> points, String path) {
            FileOutputStream fos = null;
            String sourcePath = path;
            try {

                System.gc();
                Map<Integer, PointF> pointFMap = points;
                // The ratios convert view coordinates to bitmap pixels; for a 4000x3000 bitmap in
                // a 1000x1500 view, xRatio is 4 and yRatio is 2, so corner 0 at (100, 200) becomes
                // x1 = 100 * 4 + 22 = 422 and y1 = 400.
                float xRatio = (float) original.getWidth() / sourceImageView.getWidth();
                float yRatio = (float) original.getHeight() / sourceImageView.getHeight();

                // Only corners 0 and 2 get the +22 on x; the y values are scaled without an
                // offset.
                float x1 = (pointFMap.get(0).x) * xRatio + 22;
                float x2 = (pointFMap.get(1).x) * xRatio;
                float x3 = (pointFMap.get(2).x) * xRatio + 22;
                float x4 = (pointFMap.get(3).x) * xRatio;
                float y1 = (pointFMap.get(0).y) * yRatio;
                float y2 = (pointFMap.get(1).y) * yRatio;
                float y3 = (pointFMap.get(2).y) * yRatio;
                float y4 = (pointFMap.get(3).y) * yRatio;

                // The native call takes the eight scaled coordinates and 1800 and returns the
                // cropped bitmap.
                Bitmap _bitmap = contourDetector.getScannedFile(original, x1, y1, x2, y2, x3, y3, x4, y4, 1800);

                try {
                    // Writes at JPEG quality 100 over the file at the incoming path, replacing the
                    // image that was loaded.
                    fos = new FileOutputStream(sourcePath);
                    _bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    _bitmap.recycle();
                    fos.flush();
                    fos.close();
                    System.gc();

                } catch (Exception ex) {
                    ex.printStackTrace();
                    // A write failure nulls the result, which later shows the small-image toast.
                    sourcePath = null;
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception closeEx) {
                            closeEx.printStackTrace();
                        }
                    }
                }

                // Recycles the cropped bitmap also when the write block threw before reaching its
                // own recycle.
                try {
                    _bitmap.recycle();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
                sourcePath = null;
            }
            // Returns the input path, or null when the crop or write failed.
            return sourcePath;
        }

    }

}
