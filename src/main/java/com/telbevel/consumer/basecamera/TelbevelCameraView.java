/*
 * A camera preview view for the legacy android.hardware.Camera API, always using camera index 0.
 * The constructor wires surface callbacks, an orientation listener and the hosting activity as a
 * CameraListener, but the camera itself is opened only by openCamera, which configures it through
 * setmCamera; surface callbacks restart the preview and closeCamera releases it. takePicture sets
 * capture parameters, checks the picture_take guard and focus state, and hands the JPEG bytes to
 * jpegPictureCallback, whose worker threads write IMG_<millis>.jpeg files under directoryPath and
 * report their paths through EventBus and saveCaptureImage. Touches are mapped from view pixels
 * into the camera's -1000..1000 area space to set focus and metering regions.
 */
package com.telbevel.consumer.basecamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.location.Location;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.eventBusPostClasses.ImageCaptureEventBus;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.Exif;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.nativeconnect.ContourDetector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TelbevelCameraView extends SurfaceView implements GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener, SurfaceHolder.Callback, View.OnTouchListener {

    /**
     * Used as the JPEG quality in setmCamera and takePicture and as the compress quality in the
     * first capture worker; the second worker recompresses at 86 instead.
     */
    private static final int image_quality = 80;
    private Handler handler;
    private List<Camera.Size> mSupportedPreviewSizes;
    private Camera.Size mPreviewSize;
    private int rotate;
    /**
     * Passed to the delayed autoFocus in onTouch; its empty body means the result of that focus
     * pass is ignored.
     */
    Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        public void onAutoFocus(boolean success, Camera camera) {

        }
    };
    /**
     * Passed to takePicture only from exceptionCaptureImage, together with pictureCallback below;
     * both bodies are empty, so only jpegPictureCallback acts on a capture.
     */
    Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
        public void onShutter() {

        }
    };
    Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        public void onPictureTaken(byte[] data, Camera camera) {
        }
    };
    Boolean isPreviewFrameCapture = false;
    private Camera mCamera = null;
    private List<Camera.Size> sizes = null;
    /**
     * takePicture does nothing while this is true; it is set just before a capture is requested
     * and cleared by the second capture worker or by the failure paths.
     */
    private Boolean picture_take = false;
    private int displayRotation = 0;
    /**
     * Written only by the second capture worker; the first worker declares a local of the same
     * name, so the two threads do not share this bitmap.
     */
    private Bitmap imageBitmap = null;
    /**
     * Receives the final JPEG bytes and starts two threads that read the same byte array, then
     * releases the camera; neither thread touches mCamera.
     */
    Camera.PictureCallback jpegPictureCallback = new Camera.PictureCallback() {
        public void onPictureTaken(final byte[] data, final Camera camera) {
            try {
                // Decodes at inSampleSize 4, so each side is a quarter (4000x3000 gives 1000x750),
                // rotates by the EXIF degree, writes a new file at quality 80 and posts its path
                // on EventBus.
                Runnable r = new Runnable() {
                    public void run() {
                        try {
                            Log.e("image runnable2", String.valueOf(System.currentTimeMillis()));
                            System.gc();
                            //Save it as jpeg
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inDither = false;
                            options.inSampleSize = 4;
                            int degree = Exif.getOrientation(data);
                            Matrix matrix = new Matrix();
                            matrix.postRotate(degree);
                            Bitmap imageBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                            if (degree != 0) {
                                System.gc();
                                // The rotation matrix swaps sides for 90 or 270 degrees, e.g.
                                // 1000x750 becomes 750x1000; filtering is on, and no copy is made
                                // when degree is 0.
                                imageBitmap = Bitmap.createBitmap(imageBitmap, 0, 0, imageBitmap.getWidth(), imageBitmap.getHeight(), matrix, true);
                            }
                            System.gc();
                            // Each worker builds its own file name from the clock at the moment it
                            // runs.
                            File file = new File(directoryPath + File.separator + "IMG_" + (Calendar.getInstance().getTimeInMillis()) + ".jpeg");
                            String originalFullPath = file.getAbsolutePath();
                            FileOutputStream fos = new FileOutputStream(originalFullPath);
                            try {
                                imageBitmap.compress(Bitmap.CompressFormat.JPEG, image_quality, fos);
                                EventBus.getDefault().post(new ImageCaptureEventBus<>(originalFullPath));
                                imageBitmap.recycle();
                                System.gc();
                                fos.flush();
                            } finally {
                                fos.close();
                            }
                            System.gc();
                            Log.e("image runnable2", String.valueOf(System.currentTimeMillis()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                new Thread(r).start();

                // Writes the untouched camera bytes first, then reloads that file, scales it
                // through the contour detector and overwrites it at quality 86; if scaling fails
                // the raw bytes stay on disk and the path is still reported.
                final Runnable r1 = new Runnable() {
                    public void run() {
                        try {
                            // Recreates the folder here too, since it may have been removed after
                            // the constructor made it.
                            TelbevelHelper.createAppFolder(directoryPath);
                            int degree = Exif.getOrientation(data);
                            File file = new File(directoryPath + File.separator + "IMG_" + (Calendar.getInstance().getTimeInMillis()) + ".jpeg");
                            String originalFullPath = file.getAbsolutePath();
                            File original = new File(originalFullPath);
                            FileOutputStream fos = new FileOutputStream(original.getAbsolutePath());
                            try {
                                fos.write(data);
                            } finally {
                                fos.close();
                            }


                            // The capture guard is cleared here, on the worker thread, after
                            // the raw bytes are on disk, or in the catch below if saving fails.
                            // Until then takePicture ignores new requests.
                            picture_take = false;
                            try {

                                imageBitmap = BitmapFactory.decodeFile(originalFullPath);
                                // Hands the decoded size, the target 1280 and the EXIF degree to
                                // the detector's getScaleBitmap; its result replaces the field
                                // before compressing.
                                imageBitmap = contourDetector.getScaleBitmap(imageBitmap, imageBitmap.getWidth(), imageBitmap.getHeight(), 1280, degree);
                                System.gc();
                                FileOutputStream fos1 = new FileOutputStream(originalFullPath);
                                try {
                                    imageBitmap.compress(Bitmap.CompressFormat.JPEG, 86, fos1);
                                    fos1.flush();
                                } finally {
                                    fos1.close();
                                }

                                imageBitmap.recycle();
                                System.gc();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Sits outside the inner try, so the listener gets the path whether or
                            // not scaling succeeded, but not when the raw write failed. It runs on
                            // this worker thread, not the UI thread.
                            previewListener.saveCaptureImage(originalFullPath);

                            Log.e("capture_end", String.valueOf(System.currentTimeMillis()));
                        } catch (Exception e) {
                            picture_take = false;
                            e.printStackTrace();
                        }
                    }
                };
                new Thread(r1).start();

                // Runs right after both threads start; mCamera becomes null, so openCamera must be
                // called again before another preview or capture.
                closeCamera();


            } catch (Exception e) {
                // Only failures while starting the threads or closing reach this; errors inside
                // the workers are printed and not reported.
                previewListener.onError();
                e.printStackTrace();
            }
        }
    };
    /**
     * Last result of forceFocus; takePicture reads it only when continuous focus is unavailable.
     */
    private Boolean isAutoFocusSuccessfully = false;
    /**
     * Set to true in setmCamera when continuous-picture focus is offered; nothing shown sets it
     * back to false.
     */
    private boolean continuousFocusSupport = false;
    /**
     * Counts failed forceFocus attempts; it is only incremented, so once it reaches 2 a failed
     * focus no longer retries by itself.
     */
    private int focusTry = 0;
    /**
     * Photos are saved under the public DCIM directory, in a Telbevel_Consumer folder.
     */
    private String directoryPath = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DCIM).toString() + "/Telbevel_Consumer";
    /**
     * Every use calls get() and assumes the activity is still alive; a cleared reference makes
     * those calls throw inside their try blocks.
     */
    private WeakReference<AppCompatActivity> activityWeakReference;
    private SurfaceHolder surfaceHolder;
    private Display display;
    private OrientationEventListener orientationEventListener;
    /**
     * The constructor casts the activity to this type, so the activity must implement
     * CameraListener or construction throws ClassCastException.
     */
    private CameraListener previewListener;
    private String flashMode;
    private ContourDetector contourDetector;


    /**
     * Creates the save folder, registers surface callbacks and reads the stored flash mode, but
     * does not open the camera; the owner must call openCamera.
     */
    public TelbevelCameraView(AppCompatActivity activity) {
        super(activity);
        TelbevelHelper.createAppFolder(directoryPath);
        activityWeakReference = new WeakReference<AppCompatActivity>(activity);
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        // Push buffers were required for camera preview on early platform versions; newer versions
        // set the type automatically.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        orientationEventListener = new OrientationEventListenerChild(this, activityWeakReference
                .get());
        previewListener = (CameraListener) activityWeakReference.get();
        flashMode = AppSharedPreference.getInstance(activityWeakReference.get()).getFlashMode();
        contourDetector = TelbevelApplication.getContourDetector();
        // Because onTouch returns false, the view's own onTouchEvent also runs for the same event,
        // so each touch sets areas twice: once here and once in focusRect.
        this.setOnTouchListener(this);

    }

    /**
     * Maps the touch into camera area space with v*2000/size - 1000; on a 1080-wide view a tap at
     * x=540 gives 0, the centre. Focus and metering areas are set when the mode allows areas,
     * otherwise metering only; autofocus follows 500 ms later.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        try {
            if (mCamera != null) {


                mCamera.cancelAutoFocus();
                Camera.Parameters parameters = mCamera.getParameters();
                String focusMode = parameters.getFocusMode();


                // Focus areas are applied only when the device supports at least one and the
                // current mode is auto, macro or one of the two continuous modes.
                if ((parameters.getMaxNumFocusAreas() != 0)
                        && (focusMode.equals(Camera.Parameters.FOCUS_MODE_AUTO) || focusMode.equals(Camera.Parameters.FOCUS_MODE_MACRO)
                        || focusMode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) || focusMode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))) {

                    ArrayList<Camera.Area> list = getAreas(event.getX() * 2000 / getWidth() - 1000, event.getY() * 2000 / getHeight() - 1000);
                    parameters.setFocusAreas(list);

                    if (parameters.getMaxNumMeteringAreas() > 0) {
                        parameters.setMeteringAreas(list);
                    }
                    try {
                        mCamera.setParameters(parameters);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (parameters.getMaxNumMeteringAreas() != 0) {

                    ArrayList<Camera.Area> meteringAreas = getAreas(event.getX() * 2000 / getWidth() - 1000, event.getY() * 2000 / getHeight() - 1000);
                    parameters.setMeteringAreas(meteringAreas);
                    try {
                        mCamera.setParameters(parameters);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
            // The Handler is bound to the calling thread's looper; by the time it runs mCamera may
            // be null, and the resulting exception is caught and printed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        mCamera.autoFocus(autoFocusCallback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setSoundEffectsEnabled(true);
        // Returning false lets the event continue to onTouchEvent.
        return false;
    }


    /**
     * Builds one 100x100 square around the point and shifts it, without shrinking, to stay in
     * -1000..1000. For x=-980 the left edge -1030 becomes -1000 and the right becomes -900. Weight
     * 1000 is the highest allowed.
     */
    private ArrayList<Camera.Area> getAreas(float x, float y) {

        float[] coordinates = {x, y};
        float x_coordinates = coordinates[0];
        float y_coordinates = coordinates[1];

        int touchArea = 50;
        Rect touchRect = new Rect();
        touchRect.left = (int) x_coordinates - touchArea;
        touchRect.right = (int) x_coordinates + touchArea;
        touchRect.top = (int) y_coordinates - touchArea;
        touchRect.bottom = (int) y_coordinates + touchArea;

        if (touchRect.left < -1000) {
            touchRect.left = -1000;
            touchRect.right = touchRect.left + (touchArea * 2);
        } else if (touchRect.right > 1000) {
            touchRect.right = 1000;
            touchRect.left = touchRect.right - (touchArea * 2);
        }
        if (touchRect.top < -1000) {
            touchRect.top = -1000;
            touchRect.bottom = touchRect.top + (touchArea * 2);
        } else if (touchRect.bottom > 1000) {
            touchRect.bottom = 1000;
            touchRect.top = touchRect.bottom - (touchArea * 2);
        }

        ArrayList<Camera.Area> areas = new ArrayList<>();
        areas.add(new Camera.Area(touchRect, 1000));
        return areas;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            orientationEventListener.enable();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            orientationEventListener.disable();
            orientationEventListener = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDetachedFromWindow();
    }


    /**
     * EXACTLY uses the given size, AT_MOST caps at 100 and UNSPECIFIED stays 100, so wrap_content
     * in a 1080-wide parent measures 100; the layout must give an exact size for a full preview.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        try {
            final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

            int width = 100;
        /* Width select */
            switch (widthMode) {
                case MeasureSpec.EXACTLY:
                    width = widthSize;
                    break;
                case MeasureSpec.AT_MOST:
                    width = Math.min(100, widthSize);
                    break;
            }

            int height = 100;
        /* Height select */
            switch (heightMode) {
                case MeasureSpec.EXACTLY:
                    height = heightSize;
                    break;
                case MeasureSpec.AT_MOST:
                    height = Math.min(100, heightSize);
                    break;
            }

            setMeasuredDimension(width, height);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * If openCamera has not run yet, setPreviewDisplay on the null camera throws, which is only
     * logged; openCamera later binds the holder itself.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        try {

            if (mCamera != null && !holder.isCreating()) {
                mCamera.stopPreview();
            }

            mCamera.setPreviewDisplay(holder);
            setmCamera();
        } catch (Exception e) {
            Log.d("TAG", "Error setting camera preview: " + e.getMessage());
        }
    }

    /**
     * The given format and sizes are ignored; setmCamera derives the preview size from the screen,
     * which is why the orientation listener can call this with zeros.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, final int format, final int width, final int height) {
        try {
            mCamera.stopPreview();
        } catch (Exception e) {

        }
        try {
            setmCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        closeCamera();
    }

    /**
     * Safe to call repeatedly: after the first call mCamera is null and the block is skipped.
     */
    public void closeCamera() {
        try {
            if (mCamera != null) {
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized with setmCamera and takePicture so configuration and capture never overlap.
     * Layout is requested even when opening fails, and a failed open leaves mCamera null and
     * returns early.
     */
    public synchronized void openCamera() {
        if (mCamera == null) {
            try {
                mCamera = Camera.open(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            requestLayout();
            invalidate();
            if (mCamera == null) {
                return;
            }
            // Must precede setmCamera, which picks the preview size from this list.
            mSupportedPreviewSizes = mCamera.getParameters().getSupportedPreviewSizes();
            try {
                if (mCamera != null) {
                    mCamera.setPreviewDisplay(surfaceHolder);
                    setmCamera();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // reconnect throws IOException when the camera cannot be reacquired; that case is
                // only printed.
                mCamera.reconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each step has its own try so one failure does not skip the rest; all edits meet in one
     * setParameters call before startPreview. Focus preference is continuous-picture, then macro,
     * then auto.
     */
    public synchronized void setmCamera() {
        try {
            if (mCamera != null) {
                Camera.Parameters parameters = mCamera.getParameters();
                Camera.CameraInfo camInfo = new android.hardware.Camera.CameraInfo();
                Camera.getCameraInfo(0, camInfo);

                try {
                    rotate = getPreviewRotation();
                    mCamera.setDisplayOrientation(rotate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    List<String> focusModes = parameters.getSupportedFocusModes();
                    if (focusModes != null) {
                        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                            continuousFocusSupport = true;

                        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_MACRO)) {
                            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
                        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Point size = getScreenSize();
                    // Screen height is passed as the width limit and screen width as the height
                    // limit: a 1080x2340 portrait screen allows preview sizes up to 2340 wide and
                    // 1080 high. If none fits, the null result throws and the default preview size
                    // stays.
                    mPreviewSize = getOptimalPreviewSize(mSupportedPreviewSizes, size.y, size.x);
                    parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    sizes = parameters.getSupportedPictureSizes();
                    Camera.Size mSize = null;
                    // Keeps the largest picture size by pixel count, first one on ties: 4000x3000
                    // (12,000,000) beats 4608x2592 (11,943,936).
                    for (Camera.Size size : sizes) {
                        if (mSize == null) {
                            mSize = size;
                        } else {
                            int resolution = size.width * size.height;
                            if (resolution > mSize.width * mSize.height) {
                                mSize = size;
                            }
                        }
                    }
                    parameters.setPictureSize(mSize.width, mSize.height);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    parameters.setJpegQuality(image_quality);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    parameters.setPictureFormat(ImageFormat.JPEG);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    mCamera.setParameters(parameters);
                    mCamera.startPreview();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Without continuous focus, a focus pass 500 ms after preview start sets
                // isAutoFocusSuccessfully before the user captures.
                if (!continuousFocusSupport) {
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            forceFocus();
                        }
                    }, 500);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A failed pass notifies the listener and retries while focusTry is below 2: first failure
     * takes it from 0 to 1 and retries, the second from 1 to 2 and stops. If autoFocus throws, the
     * callback is invoked directly as a failure.
     */
    private void forceFocus() {
        final Camera.AutoFocusCallback focusCallback = new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                isAutoFocusSuccessfully = success;

                Log.i("focus status", String.valueOf(success));
                if (!isAutoFocusSuccessfully) {
                    previewListener.onFocusNotWork();
                    focusTry++;
                    if (focusTry < 2) {
                        forceFocus();
                    }
                }
            }
        };
        try {
            mCamera.autoFocus(focusCallback);
        } catch (Exception e) {
            focusCallback.onAutoFocus(false, mCamera);
        }
    }

    /**
     * The listener draws its focus marker in view pixels before the camera area is set. Returning
     * false from a down event means the rest of that gesture is not delivered here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        previewListener.drawFocusRect(e.getX(),e.getY());
        float x = e.getX();
        float y = e.getY();
        focusRect(x, y);
        return false;
    }

    /**
     * Builds a 100-pixel square in view pixels, then maps each edge to -1000..1000; on a 1000-wide
     * view x=500 gives left 450 to -100 and right 550 to 100. Edges are clamped rather than
     * shifted, so near a border the area shrinks.
     */
    synchronized final void focusRect(float x, float y) {
        try {
            if (mCamera != null) {
                mCamera.cancelAutoFocus();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    Rect focusRect = new Rect((int) (x - 50), (int) (y - 50), (int) (x + 50), (int) (y + 50));
                    Rect meteringRect = new Rect();

                    //Ensure Rect falls between -1000 and 1000 (driver expectation)
                    meteringRect.set(focusRect.left * 2000 / this.getWidth() - 1000,
                            focusRect.top * 2000 / this.getHeight() - 1000,
                            focusRect.right * 2000 / this.getWidth() - 1000,
                            focusRect.bottom * 2000 / this.getHeight() - 1000);

                    if (meteringRect.left < -1000) {
                        meteringRect.left = -1000;
                    }
                    if (meteringRect.top < -1000) {
                        meteringRect.top = -1000;
                    }
                    if (meteringRect.right > 1000) {
                        meteringRect.right = 1000;
                    }
                    if (meteringRect.bottom > 1000) {
                        meteringRect.bottom = 1000;
                    }

                    // A clamped area can collapse to almost nothing; an area thinner than 10 units
                    // is widened by 5 on each side.
                    if (Math.abs(meteringRect.top - meteringRect.bottom) < 10) {
                        meteringRect.top = meteringRect.top - 5;
                        meteringRect.bottom = meteringRect.bottom + 5;

                        if (meteringRect.top < -1000) {
                            meteringRect.top = -1000;
                        }
                        if (meteringRect.top > 1000) {
                            meteringRect.top = 1000;
                        }
                    }
                    if (Math.abs(meteringRect.left - meteringRect.right) < 10) {
                        meteringRect.left = meteringRect.left - 5;
                        meteringRect.right = meteringRect.right + 5;
                        if (meteringRect.left < -1000) {
                            meteringRect.left = -1000;
                        }
                        if (meteringRect.right < 1000) {
                            meteringRect.right = 1000;
                        }
                    }

                    Camera.Parameters params = mCamera.getParameters();

                    // Without focus-area support the parameters are left alone, but tryAutoFocus
                    // still runs.
                    if (params.getMaxNumFocusAreas() > 0) {
                        List<Camera.Area> meteringList = new ArrayList<Camera.Area>();
                        meteringList.add(new Camera.Area(meteringRect, 1000)); //must be weighted

                        params.setFocusAreas(meteringList);
                        List<String> stringList = params.getSupportedFocusModes();
                        if (stringList != null && stringList.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                        }

                        mCamera.setParameters(params);
                    }
                }

                tryAutoFocus();
            }

        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a focus pass only in auto or macro mode; in any other mode nothing is triggered, and
     * the result is ignored.
     */
    private synchronized void tryAutoFocus() {
        try {
            Camera.Parameters params = mCamera.getParameters();
            String focusMode = params.getFocusMode();
            if (focusMode != null && (focusMode.equals(Camera.Parameters.FOCUS_MODE_AUTO) || focusMode.equals(Camera.Parameters.FOCUS_MODE_MACRO))) {
                mCamera.cancelAutoFocus();
                Camera.AutoFocusCallback focusCallback = new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {

                    }
                };
                mCamera.autoFocus(focusCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rotation, quality and auto focus mode are applied on every call, even while a capture is in
     * progress. Then it captures at once under continuous focus or after a successful forceFocus;
     * otherwise it switches to macro or auto and lets exceptionCaptureImage focus first.
     */
    public synchronized final void takePicture() {
        Log.e("capture_start", String.valueOf(System.currentTimeMillis()));
        try {
            if (mCamera != null) {

                final Camera.Parameters parameters = mCamera.getParameters();

                try {


                    int rotation = getPreviewRotation();
                    // This rotation goes into the JPEG's EXIF data, which the capture workers read
                    // back through Exif.getOrientation.
                    parameters.setRotation(rotation);

                    parameters.setJpegQuality(image_quality);

                    List<String> stringList = parameters.getSupportedFocusModes();
                    if (stringList != null && stringList.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    }
                    mCamera.setParameters(parameters);
                    mCamera.setParameters(parameters);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        mCamera.enableShutterSound(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!picture_take) {
                    if (continuousFocusSupport) {
                        try {
                            picture_take = true;
                            isPreviewFrameCapture = true;
                            mCamera.takePicture(null, null, jpegPictureCallback);
                        } catch (Exception e) {
                            // A direct capture that throws falls back to the focus-then-capture
                            // path with the same parameters.
                            exceptionCaptureImage(parameters);
                            e.printStackTrace();

                        }
                    } else {
                        if (isAutoFocusSuccessfully) {
                            try {
                                picture_take = true;
                                isPreviewFrameCapture = true;
                                mCamera.takePicture(null, null, jpegPictureCallback);
                            } catch (Exception e) {
                                exceptionCaptureImage(parameters);
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                List<String> focusModes = parameters.getSupportedFocusModes();
                                if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_MACRO)) {
                                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
                                } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                                }
                                mCamera.setParameters(parameters);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            exceptionCaptureImage(parameters);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Back camera: (sensor - display + 360) % 360, so sensor 90 at display 0 gives 90 and at
     * display 90 gives 0. Front camera mirrors: sensor 270 at display 0 gives (270+0)%360=270,
     * then (360-270)%360=90.
     */
    private int getPreviewRotation() {
        android.hardware.Camera.CameraInfo camInfo = new android.hardware.Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(0, camInfo);

        int rotation = getRotationDegrees();
        if (camInfo.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT) {
            displayRotation = (camInfo.orientation + rotation) % 360;
            displayRotation = (360 - displayRotation) % 360;
        } else {
            displayRotation = (camInfo.orientation - rotation + 360) % 360;
        }
        return displayRotation;
    }

    /**
     * In auto or macro mode it cancels focus, waits 200 ms, focuses, and captures whatever the
     * focus result. It tries takePicture with all three callbacks, then with the JPEG one alone;
     * if both fail it clears the guard and reports onError.
     */
    private void exceptionCaptureImage(final Camera.Parameters parameters) {
        try {
            String focusMode = parameters.getFocusMode();
            if (focusMode != null && (focusMode.equals(Camera.Parameters.FOCUS_MODE_AUTO) || focusMode.equals(Camera.Parameters.FOCUS_MODE_MACRO))) {
                mCamera.cancelAutoFocus();
                final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        picture_take = true;
                        try {
                            isPreviewFrameCapture = true;
                            mCamera.takePicture(shutterCallback, pictureCallback, jpegPictureCallback);
                        } catch (Exception e) {
                            try {
                                isPreviewFrameCapture = true;
                                mCamera.takePicture(null, null, jpegPictureCallback);
                            } catch (Exception e1) {
                                picture_take = false;
                                previewListener.onError();
                                e1.printStackTrace();
                            }
                            e.printStackTrace();
                        }

                    }
                };
                try {
                    // The Handler uses the calling thread's looper; if posting fails the callback
                    // runs at once as a failed focus, which still leads to a capture.
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    try {
                                        mCamera.autoFocus(autoFocusCallback);
                                    } catch (Exception e) {
                                        autoFocusCallback.onAutoFocus(false, mCamera);
                                        e.printStackTrace();
                                    }
                                }
                            }, 200);
                } catch (Exception e) {
                    autoFocusCallback.onAutoFocus(false, mCamera);
                }
            } else {
                isPreviewFrameCapture = true;
                picture_take = true;
                mCamera.takePicture(shutterCallback, pictureCallback, jpegPictureCallback);
            }
        } catch (Exception e) {
            picture_take = false;
            e.printStackTrace();
        }
    }

    //Calculates the Rotation in Degrees
    private int getRotationDegrees() {
        // Get the current rotation
        int rotation = -15;
        // The start value matches no Surface constant, so if the lookup throws, the switch falls
        // to the default and returns 0.
        try {
            rotation = ((WindowManager) activityWeakReference.get().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (rotation) {
            case Surface.ROTATION_0:
                rotation = 0;
                break;
            case Surface.ROTATION_90:
                rotation = 90;
                break;
            case Surface.ROTATION_180:
                rotation = 180;
                break;
            case Surface.ROTATION_270:
                rotation = 270;
                break;
            default:
                //Unknown Rotation, so no Rotation (0°)
                rotation = 0;
                break;
        }
        return rotation;
    }

    /**
     * Returns the largest size, by pixel count, that fits in w by h; with w=2340 and h=1080,
     * 1920x1080 fits but 2560x1440 does not. Returns null when nothing fits.
     */
    private Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {

        Camera.Size optimalSize = null;
        for (Camera.Size size : sizes) {
            if (size.width <= w && size.height <= h) {
                if (optimalSize == null || size.width * size.height > optimalSize.width * optimalSize.height) {
                    optimalSize = size;
                }
            }
        }
        return optimalSize;
    }


    //OrientationEventListener
    class OrientationEventListenerChild extends OrientationEventListener {

        final TelbevelCameraView cameraView;
        /**
         * Holds the last display rotation index from Display.getOrientation, 0 to 3; the -1 set in
         * the constructor is overwritten at once.
         */
        private int orientation;  // Initial orientation set to -1

        public OrientationEventListenerChild(TelbevelCameraView cameraView, Context context) {
            super(context);
            this.cameraView = cameraView;
            this.orientation = -1;
            this.orientation = cameraView.display.getOrientation();
        }

        @Override
        public final void enable() {
            super.enable();
            try {
                this.orientation = cameraView.display.getOrientation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The sensor angle argument is ignored; only the display rotation index is compared. A
         * change by two steps, such as 1 to 3, restarts the preview through surfaceChanged;
         * one-step changes do not.
         */
        @Override
        public void onOrientationChanged(int orientation) {
            int rotation = 0;
            try {
                rotation = cameraView.display.getOrientation();

                if (rotation != -1 && rotation != this.orientation) {
                    if (Math.abs(this.orientation - rotation) % 2 == 0) {
                        cameraView.surfaceChanged(cameraView.surfaceHolder, 0, 0, 0);
                    }
                }
                this.orientation = rotation;

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {

                Camera cam = mCamera;
                if (cam != null) {
                    // Get the camera info
                    Camera.Parameters parameters = mCamera.getParameters();

                    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(0, cameraInfo);

                    rotation += 45;
                    rotation = (rotation / 90 * 90);
                    rotation = (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? (cameraInfo.orientation - rotation) + 360 : (cameraInfo.orientation + rotation)) % 360;

                    parameters.setRotation(rotation);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Implemented by the hosting activity. saveCaptureImage is called on a capture worker thread,
     * so UI work in it must be moved to the main thread; onFocusNotWork comes from focus callbacks
     * and drawFocusRect from onTouchEvent.
     */
    public interface CameraListener {
        public void saveCaptureImage(String path);

        public void onFocusNotWork();

        void onError();

        void drawFocusRect(float eventX, float eventY);
    }

    private static class SaveRequest {
        byte[] data;
        int width;
        int height;
        int previewWidth;
        Location loc;
        long dateTaken;
    }

    /**
     * Fills a Point with the default display's current size in pixels, so x and y swap when the
     * device rotates.
     */
    public Point getScreenSize() {
        Point pnt = new Point();
        display.getSize(pnt);
        return pnt;
    }

    /**
     * ON becomes TORCH when supported, so the light stays on during preview. An unsupported mode
     * is saved but leaves the parameters unchanged. With no open camera, getParameters throws
     * before the mode is saved.
     */
    public void setFlashInternal(String mode) {
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> stringList = mCamera.getParameters().getSupportedFlashModes();

            AppSharedPreference.getInstance(activityWeakReference.get()).setFlashMode(mode);
            if (stringList != null && stringList.contains(mode)) {
                if (mode.equalsIgnoreCase(Camera.Parameters.FLASH_MODE_ON) && stringList.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                    mode = Camera.Parameters.FLASH_MODE_TORCH;
                    parameters.setFlashMode(mode);
                } else if (mode.equalsIgnoreCase(Camera.Parameters.FLASH_MODE_AUTO)) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                } else {
                    parameters.setFlashMode(mode);
                }
            }
            mCamera.setParameters(parameters);
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rereads the saved mode and applies the same ON-to-TORCH mapping as setFlashInternal; the
     * only check is that the device reports flash modes at all. Needs an open camera.
     */
    public synchronized void openLastUsedFlash() {
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> stringList = mCamera.getParameters().getSupportedFlashModes();
            flashMode = AppSharedPreference.getInstance(activityWeakReference.get()).getFlashMode();
            if (parameters.getSupportedFlashModes() != null) {
                if (flashMode.equalsIgnoreCase(Camera.Parameters.FLASH_MODE_ON) && stringList.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                    String mode = Camera.Parameters.FLASH_MODE_TORCH;
                    parameters.setFlashMode(mode);
                } else if (flashMode.equalsIgnoreCase(Camera.Parameters.FLASH_MODE_AUTO)) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                } else {
                    parameters.setFlashMode(flashMode);
                }
            }
            mCamera.setParameters(parameters);
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * These gesture and scale callbacks do nothing and return false; touch handling goes through
     * onTouch and onTouchEvent.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }


    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        return false;
    }


    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return false;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }
}
