/*
 * Runs the camera preview and shutter for the capture flow, and must be hosted by CameraActivity,
 * to which it casts its activity. onResume starts the preview after a short delay and attaches the
 * picture callback. A click on the capture button shows the activity's progress dialog, takes a
 * picture and arms a 12-second timer that cancels processing if it is still running.
 * CaptureImageAsyncTask processes each delivered picture off the main thread. Its success callback
 * passes the saved path to the activity's scan step, and its cancel callback hides the dialog and
 * restarts the preview. onCreateView also records in shared preferences whether the device gets
 * the camera flag.
 */
package com.telbevel.consumer.cameracapture;

import android.app.Activity;
import android.media.MediaActionSound;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.cameraview.CameraView;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.TelbevelHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;

public class CameraFragment extends Fragment implements View.OnClickListener {
     protected TelbevelApplication application;
     private CameraView mCameraView;
     /**
      * FLASH_OPTIONS and FLASH_ICONS share this index, so both arrays must hold the same number of
      * entries in the same order.
      */
     public int mCurrentFlash = 0;
     private transient Button captureImage;
     private transient Button cancelCaptureImage;
     private Timer timer;
     private CaptureImageAsyncTask captureImageAsyncTask;
     private MediaActionSound sound;
     private ImageView flashImageView;
     private AppSharedPreference mSharedPreference;
     /**
      * Counts pictures delivered since processing last finished, so that only the first one starts
      * a task.
      */
     private int count = 0;
     private View view;
     private CameraActivity cameraActivity;

     private CameraView.Callback mCallback = new CameraView.Callback() {
          @Override
          public void onCameraOpened(CameraView cameraView) {

          }

          @Override
          public void onCameraClosed(CameraView cameraView) {
          }

          @Override
          public void onPictureTaken(CameraView cameraView, final byte[] input) {
               // count goes back to 0 when processing ends, in the success or the cancel callback.
               // The preview is stopped for every delivered picture.
               count++;
               cameraView.stop();
               // Only the first delivered picture is processed
               if (count == 1) {
                    captureImageAsyncTask = new CaptureImageAsyncTask(callbackProcessedImage);
                    // Each task gets a new single-thread executor, so it runs apart from the
                    // shared AsyncTask pool.
                    captureImageAsyncTask.executeOnExecutor(Executors.newSingleThreadExecutor(), input);
               }
          }
     };

     private CaptureImageAsyncTask.CallbackProcessedImage callbackProcessedImage = new CaptureImageAsyncTask.CallbackProcessedImage() {
          @Override
          public void callback(String scannedImagePath) {
               try {
                    count = 0;
                    Activity activity = getActivity();
                    if (activity != null) {
                         // startScanActivity replaces this fragment with the scan fragment, which
                         // shows the saved image.
                         cameraActivity = (CameraActivity) getActivity();
                         cameraActivity.startScanActivity(scannedImagePath);
                    }
               } catch (Exception e) {
                    e.printStackTrace();
               }
          }

          @Override
          public void onCancel() {
               // Re-arms capture, as the success callback does.
               count = 0;
               try {
                    Activity activity = getActivity();
                    if (activity != null)
                         cameraActivity.hideDialog();
                    // Calling onResume directly restarts the preview and adds the callback again
                    // after the 75 ms delay.
                    onResume();

               } catch (Exception e) {
                    onResume();
                    e.printStackTrace();
               }
          }
     };

     @Override
     public void onCreate(Bundle savedInstanceState) {
          try {
               application = (TelbevelApplication) TelbevelApplication.getmContext();
               // Runs before super.onCreate; a failure here is only logged and creation continues.
               application.setCrashlyticsProperty(getActivity(), this);
          } catch (Exception e) {
               e.printStackTrace();
          }
          super.onCreate(savedInstanceState);
     }

     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

          try {
               mSharedPreference = AppSharedPreference.getInstance(TelbevelApplication.getmContext());
               // The name compared against the list is "MANUFACTURER, MODEL, RELEASE". Entries
               // match as case-insensitive substrings, so an entry equal to the model name matches
               // any OS release.
               String deviceName = android.os.Build.MANUFACTURER + ", " + android.os.Build.MODEL;

               String osVersion = Build.VERSION.RELEASE;
               deviceName = deviceName + ", " + osVersion;
               int camera2APILimit = mSharedPreference.getMinApiVersionForCamera2();

               List<String> camera2Devices = new ArrayList<String>(mSharedPreference.getCamera21ApiDeviceList());

               boolean camera2bypass = false;

               if (mSharedPreference.getCamera21ApiDeviceList() != null) {

                    for (String device : camera2Devices) {
                         if (deviceName.toLowerCase().contains(device.toLowerCase()))
                              camera2bypass = true;
                    }
               }

               // The flag is true when the SDK level reaches the stored limit or a list entry
               // matches; for example, SDK 23 with a limit of 24 gives false unless the name
               // matches.
               if (Build.VERSION.SDK_INT >= camera2APILimit || camera2bypass)
                    mSharedPreference.setCameraFlag(true);
               else
                    mSharedPreference.setCameraFlag(false);
          } catch (Exception e) {
               e.printStackTrace();
          }
          // Inflation sits outside the try, so the view is still built if the flag check fails.
          view = inflater.inflate(R.layout.camera_fragment, container, false);

          mCameraView = (CameraView) view.findViewById(R.id.cameraview);

          captureImage = (Button) view.findViewById(R.id.captureImage);
          cancelCaptureImage = (Button) view.findViewById(R.id.cancelImage);

          captureImage.setOnClickListener(mOnClickListener);
          cancelCaptureImage.setOnClickListener(mOnClickListener);

          application = (TelbevelApplication) TelbevelApplication.getmContext();

