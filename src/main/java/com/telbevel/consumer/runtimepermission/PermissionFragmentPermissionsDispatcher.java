/*
 * Routes the fragment's runtime-permission needs through eight fixed permission groups, each
 * paired with its own request code. A WithPermissionCheck method does one of three things: it
 * calls the fragment's granted handler at once, hands its rationale handler a PermissionRequest
 * object, or asks the platform to request the group. The platform's answer comes back through
 * onRequestPermissionsResult, which finds the group by request code and calls the granted, denied
 * or open-settings handler. The request-code constants and permission arrays are the only shared
 * state, and each group must use the same array and code pair in all three places.
 */
package com.telbevel.consumer.runtimepermission;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * All entry points are static and package-private, and each takes the fragment as the target on
 * every call.
 */
final class PermissionFragmentPermissionsDispatcher {

    /**
     * Each array is passed whole to the grant check, the rationale check and the request, so a
     * group counts as granted only when every name in it is granted.
     */
    private static final String[] PERMISSION_PERMISSIONFORCALENDAR = new String[] {"android.permission.WRITE_CALENDAR"};

    private static final String[] PERMISSION_PERMISSIONFORCALL = new String[] {"android.permission.CALL_PHONE"};

    private static final String[] PERMISSION_PERMISSIONFORCAMERA = new String[] {"android.permission.CAMERA"};

    private static final String[] PERMISSION_PERMISSIONFORCONTACT = new String[] {"android.permission.READ_CONTACTS"};

    /**
     * Both location names are required; with fine granted and coarse denied, the group is still
     * treated as not granted.
     */
    private static final String[] PERMISSION_PERMISSIONFORLOCATION = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    private static final String[] PERMISSION_PERMISSIONFORREADSMS = new String[] {"android.permission.READ_SMS", "android.permission.RECEIVE_SMS"};

