/*
 * Shows a full-screen dialog that explains why a permission is needed. When the user taps
 * continue, it requests the permissions mapped from the PermissionFlag passed to
 * startPermissionDialog. PermissionsDispatcher routes the system result to the annotated handlers,
 * which end in permissionAccess, permissionDenied or permanentPermissionDenied. Each of those
 * reports to the host activity when it implements PermissionCallback, posts a
 * PermissionDispatcherEvent on RxBus, dismisses the dialog and clears the shared static instance.
 * The flag, onClick and openSetting fields track a trip to the app's settings screen, so the
 * request can run again when the fragment resumes.
 */
package com.telbevel.consumer.runtimepermission;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.telbevel.consumer.R;
import com.telbevel.consumer.helper.TelbevelHelper;
import com.telbevel.consumer.observables.RxBus;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/*
 * Uses PermissionsDispatcher to check permissions.
 * Uses RxBus event to send callback back to UI.
 * */
@RuntimePermissions
public class PermissionFragment extends DialogFragment {

    /**
     * Keys for the saved state (FLAG) and for the arguments that startPermissionDialog writes and
     * onCreate reads back.
     */
    public static final String FLAG = "flag";
    public static final String REQUIRED_PERMISSION = "required_permission";
    public static final String NEED_PERMISSION = "NEED_permission";
    public static final String MESSAGE = "message";
    public static final String PREVENT_HIDE = "prevent_hide";
    /**
     * One shared instance. It is cleared after every outcome and in onDestroy, so the next call
     * builds a fresh fragment. A call made while it still exists reuses it, or does nothing while
     * it is shown.
     */
    private static PermissionFragment permissionFragment;
    /**
     * Set once the settings screen has been opened, and saved across recreation so that onResume
     * runs the request again.
     */
    private boolean flag = false;
    /**
     * True only from a tap on continue until openAppSetting runs. It decides whether the
     * never-ask-again handlers open settings, so a request run again from onResume does not reopen
     * them.
     */
    private boolean onClick = false;
    /**
     * Set by openAppSetting and not cleared in this class. While true, onResume returns before it
     * requests again or installs the back-key listener.
     */
    private boolean openSetting = false;
    /**
     * Host context from onAttach, used to load the drawables and to start the settings activity.
     */
    private Context context;
    private PermissionFlag permissionFlag;
    /**
     * When true, the dialog cannot be cancelled and back is ignored. The value is also passed
     * through to PermissionCallback.
     */
    private Boolean requiredPermission;
    private PermissionCallback permissionCallback;
    private View view;
    private ImageView cancelIV;
    private TextView messageTV;
    private String msg;