          captureImage = (Button) view.findViewById(R.id.captureImage);

          flashImageView = (ImageView) view.findViewById(R.id.ivFlash);
          flashImageView.setOnClickListener(this);

          cancelCaptureImage = (Button) view.findViewById(R.id.cancelImage);

          captureImage.setOnClickListener(mOnClickListener);
          cancelCaptureImage.setOnClickListener(mOnClickListener);
          // Shows the icon for the current flash index, which is 0 on first creation.
          flashImageView.setImageDrawable(TelbevelHelper.getDrawableFromSvg(application, AppConstant.FLASH_ICONS[mCurrentFlash]));

          return view;
     }

     @Override
     public void onActivityCreated(@Nullable Bundle savedInstanceState) {
          super.onActivityCreated(savedInstanceState);
     }

     @Override
     public void onResume() {
          super.onResume();
          try {
               Activity activity = getActivity();
               if (activity != null)
                    cameraActivity = (CameraActivity) getActivity();

               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    sound = new MediaActionSound();

               // Tells the activity that the camera is showing, which the activity's back handling
               // reads.
               cameraActivity.setCurrentFragment(CameraFragment.class.getName());

               mCameraView.setFlash(AppConstant.FLASH_OPTIONS[mCurrentFlash]);
               // The thread only posts the runnable; the preview itself starts on the main thread
               // 75 ms later.
               final Handler handler = new Handler(Looper.getMainLooper());
               new Thread() {
                    @Override
                    public void run() {
                         handler.postDelayed(new Runnable() {

                              @Override
                              public void run() {
                                   try {
                                        mCameraView.start();
                                        // addCallback runs on every resume, after start.
                                        addCallback();
                                   } catch (Exception e) {
                                        e.printStackTrace();
                                   }

                              }
                         }, 75);

                    }
               }.start();

          } catch (Exception e) {
               e.printStackTrace();
          }
     }

     private void addCallback() {
          try {

               if (mCameraView != null) {
                    mCameraView.addCallback(mCallback);
               }
          } catch (Exception e) {
               e.printStackTrace();
          }

     }


     @Override
     public void onPause() {
          super.onPause();
          try {
               // Stops the preview whenever the fragment leaves the foreground; onResume restarts
               // it.
               mCameraView.stop();
          } catch (Exception e) {
               e.printStackTrace();
          }
     }


     @Override
     public void onStop() {
          try {
               if (timer != null) {
                    // Drops the pending 12-second timeout so it cannot cancel a task after the
                    // fragment stops.
                    timer.cancel();
                    timer = null;
               }
          } catch (Exception e) {
               e.printStackTrace();
          }
          super.onStop();
     }

     @Override
     public void onDestroy() {
          super.onDestroy();
          try {
               mCameraView.stop();
               // Once the view is nulled, the capture and flash handlers, which test mCameraView,
               // do nothing.
               mCameraView = null;
               captureImageAsyncTask = null;
          } catch (Exception e) {
               e.printStackTrace();
          }
     }

     private View.OnClickListener mOnClickListener = new View.OnClickListener() {
          @Override
          public void onClick(View v) {
               try {
                    switch (v.getId()) {
                         case R.id.captureImage:
                              Log.i("StartCapture", String.valueOf(System.currentTimeMillis()));
                              if (mCameraView != null) {
                                   // The dialog appears before the picture is requested, so it
                                   // covers the whole processing time. The timer that cycles its
                                   // messages belongs to the activity.
                                   cameraActivity.setProgressDialog();
                                   mCameraView.takePicture();
                                   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                        // sound is created in onResume under the same SDK check,
                                        // so the two guards match.
                                        sound.play(MediaActionSound.SHUTTER_CLICK);
                                   }

                                   // Each capture gets a fresh Timer, because the previous one
                                   // cancels itself when it fires or in onStop.
                                   timer = null;
                                   timer = new Timer();
                                   // Fires once after 12 * 1000 ms, or 12 seconds, and calls
                                   // cancel(true) on a task that is not already cancelled.
                                   timer.schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                             try {
                                                  /*Async task is not finished, cancel the async task*/
                                                  timer.cancel();
                                                  if (captureImageAsyncTask != null && !captureImageAsyncTask.isCancelled()) {
                                                       captureImageAsyncTask.cancel(true);
                                                  }

                                             } catch (Exception e) {
                                                  e.printStackTrace();
                                             }
                                        }
                                   }, 12 * 1000);
                              }
                              break;

                         case R.id.cancelImage:
                              // Closes the whole activity without setting a result.
                              application.freeMemory();
                              cameraActivity.finish();
                              break;


                    }
               } catch (Exception e) {

                    try {
                         // Any failure in the click handling hides the dialog so it does not stay
                         // on screen.
                         cameraActivity.hideDialog();
                    } catch (Exception ex) {
                         ex.printStackTrace();
                    }
                    e.printStackTrace();
               }
          }
     };

     @Override
     public void onClick(View v) {

          try {
               application.getResources();
               switch (v.getId()) {

                    case R.id.ivFlash:
                         if (mCameraView != null) {
                              // Steps to the next flash mode and wraps around; with three options
                              // the index runs 0, 1, 2, 0.
                              mCurrentFlash = (mCurrentFlash + 1) % AppConstant.FLASH_OPTIONS.length;

                              flashImageView.setImageDrawable(TelbevelHelper.getDrawableFromSvg(application, AppConstant.FLASH_ICONS[mCurrentFlash]));

                              mCameraView.setFlash(AppConstant.FLASH_OPTIONS[mCurrentFlash]);
                         }
                         break;
               }
          } catch (Exception e) {
               e.printStackTrace();
          }
     }

}
