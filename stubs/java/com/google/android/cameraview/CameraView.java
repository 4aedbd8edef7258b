// Stand-in for Google's CameraView (com.google.android.cameraview, not served here): a FrameLayout
// showing the back camera's preview on a SurfaceView through android.hardware.Camera; start/stop
// open and release the camera, takePicture hands the JPEG bytes to every Callback, setFlash maps
// the FLASH_* values to Camera.Parameters flash modes.
package com.google.android.cameraview;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {
    public static final int FLASH_OFF = 0;
    public static final int FLASH_ON = 1;
    public static final int FLASH_TORCH = 2;
    public static final int FLASH_AUTO = 3;
    public static final int FLASH_RED_EYE = 4;

    private static final String TAG = "CameraView";
    /** Camera.Parameters flash mode for each FLASH_* value (the index). */
    private static final String[] FLASH_MODES = {
            Camera.Parameters.FLASH_MODE_OFF,
            Camera.Parameters.FLASH_MODE_ON,
            Camera.Parameters.FLASH_MODE_TORCH,
            Camera.Parameters.FLASH_MODE_AUTO,
            Camera.Parameters.FLASH_MODE_RED_EYE
    };

    /** Receives camera events; every method does nothing unless overridden. */
    public abstract static class Callback {
        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }

    private final SurfaceView preview;
    private final List<Callback> callbacks = new ArrayList<>();
    private Camera camera;
    private int flash = FLASH_AUTO;
    private boolean surfaceReady;
    private boolean takingPicture;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        preview = new SurfaceView(context);
        preview.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceReady = true;
                if (camera != null) {
                    startPreview();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceReady = false;
                if (camera != null) {
                    camera.stopPreview();
                }
            }
        });
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Opens the back camera (or the first camera if there is no back one) and starts the preview
     * once the surface exists. Does nothing if already open. Throws RuntimeException if the camera
     * cannot be opened.
     */
    public void start() {
        if (camera != null) {
            return;
        }
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = null;
        int id = -1;
        for (int i = 0; i < count; i++) {
            Camera.CameraInfo candidate = new Camera.CameraInfo();
            Camera.getCameraInfo(i, candidate);
            if (id < 0 || candidate.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                id = i;
                info = candidate;
                if (candidate.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    break;
                }
            }
        }
        camera = id >= 0 ? Camera.open(id) : Camera.open();
        if (camera == null) {
            throw new RuntimeException("No camera to open");
        }
        configure(info);
        if (surfaceReady) {
            startPreview();
        }
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onCameraOpened(this);
        }
    }

    /** Stops the preview and releases the camera. Does nothing if it is not open. */
    public void stop() {
        if (camera == null) {
            return;
        }
        camera.stopPreview();
        camera.release();
        camera = null;
        takingPicture = false;
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onCameraClosed(this);
        }
    }

    /**
     * Takes a JPEG picture; each Callback gets its bytes in onPictureTaken. A call while a picture
     * is on its way is ignored. Throws IllegalStateException when the camera is not open.
     */
    public void takePicture() {
        if (camera == null) {
            throw new IllegalStateException("Camera is not open: call start() before takePicture()");
        }
        if (takingPicture) {
            return;
        }
        takingPicture = true;
        try {
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera shotCamera) {
                    takingPicture = false;
                    // The camera stops its preview for a shot: resume it before the callbacks,
                    // which may stop the camera.
                    if (camera != null && surfaceReady) {
                        camera.startPreview();
                    }
                    for (Callback callback : new ArrayList<>(callbacks)) {
                        callback.onPictureTaken(CameraView.this, data);
                    }
                }
            });
        } catch (RuntimeException e) {
            takingPicture = false;
            throw e;
        }
    }

    /** Sets one of the FLASH_* values; applied now if the camera is open, else at start(). */
    public void setFlash(int flash) {
        if (flash < 0 || flash >= FLASH_MODES.length) {
            throw new IllegalArgumentException("Unknown flash value " + flash);
        }
        this.flash = flash;
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            if (applyFlash(parameters)) {
                camera.setParameters(parameters);
            }
        }
    }

    public int getFlash() {
        return flash;
    }

    public void addCallback(Callback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    /** Sets flash, focus, JPEG size and orientation on the freshly opened camera. */
    private void configure(Camera.CameraInfo info) {
        Camera.Parameters parameters = camera.getParameters();
        applyFlash(parameters);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
        if (sizes != null && !sizes.isEmpty()) {
            Camera.Size largest = sizes.get(0);
            for (Camera.Size size : sizes) {
                if ((long) size.width * size.height > (long) largest.width * largest.height) {
                    largest = size;
                }
            }
            parameters.setPictureSize(largest.width, largest.height);
        }
        parameters.setPictureFormat(ImageFormat.JPEG);
        int displayOrientation = 0;
        if (info != null) {
            int degrees = screenRotationDegrees();
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                int rotation = (info.orientation + degrees) % 360;
                parameters.setRotation(rotation);
                displayOrientation = (360 - rotation) % 360;
            } else {
                displayOrientation = (info.orientation - degrees + 360) % 360;
                parameters.setRotation(displayOrientation);
            }
        }
        camera.setParameters(parameters);
        camera.setDisplayOrientation(displayOrientation);
    }

    /** Puts the chosen flash mode into parameters if the camera supports it; true if it did. */
    private boolean applyFlash(Camera.Parameters parameters) {
        List<String> modes = parameters.getSupportedFlashModes();
        String mode = FLASH_MODES[flash];
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            return true;
        }
        return false;
    }

    private int screenRotationDegrees() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 0;
        }
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(preview.getHolder());
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Cannot start the camera preview", e);
        }
    }
}
