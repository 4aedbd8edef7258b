/*
 * Runs the receipt-capture flow on a portrait-locked screen, swapping an instruction fragment, a
 * camera fragment and a scan fragment in the same container. The fragments call back into this
 * activity. The camera fragment shows the processing dialog, hands the saved image path to
 * startScanActivity, and reports which fragment is shown through setCurrentFragment, which the
 * back key then reads. A caller that passes an "image_path" extra goes straight to the scan step.
 * The final path goes back to the caller through onFinishCaptureImage with RESULT_OK, while
 * backing out returns result 0.
 */
package com.telbevel.consumer.cameracapture;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.telbevel.consumer.PermissionBaseActivity;
import com.telbevel.consumer.R;
import com.telbevel.consumer.TelbevelApplication;
import com.telbevel.consumer.constant.AppConstant;
import com.telbevel.consumer.helper.AppSharedPreference;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.runtimepermission.PermissionCallback;
import com.telbevel.consumer.runtimepermission.PermissionFlag;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class CameraActivity extends PermissionBaseActivity implements CaptureReceiptInstruction.SkipMealCameraInstruction, PermissionCallback {
     private FragmentManager fragmentManager;
     protected TelbevelApplication application;
     public String testImagePath;
     private ProgressDialog mProgressDialog;
     private AppSharedPreference mSharedPreference;
     /**
      * True only while the instruction fragment is showing, so a back press there moves on to the
      * camera instead of leaving.
      */
     private Boolean showInstruction = false;
     /**
      * Index into IMAGE_PRECESSING_MESSAGE. The timer moves it from 0 up to 2, and hideDialog
      * resets it.
      */
     private int currentMessage = 0;
     private Timer timer;
     /**
      * Holds a fragment class name set by the fragments. The start value "null" keeps
      * equalsIgnoreCase from failing before any fragment reports in, and it matches neither branch
      * in onKeyDown.
      */
     private String currentFragment = "null";

     @Override
     public void onConfigurationChanged(Configuration newConfig) {
          super.onConfigurationChanged(newConfig);
          // Reapplies the portrait lock after any configuration change.
          lockScreenRotation();
     }

     @SuppressLint("InlinedApi")
     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          getWindow().requestFeature(Window.FEATURE_NO_TITLE);
          setContentView(R.layout.activity_camera);

          // Dim the system bars
          getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);

          setupOrientation();

          application = (TelbevelApplication) TelbevelApplication.getmContext();
          mSharedPreference = AppSharedPreference.getInstance(TelbevelApplication.getmContext());


          fragmentManager = getSupportFragmentManager();
          int instShown = mSharedPreference.getMealInstructionCount();

          if (getIntent() != null && getIntent().hasExtra("image_path")) {
               String imagePath = getIntent().getStringExtra("image_path");
               startScanActivity(imagePath);
          } else {
               // The stored count counts shows, so the instruction appears on the first ten
               // launches; a skip adds ten, so a count of 3 becomes 13 and the instruction stops
               // at once.
               if (instShown < 10) {
                    showInstruction = true;
                    openInstructionFragment();
                    mSharedPreference.setMealInstructionCount(instShown + 1);
               } else
                    openCameraFragment();

          }
     }

     @Override
     protected void onResume() {
          super.onResume();

          // Only asks for the camera permission; nothing here acts on the result, because every
          // permission callback below is empty.
          if (!checkStorageCameraPermission(false, getResources().getString(R.string.camera_permission))) {
               return;
          }

     }

     private void setupOrientation() {
          setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
     }

     private void openInstructionFragment() {
          Fragment fragment;
          CaptureReceiptInstruction instructionFragment = new CaptureReceiptInstruction();
          fragment = instructionFragment;
          // commitAllowingStateLoss lets the swap run even after the state has been saved, at the
          // cost of the swap not being restored.
          fragmentManager.beginTransaction().replace(R.id.contentLayout, fragment).commitAllowingStateLoss();
     }

     private void openCameraFragment() {
          Fragment fragment;
          CameraFragment cameraFragment = new CameraFragment();
          fragment = cameraFragment;
          fragmentManager.beginTransaction().replace(R.id.contentLayout, fragment).commitAllowingStateLoss();
     }

     @Override
     protected void onDestroy() {
          try {
               // Memory is freed before super.onDestroy, and anything thrown here is only logged.
               application.freeMemory();
               super.onDestroy();
          } catch (Exception e) {
               e.printStackTrace();
          }

     }

     private void lockScreenRotation() {
          try {
               setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
          } catch (Exception e) {
               e.printStackTrace();
          }
     }

     @Override
     public void onClickSkip(Boolean skipped) {
          if (skipped) {
               // Block instruction for 10 times
               int instShown = mSharedPreference.getMealInstructionCount();
               mSharedPreference.setMealInstructionCount(instShown + 10);
               // Also stores the skip choice as a separate flag.
               mSharedPreference.setDisableDontShowCameraInst(skipped);
          }
          showInstruction = false;
          openCameraFragment();

     }

     @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {
          if (keyCode == KeyEvent.KEYCODE_BACK) {
               // An activity opened with an image path goes straight back to its caller with
               // result 0, the same value as RESULT_CANCELED.
               if (getIntent() != null && getIntent().hasExtra("image_path")) {
                    TelbevelHelper.getInstance().hideKeyboardSoftly(this);
                    application.freeMemory();

                    Intent intent = new Intent();
                    setResult(0, intent);

                    finish();
                    return true;
               }
               try {
                    if (showInstruction) {
                         showInstruction = false;
                         openCameraFragment();
                         // Returns false without calling super, so the key is left unconsumed.
                         return false;
                    } else if (currentFragment.equalsIgnoreCase(ScanFragment.class.getName())) {
                         // Back from the scan fragment deletes the captured file and reopens the
                         // camera.
                         currentFragment = CameraFragment.class.getName();
                         reCaptureImage();
                         application.freeMemory();
                    } else if (currentFragment.equalsIgnoreCase(CameraFragment.class.getName())) {
                         TelbevelHelper.getInstance().hideKeyboardSoftly(this);
                         application.freeMemory();

                         Intent intent = new Intent();
                         setResult(0, intent);
                         finish();
                    }
                    // Any other recorded fragment name still consumes the key without doing
                    // anything; only an exception falls through to super.
                    return true;
               } catch (Exception e) {
                    e.printStackTrace();
               }
          }
          return super.onKeyDown(keyCode, event);
     }

     /**
      * Needs testImagePath set by startScanActivity; otherwise creating the File fails and the
      * error is only logged.
      */
     public void reCaptureImage() {
          try {
               openCameraFragment();
               application.freeMemory();

               File testimage = new File(testImagePath);
               if (testimage.exists()) {
                    testimage.delete();
               }
          } catch (Exception e) {
               e.printStackTrace();
          }
     }

     public void startScanActivity(String testImagePath) {

          try {
               // Records the path so that a later back press can delete this file through
               // reCaptureImage.
               setTestImagePath(testImagePath);
               ScanFragment scanFragment = new ScanFragment();

               Bundle extra = new Bundle();
               // The scan fragment reads its image from this "image_path" argument.
               extra.putString("image_path", testImagePath);

               scanFragment.setArguments(extra);
               fragmentManager.beginTransaction().replace(R.id.contentLayout, scanFragment).commitAllowingStateLoss();
          } catch (Exception e) {
               e.printStackTrace();
          }
     }

     public void setTestImagePath(String testImagePath) {
          this.testImagePath = testImagePath;
     }

     /**
      * The camera fragment calls this on capture. Each call makes a new Timer, because hideDialog
      * cancels the old one and a cancelled Timer cannot be scheduled again.
      */
     public void setProgressDialog() {
          try {
               mProgressDialog = new ProgressDialog(this);
               mProgressDialog.setCancelable(false);
               mProgressDialog.setTitle(null);
               mProgressDialog.setMessage(AppConstant.IMAGE_PRECESSING_MESSAGE[currentMessage]);
               mProgressDialog.show();
               timer = new Timer();
               updateMessage();
          } catch (Exception e) {
               e.printStackTrace();
          }
     }

     private void updateMessage() {
          try {
               // The first tick, at 2 s, shows message 1; the second, at 3.5 s, shows message 2;
               // later ticks keep message 2. The dialog is updated through runOnUiThread because a
               // TimerTask runs on the timer's background thread.
               timer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                         if (currentMessage == 0)
                              currentMessage = 1;
                         else if (currentMessage == 1)
                              currentMessage = 2;

                         runOnUiThread(new Runnable() {
                              @Override
                              public void run() {
                                   mProgressDialog.setMessage(AppConstant.IMAGE_PRECESSING_MESSAGE[currentMessage]);
                              }
                         });
                    }
               }, 2000, 1500);

          } catch (Exception e) {
               e.printStackTrace();
          }
     }

     public void hideDialog() {
          try {
               if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                    mProgressDialog.hide();
               }
               // Resetting the index here makes the next dialog begin with the first message.
               currentMessage = 0;
               if (timer != null) {
                    timer.cancel();
               }
          } catch (Exception e) {
               e.printStackTrace();
          }
     }

     /**
      * Left empty, so permission results from the base class cause no action here.
      */
     @Override
     public void permissionRational(PermissionFlag permissionFlag) {

     }

     @Override
     public void permissionAccess(PermissionFlag permissionFlag, Boolean isSnackBar) {

     }

     @Override
     public void permissionDenied(PermissionFlag permissionFlag, Boolean never) {

     }

     @Override
     public void permissionOpenSetting(PermissionFlag permissionFlag) {

     }

     public void setCurrentFragment(String currentFragment) {
          this.currentFragment = currentFragment;
     }

     /**
      * Ends the activity with RESULT_OK and the image path under "image_path".
      */
     public void onFinishCaptureImage(String path) {

          Intent intent = new Intent();
          intent.putExtra("image_path", path);
          setResult(RESULT_OK, intent);
          finish();
     }
}