    /**
     * Packs the flag, the required state and the message into arguments, then shows the dialog
     * with the class name as its tag. requiredPermission must be non-null because putBoolean takes
     * a primitive.
     */
    public static void startPermissionDialog(FragmentActivity fragmentActivity, PermissionFlag flag, Boolean requiredPermission, String message) {
        if (permissionFragment == null) {
            permissionFragment = new PermissionFragment();
        } else if (permissionFragment.isAdded()) {
            return;
        }

        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        Bundle bundle = new Bundle();
        bundle.putSerializable(NEED_PERMISSION, flag);
        bundle.putBoolean(REQUIRED_PERMISSION, requiredPermission);
        bundle.putString(MESSAGE, message);
        // The style must be set before show, because DialogFragment applies it when it creates the
        // dialog.
        permissionFragment.setStyle(STYLE_NO_TITLE, R.style.permission_dialog_anim);
        permissionFragment.setArguments(bundle);

        permissionFragment.show(fragmentManager, PermissionFragment.class.getName());

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        try {
            // If the host does not implement PermissionCallback, the cast fails, the exception is
            // swallowed and the field stays null. Results then reach the caller only through
            // RxBus.
            permissionCallback = (PermissionCallback) context;
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments or a wrong type end in an unchecked "Invalid flag" exception, so the
        // fragment must be shown through startPermissionDialog. A missing required value reads as
        // false.
        try {
            permissionFlag = (PermissionFlag) getArguments().getSerializable(NEED_PERMISSION);
            requiredPermission = getArguments().getBoolean(REQUIRED_PERMISSION);
            msg = getArguments().getString(MESSAGE);
        } catch (Exception e) {
            throw new RuntimeException("Invalid flag");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Stretches the dialog window to fill the screen. This is done in onStart because the
            // window exists by then.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.permission_fragment, container, false);

        initView(view);

        // Marks the request as started by the user before dispatching, so a never-ask-again result
        // may open settings.
        view.findViewById(R.id.tv_continue).setOnClickListener(view -> {
            onClick = true;
            processRequestFlag();
        });

        // Both the "not know" action and the close action count as a denial. permissionDenied
        // dismisses again and clears the shared instance.
        view.findViewById(R.id.tv_not_know).setOnClickListener(view -> {
            dismiss();
            permissionDenied();
        });

        cancelIV.setOnClickListener(view -> {
            dismiss();
            permissionDenied();
        });

        return view;
    }

    private void initView(View view) {
        cancelIV = view.findViewById(R.id.iv_close);
        cancelIV.setImageDrawable(TelbevelHelper.getDrawableFromSvg(context, R.drawable.ic_close_white));

        ImageView logoIV = view.findViewById(R.id.iv_logo);
        logoIV.setImageDrawable(TelbevelHelper.getDrawableFromSvg(context, R.drawable.telbevel_app_icon));

        messageTV = view.findViewById(R.id.text_view_message);
        messageTV.setText(msg);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the window animation to the same style that was passed to setStyle.
        this.getDialog().getWindow().getAttributes().windowAnimations = R.style.permission_dialog_anim;
        // Restores flag after recreation. openSetting and onClick are not saved, so they start as
        // false.
        if (savedInstanceState != null && savedInstanceState.containsKey(FLAG)) {
            flag = savedInstanceState.getBoolean(FLAG);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A required dialog cannot be closed by back or by a touch outside it.
        if (requiredPermission) {
            getDialog().setCancelable(false);
        }
        // Once settings have been opened from this instance, resuming does nothing more.
        if (openSetting) {
            return;
        }
        // Example: the activity is recreated after settings were opened. flag comes back true and
        // openSetting is false, so the permission check runs again without a tap and reports the
        // current state.
        if (flag) {
            processRequestFlag();
        }
        // Back closes the dialog with a denial only for an optional permission. For a required
        // one, returning false leaves the key to the dialog, which cannot be cancelled.
        getDialog().setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (!requiredPermission){
                    dismiss();
                    permissionDenied();
                    return true;
                }
            }
            return false;
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared instance so the next startPermissionDialog builds a new fragment, even
        // when no outcome was reported.
        permissionFragment = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(FLAG, flag);
    }

    /**
     * Maps the flag's numeric code to the matching PermissionsDispatcher check. If the permissions
     * are already granted, the granted handler runs at once; otherwise the system request starts.
     * PHONE_STATE, STORAGE_AND_LOCATION and LOCATION_AND_SMS start nothing, so no callback or
     * event is sent and the dialog stays open.
     */
    private void processRequestFlag() {
        if (permissionFlag.getPermission() == PermissionFlag.LOCATION.getPermission()) {
            PermissionFragmentPermissionsDispatcher.permissionForLocationWithPermissionCheck(this);
        } else if (permissionFlag.getPermission() == PermissionFlag.STORAGE.getPermission()) {
            PermissionFragmentPermissionsDispatcher.permissionForStorageWithPermissionCheck(this);
        } else if (permissionFlag.getPermission() == PermissionFlag.CAMERA.getPermission()) {
            PermissionFragmentPermissionsDispatcher.permissionForCameraWithPermissionCheck(this);
        } else if (permissionFlag.getPermission() == PermissionFlag.CALL.getPermission()) {
            PermissionFragmentPermissionsDispatcher.permissionForCallWithPermissionCheck(this);
        } else if (permissionFlag.getPermission() == PermissionFlag.CALENDER.getPermission()) {
            PermissionFragmentPermissionsDispatcher.permissionForCalendarWithPermissionCheck(this);
        } else if (permissionFlag.getPermission() == PermissionFlag.SMS.getPermission()) {
            PermissionFragmentPermissionsDispatcher.permissionForReadSMSWithPermissionCheck(this);
        } else if (permissionFlag.getPermission() == PermissionFlag.PHONE_STATE.getPermission()) {
            // No request for this flag.
        } else if (permissionFlag.getPermission() == PermissionFlag.STORAGE_AND_LOCATION.getPermission()) {
            // No request for this flag.
        } else if (permissionFlag.getPermission() == PermissionFlag.STORAGE_AND_CAMERA.getPermission()) {
            PermissionFragmentPermissionsDispatcher.permissionForStorageAndCameraWithPermissionCheck(this);
        } else if (permissionFlag.getPermission() == PermissionFlag.LOCATION_AND_SMS.getPermission()) {
            // No request for this flag.
        } else if (permissionFlag.getPermission() == PermissionFlag.CONTACT.getPermission()) {
            PermissionFragmentPermissionsDispatcher.permissionForContactWithPermissionCheck(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to the dispatcher, which calls the annotated handler that
        // matches this request code.
        PermissionFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Runs when the location permissions are granted, either already held or just granted.
     */
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void permissionForLocation() {
        permissionAccess();
    }

    @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void permissionRationalForLocation(PermissionRequest request) {
        // Continues the system request at once instead of waiting for user input, then tells the
        // host that a rationale case occurred. The other rationale handlers follow the same order.
        request.proceed();
        rationalPermission();
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void permissionDeniedForLocation() {
        permissionDenied();
    }

    /**
     * The location never-ask-again handler, like the SMS one, only reports and does not open
     * settings.
     */
    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void openSettingForLocation() {
        permanentPermissionDenied();
    }

    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void permissionForStorage() {
        permissionAccess();
    }

    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void permissionRationalForStorage(PermissionRequest request) {
        request.proceed();
        rationalPermission();
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void permissionDeniedForStorage() {
        permissionDenied();
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void openSettingForStorage() {
        // Reports first, which dismisses the dialog and clears the shared instance. It then opens
        // settings only for a request started by a tap.
        permanentPermissionDenied();
        if (onClick) {
            openAppSetting();
        }
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    void permissionForCamera() {
        permissionAccess();
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    void permissionRationalForCamera(PermissionRequest request) {
        request.proceed();
        rationalPermission();
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void permissionDeniedForCamera() {
        permissionDenied();
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void openSettingForCamera() {
        permanentPermissionDenied();
        if (onClick) {
            openAppSetting();
        }
    }


    @NeedsPermission(Manifest.permission.CALL_PHONE)
    void permissionForCall() {
        permissionAccess();
    }

    @OnShowRationale(Manifest.permission.CALL_PHONE)
    void permissionRationalForCall(PermissionRequest request) {
        request.proceed();
        rationalPermission();
    }

    @OnPermissionDenied(Manifest.permission.CALL_PHONE)
    void permissionDeniedForCall() {
        permissionDenied();
    }

    @OnNeverAskAgain(Manifest.permission.CALL_PHONE)
    void openSettingForCall() {
        permanentPermissionDenied();
        if (onClick) {
            openAppSetting();
        }
    }


    @NeedsPermission({Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS})
    void permissionForReadSMS() {
        permissionAccess();
    }

    @OnShowRationale({Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS})
    void permissionRationalForReadSMS(PermissionRequest request) {
        request.proceed();
        rationalPermission();
    }

    @OnPermissionDenied({Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS})
    void permissionDeniedForReadSMS() {
        permissionDenied();
    }

    @OnNeverAskAgain({Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS})
    void openSettingForReadSMS() {
        permanentPermissionDenied();
    }


    /**
     * Granted only when the camera and both storage permissions are all granted.
     */
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void permissionForStorageAndCamera() {
        permissionAccess();
    }

    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void permissionRationalForStorageAndCamera(PermissionRequest request) {
        request.proceed();
        rationalPermission();
    }

    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void permissionDeniedForStorageAndCamera() {
        permissionDenied();
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void openSettingForStorageAndCamera() {
        permanentPermissionDenied();
        if (onClick) {
            openAppSetting();
        }
    }

    @NeedsPermission({Manifest.permission.READ_CONTACTS})
    void permissionForContact() {
        permissionAccess();
    }

    @OnShowRationale({Manifest.permission.READ_CONTACTS})
    void permissionRationalForContact(PermissionRequest request) {
        request.proceed();
        rationalPermission();
    }

    @OnPermissionDenied({Manifest.permission.READ_CONTACTS})
    void permissionDeniedForContact() {
        permissionDenied();
    }

    @OnNeverAskAgain({Manifest.permission.READ_CONTACTS})
    void openSettingForContact() {
        permanentPermissionDenied();
        if (onClick) {
            openAppSetting();
        }
    }

    @NeedsPermission({Manifest.permission.WRITE_CALENDAR})
    void permissionForCalendar() {
        permissionAccess();
    }

    @OnShowRationale({Manifest.permission.WRITE_CALENDAR})
    void permissionRationalForCalendar(PermissionRequest request) {
        request.proceed();
        rationalPermission();
    }

    @OnPermissionDenied({Manifest.permission.WRITE_CALENDAR})
    void permissionDeniedForCalendar() {
        permissionDenied();
    }

    @OnNeverAskAgain({Manifest.permission.WRITE_CALENDAR})
    void openSettingForCalendar() {
        permanentPermissionDenied();
        if (onClick) {
            openAppSetting();
        }
    }

    /**
     * Calls the callback first, then posts an RxBus event carrying only the status (its flag stays
     * null), then dismisses. Clearing the static lets the next call create a fresh dialog.
     */
    private void permissionAccess() {
        if (permissionCallback != null) {
            permissionCallback.permissionAccess(permissionFlag, requiredPermission);
        }
        RxBus.getInstance().send(new PermissionDispatcherEvent(true));
        dismiss();
        permissionFragment = null;
    }

    /**
     * Same order as permissionAccess but with a false status. It is also reached from the close
     * action, the "not know" action and the back key.
     */
    private void permissionDenied() {
        if (permissionCallback != null) {
            permissionCallback.permissionDenied(permissionFlag, requiredPermission);
        }
        RxBus.getInstance().send(new PermissionDispatcherEvent(false));
        dismiss();
        permissionFragment = null;
    }

    /**
     * Reports the never-ask-again case through permissionOpenSetting. RxBus subscribers see only
     * false, the same as a normal denial.
     */
    private void permanentPermissionDenied() {
        if (permissionCallback != null) {
            permissionCallback.permissionOpenSetting(permissionFlag);
        }
        RxBus.getInstance().send(new PermissionDispatcherEvent(false));
        dismiss();
        permissionFragment = null;
    }

    /**
     * Only notifies the host. Unlike the other outcomes it posts no event and does not dismiss,
     * because the system request is still pending.
     */
    private void rationalPermission() {
        if (permissionCallback != null) {
            permissionCallback.permissionRational(permissionFlag);
        }
    }

    /**
     * Clears onClick so a later automatic run cannot open settings again. openSetting stops the
     * next onResume in this instance from repeating the request.
     */
    private void openAppSetting() {
        onClick = false;
        openSetting = true;
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI selects this app's details page in system settings.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Set after launching, so a recreated fragment runs the request again when it resumes.
        flag = true;
    }

}