    private static final String[] PERMISSION_PERMISSIONFORSTORAGE = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Repeats the camera and storage names so one request covers all three; its result is handled
     * apart from the single camera and storage groups.
     */
    private static final String[] PERMISSION_PERMISSIONFORSTORAGEANDCAMERA = new String[] {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Request codes 0 to 7 must stay distinct, since onRequestPermissionsResult tells the groups
     * apart only by this number.
     */
    private static final int REQUEST_PERMISSIONFORCALENDAR = 0;

    private static final int REQUEST_PERMISSIONFORCALL = 1;

    private static final int REQUEST_PERMISSIONFORCAMERA = 2;

    private static final int REQUEST_PERMISSIONFORCONTACT = 3;

    private static final int REQUEST_PERMISSIONFORLOCATION = 4;

    private static final int REQUEST_PERMISSIONFORREADSMS = 5;

    private static final int REQUEST_PERMISSIONFORSTORAGE = 6;

    private static final int REQUEST_PERMISSIONFORSTORAGEANDCAMERA = 7;

    /**
     * Private so the class is used only through its static methods.
     */
    private PermissionFragmentPermissionsDispatcher() {
    }

    /**
     * Decides among three outcomes in a fixed order: already granted, explain first, or ask the
     * platform.
     */
    static void permissionForLocationWithPermissionCheck(PermissionFragment target) {
        // Checked first so an already granted group runs the feature without any dialog.
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_PERMISSIONFORLOCATION)) {
            target.permissionForLocation();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONFORLOCATION)) {
            // The fragment decides when to continue: proceed on the passed object issues the
            // request, and cancel reports a denial.
            target.permissionRationalForLocation(new PermissionFragmentPermissionForLocationPermissionRequest(target));
        } else {
            // The answer is not returned here; it arrives later, and only a call to
            // onRequestPermissionsResult with code 4 turns it into a handler call.
            target.requestPermissions(PERMISSION_PERMISSIONFORLOCATION, REQUEST_PERMISSIONFORLOCATION);
        }
    }

    /**
     * Same three-step decision as location, for the two storage names with request code 6.
     */
    static void permissionForStorageWithPermissionCheck(PermissionFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_PERMISSIONFORSTORAGE)) {
            target.permissionForStorage();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONFORSTORAGE)) {
            target.permissionRationalForStorage(new PermissionFragmentPermissionForStoragePermissionRequest(target));
        } else {
            target.requestPermissions(PERMISSION_PERMISSIONFORSTORAGE, REQUEST_PERMISSIONFORSTORAGE);
        }
    }

    /**
     * Same decision for the camera name alone, with request code 2.
     */
    static void permissionForCameraWithPermissionCheck(PermissionFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_PERMISSIONFORCAMERA)) {
            target.permissionForCamera();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONFORCAMERA)) {
            target.permissionRationalForCamera(new PermissionFragmentPermissionForCameraPermissionRequest(target));
        } else {
            target.requestPermissions(PERMISSION_PERMISSIONFORCAMERA, REQUEST_PERMISSIONFORCAMERA);
        }
    }

    /**
     * Same decision for the phone-call name, with request code 1.
     */
    static void permissionForCallWithPermissionCheck(PermissionFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_PERMISSIONFORCALL)) {
            target.permissionForCall();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONFORCALL)) {
            target.permissionRationalForCall(new PermissionFragmentPermissionForCallPermissionRequest(target));
        } else {
            target.requestPermissions(PERMISSION_PERMISSIONFORCALL, REQUEST_PERMISSIONFORCALL);
        }
    }

    /**
     * Same decision for the two SMS names, with request code 5; both must be granted.
     */
    static void permissionForReadSMSWithPermissionCheck(PermissionFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_PERMISSIONFORREADSMS)) {
            target.permissionForReadSMS();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONFORREADSMS)) {
            target.permissionRationalForReadSMS(new PermissionFragmentPermissionForReadSMSPermissionRequest(target));
        } else {
            target.requestPermissions(PERMISSION_PERMISSIONFORREADSMS, REQUEST_PERMISSIONFORREADSMS);
        }
    }

    /**
     * Same decision for the three-name camera and storage group, with request code 7; a single
     * missing name sends it to the rationale or request branch.
     */
    static void permissionForStorageAndCameraWithPermissionCheck(PermissionFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_PERMISSIONFORSTORAGEANDCAMERA)) {
            target.permissionForStorageAndCamera();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONFORSTORAGEANDCAMERA)) {
            target.permissionRationalForStorageAndCamera(new PermissionFragmentPermissionForStorageAndCameraPermissionRequest(target));
        } else {
            target.requestPermissions(PERMISSION_PERMISSIONFORSTORAGEANDCAMERA, REQUEST_PERMISSIONFORSTORAGEANDCAMERA);
        }
    }

    /**
     * Same decision for the contacts-read name, with request code 3.
     */
    static void permissionForContactWithPermissionCheck(PermissionFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_PERMISSIONFORCONTACT)) {
            target.permissionForContact();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONFORCONTACT)) {
            target.permissionRationalForContact(new PermissionFragmentPermissionForContactPermissionRequest(target));
        } else {
            target.requestPermissions(PERMISSION_PERMISSIONFORCONTACT, REQUEST_PERMISSIONFORCONTACT);
        }
    }

    /**
     * Same decision for the calendar-write name, with request code 0.
     */
    static void permissionForCalendarWithPermissionCheck(PermissionFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_PERMISSIONFORCALENDAR)) {
            target.permissionForCalendar();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONFORCALENDAR)) {
            target.permissionRationalForCalendar(new PermissionFragmentPermissionForCalendarPermissionRequest(target));
        } else {
            target.requestPermissions(PERMISSION_PERMISSIONFORCALENDAR, REQUEST_PERMISSIONFORCALENDAR);
        }
    }

    /**
     * Maps a platform permission result back to the fragment; grantResults is judged for the group
     * that the request code names, not against any permission list passed in.
     */
    static void onRequestPermissionsResult(PermissionFragment target,
                                           int requestCode, int[] grantResults) {
        // A code outside 0 to 7, such as one from another request made by the fragment, reaches
        // the default branch and nothing is called.
        switch (requestCode) {
            case REQUEST_PERMISSIONFORCALENDAR:
                // verifyPermissions is true only if every entry is granted, so a partly granted
                // group takes the denied path; an empty result array also counts as denied.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.permissionForCalendar();
                } else {
                    // After a denial, no rationale flag for any name means the platform will not
                    // ask again, so the fragment is sent to its settings handler instead of a
                    // plain denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONFORCALENDAR)) {
                        target.openSettingForCalendar();
                    } else {
                        // A rationale that is still wanted means the user can be asked again
                        // later.
                        target.permissionDeniedForCalendar();
                    }
                }
                break;
            case REQUEST_PERMISSIONFORCALL:
                // Same grant, settings or denied split, for the phone-call group.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.permissionForCall();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONFORCALL)) {
                        target.openSettingForCall();
                    } else {
                        target.permissionDeniedForCall();
                    }
                }
                break;
            case REQUEST_PERMISSIONFORCAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.permissionForCamera();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONFORCAMERA)) {
                        target.openSettingForCamera();
                    } else {
                        target.permissionDeniedForCamera();
                    }
                }
                break;
            case REQUEST_PERMISSIONFORCONTACT:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.permissionForContact();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONFORCONTACT)) {
                        target.openSettingForContact();
                    } else {
                        target.permissionDeniedForContact();
                    }
                }
                break;
            // Example: grantResults of [granted, denied] for fine and coarse location fails
            // verifyPermissions, and then the rationale check picks settings or denied.
            case REQUEST_PERMISSIONFORLOCATION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.permissionForLocation();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONFORLOCATION)) {
                        target.openSettingForLocation();
                    } else {
                        target.permissionDeniedForLocation();
                    }
                }
                break;
            case REQUEST_PERMISSIONFORREADSMS:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.permissionForReadSMS();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONFORREADSMS)) {
                        target.openSettingForReadSMS();
                    } else {
                        target.permissionDeniedForReadSMS();
                    }
                }
                break;
            case REQUEST_PERMISSIONFORSTORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.permissionForStorage();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONFORSTORAGE)) {
                        target.openSettingForStorage();
                    } else {
                        target.permissionDeniedForStorage();
                    }
                }
                break;
            // The combined group reports one outcome, even when camera was granted and only
            // storage was denied.
            case REQUEST_PERMISSIONFORSTORAGEANDCAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.permissionForStorageAndCamera();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONFORSTORAGEANDCAMERA)) {
                        target.openSettingForStorageAndCamera();
                    } else {
                        target.permissionDeniedForStorageAndCamera();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each request class carries one group's request into the rationale handler so the fragment
     * can finish it later through proceed or cancel.
     */
    private static final class PermissionFragmentPermissionForLocationPermissionRequest implements PermissionRequest {
        /**
         * Weak so that a held request object does not keep the fragment reachable on its own.
         */
        private final WeakReference<PermissionFragment> weakTarget;

        private PermissionFragmentPermissionForLocationPermissionRequest(PermissionFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            PermissionFragment target = weakTarget.get();
            // If the fragment has already been collected, the call does nothing and no handler
            // runs.
            if (target == null) return;
            // Uses the same code 4 as the direct request so the result lands in the location case
            // of onRequestPermissionsResult.
            target.requestPermissions(PERMISSION_PERMISSIONFORLOCATION, REQUEST_PERMISSIONFORLOCATION);
        }

        @Override
        public void cancel() {
            PermissionFragment target = weakTarget.get();
            if (target == null) return;
            // Declining the rationale reports a plain denial; it never goes to the settings
            // handler.
            target.permissionDeniedForLocation();
        }
    }

    private static final class PermissionFragmentPermissionForStoragePermissionRequest implements PermissionRequest {
        private final WeakReference<PermissionFragment> weakTarget;

        private PermissionFragmentPermissionForStoragePermissionRequest(PermissionFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            PermissionFragment target = weakTarget.get();
            if (target == null) return;
            // Same code 6 as the direct storage request, so its result is handled by the storage
            // case.
            target.requestPermissions(PERMISSION_PERMISSIONFORSTORAGE, REQUEST_PERMISSIONFORSTORAGE);
        }

        @Override
        public void cancel() {
            PermissionFragment target = weakTarget.get();
            if (target == null) return;
            // Cancel reports the denial without asking the platform.
            target.permissionDeniedForStorage();
        }
    }

    private static final class PermissionFragmentPermissionForCameraPermissionRequest implements PermissionRequest {
        private final WeakReference<PermissionFragment> weakTarget;

        private PermissionFragmentPermissionForCameraPermissionRequest(PermissionFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            PermissionFragment target = weakTarget.get();
            if (target == null) return;
            // Code 2 routes the camera result back to its case.
            target.requestPermissions(PERMISSION_PERMISSIONFORCAMERA, REQUEST_PERMISSIONFORCAMERA);
        }

        @Override
        public void cancel() {
            PermissionFragment target = weakTarget.get();
            if (target == null) return;
            target.permissionDeniedForCamera();
        }
    }

    private static final class PermissionFragmentPermissionForCallPermissionRequest implements PermissionRequest {
        private final WeakReference<PermissionFragment> weakTarget;

        private PermissionFragmentPermissionForCallPermissionRequest(PermissionFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            PermissionFragment target = weakTarget.get();
            if (target == null) return;
            // Code 1 routes the phone-call result back to its case.
            target.requestPermissions(PERMISSION_PERMISSIONFORCALL, REQUEST_PERMISSIONFORCALL);
        }

        @Override
        public void cancel() {
            PermissionFragment target = weakTarget.get();
            if (target == null) return;
            target.permissionDeniedForCall();
        }
    }

    private static final class PermissionFragmentPermissionForReadSMSPermissionRequest implements PermissionRequest {
        private final WeakReference<PermissionFragment> weakTarget;

        private PermissionFragmentPermissionForReadSMSPermissionRequest(PermissionFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            PermissionFragment target = weakTarget.get();
            if (target == null) return;
            // Code 5 routes the SMS result back to its case.
            target.requestPermissions(PERMISSION_PERMISSIONFORREADSMS, REQUEST_PERMISSIONFORREADSMS);
        }

        @Override
        public void cancel() {
            PermissionFragment target = weakTarget.get();
            if (target == null) return;
            target.permissionDeniedForReadSMS();
        }
    }

    private static final class PermissionFragmentPermissionForStorageAndCameraPermissionRequest implements PermissionRequest {
        private final WeakReference<PermissionFragment> weakTarget;

        private PermissionFragmentPermissionForStorageAndCameraPermissionRequest(PermissionFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            PermissionFragment target = weakTarget.get();
            if (target == null) return;
            // Code 7 keeps the combined group's result separate from the camera and storage cases.
            target.requestPermissions(PERMISSION_PERMISSIONFORSTORAGEANDCAMERA, REQUEST_PERMISSIONFORSTORAGEANDCAMERA);
        }

        @Override
        public void cancel() {
            PermissionFragment target = weakTarget.get();
            if (target == null) return;
            target.permissionDeniedForStorageAndCamera();
        }
    }

    private static final class PermissionFragmentPermissionForContactPermissionRequest implements PermissionRequest {
        private final WeakReference<PermissionFragment> weakTarget;

        private PermissionFragmentPermissionForContactPermissionRequest(PermissionFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            PermissionFragment target = weakTarget.get();
            if (target == null) return;
            // Code 3 routes the contacts result back to its case.
            target.requestPermissions(PERMISSION_PERMISSIONFORCONTACT, REQUEST_PERMISSIONFORCONTACT);
        }

        @Override
        public void cancel() {
            PermissionFragment target = weakTarget.get();
            if (target == null) return;
            target.permissionDeniedForContact();
        }
    }

    private static final class PermissionFragmentPermissionForCalendarPermissionRequest implements PermissionRequest {
        private final WeakReference<PermissionFragment> weakTarget;

        private PermissionFragmentPermissionForCalendarPermissionRequest(PermissionFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            // If the fragment has been collected, the calendar request is dropped.
            PermissionFragment target = weakTarget.get();
            if (target == null) return;
            // Code 0 routes the calendar result back to its case.
            target.requestPermissions(PERMISSION_PERMISSIONFORCALENDAR, REQUEST_PERMISSIONFORCALENDAR);
        }

        @Override
        public void cancel() {
            PermissionFragment target = weakTarget.get();
            if (target == null) return;
            // Cancelling the calendar rationale ends in the calendar denied handler.
            target.permissionDeniedForCalendar();
        }
    }
}
