package com.telbevel.consumer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telbevel.backend.BackendStub;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Runs the app under Robolectric as Android would: the launcher activity, then every activity and service it
 * starts, against the backend stand-in. Used by the start command ({@code StartApp}) and by the tests.
 */
public final class AppDriver {
    private static BackendStub backend;

    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final List<String> log = new ArrayList<>();
    /** Activities started for a result that have not finished yet, oldest first. */
    private final List<org.robolectric.shadows.ShadowActivity.IntentForResult> forResult = new ArrayList<>();
    /** Intents the app sent outside itself (share sheets, the browser, ...), oldest first. */
    public final List<Intent> outside = new ArrayList<>();
    private int screenshots;
    /** One row as wide as the screen: legacy graphics fill a drawn rectangle's pixels and fail on one that starts right of the bitmap. */
    private final Canvas frame = new Canvas(Bitmap.createBitmap(android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels,
            1, Bitmap.Config.ARGB_8888));
    private int requestsShown;
    private int toastsShown;
    /** The window that has the window focus (a text field's suggestions show only in it). */
    private View focused;

    public AppDriver() {
        // Each test is a fresh process: singletons still holding the previous test's application are dropped.
        reset("com.telbevel.consumer.helper.AppSharedPreference");
        reset("com.telbevel.consumer.apptypeface.AppTypeFace");
        reset("com.telbevel.consumer.helper.ToastMessage");
        reset("com.telbevel.consumer.service.LocationWorker");
        reset("org.greenrobot.eventbus.EventBus");
        // The device's calendar, which Robolectric lacks.
        Robolectric.setupContentProvider(com.telbevel.device.CalendarProvider.class, android.provider.CalendarContract.AUTHORITY);
        // The app's crash handler ends the process (Android restarts the app); here that would end the test JVM,
        // so a crash on a background thread is printed instead.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            System.out.println("crash on " + thread.getName() + ": " + error);
            error.printStackTrace(System.out);
        });
    }

    private static void reset(String className) {
        try {
            for (java.lang.reflect.Field field : Class.forName(className).getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (java.lang.reflect.Modifier.isStatic(modifiers) && !java.lang.reflect.Modifier.isFinal(modifiers)) {
                    field.setAccessible(true);
                    Class<?> type = field.getType();
                    // as a new process starts them: flags false, locks new, the rest empty
                    field.set(null, type == Boolean.class ? Boolean.FALSE : type == Object.class ? new Object()
                            : !type.isPrimitive() ? null : type == boolean.class ? (Object) false
                            : type == double.class ? (Object) 0d : type == long.class ? (Object) 0L
                            : type == float.class ? (Object) 0f : (Object) 0);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the backend stand-in once per JVM and points the app's traffic at it. */
    public static BackendStub backend() {
        if (backend == null) {
            try {
                backend = BackendStub.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("telbevel.backend", backend.url());
        return backend;
    }

    /** Grants the permissions the start asks for, gives the device a GPS fix and its contacts. */
    public AppDriver at(double latitude, double longitude) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.INTERNET,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // The device has a camera (the bill camera opens it only then).
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA, true);
        // The device's address book: Robolectric has no contacts provider, so the stand-in's few contacts.
        Robolectric.setupContentProvider(com.telbevel.device.ContactsProvider.class, android.provider.ContactsContract.AUTHORITY);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager shadow = shadowOf(manager);
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadow.setProviderEnabled(provider, true);
            Location location = new Location(provider);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setAccuracy(5);
            location.setTime(System.currentTimeMillis());
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadow.simulateLocation(location);
        }
        // the device's back camera
        android.hardware.Camera.CameraInfo camera = new android.hardware.Camera.CameraInfo();
        camera.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        camera.orientation = 90;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, camera);
        return this;
    }

    /**
     * Delivers the last SMS that the backend stand-in sent as the device's SMS_RECEIVED broadcast (one GSM
     * SMS-DELIVER PDU from its alphanumeric sender) and runs the app for a second.
     */
    public AppDriver sms() {
        com.fasterxml.jackson.databind.JsonNode all = backend.state().path("sms");
        com.fasterxml.jackson.databind.JsonNode sms = all.get(all.size() - 1);
        String from = sms.path("from").asText();
        String text = sms.path("text").asText();
        java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
        pdu.write(0x00);
        pdu.write(0x04);
        pdu.write((from.length() * 7 + 3) / 4);
        pdu.write(0xD0);
        pdu.writeBytes(septets(from));
        pdu.writeBytes(new byte[] {0x00, 0x00, 0x52, 0x21, 0x71, 0x40, 0x00, 0x00, 0x00});
        pdu.write(text.length());
        pdu.writeBytes(septets(text));
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        intent.putExtra("pdus", new Object[] {pdu.toByteArray()});
        intent.putExtra("format", "3gpp");
        app.sendBroadcast(intent);
        return run(1000);
    }

    /** Answers the last intent the app sent outside itself for a result (a platform picker) with RESULT_OK and the data. */
    public AppDriver result(Intent data) {
        shadowOf(current()).receiveResult(outside.get(outside.size() - 1), Activity.RESULT_OK, data);
        return run(500);
    }

    /** Answers the image picker that the app opened with a picture (a new PNG file of one colour); a camera app
     *  asked for a photo writes the camera's picture where the app asks. */
    public AppDriver picture() {
        android.net.Uri output = outside.get(outside.size() - 1).getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        if (output != null) {
            try (java.io.OutputStream out = app.getContentResolver().openOutputStream(output)) {
                out.write(ReceiptCamera.receipt());
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            return result(new Intent());
        }
        java.io.File file = new java.io.File(app.getCacheDir(), "picked-" + System.currentTimeMillis() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3c9a5f);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return result(new Intent().setData(android.net.Uri.fromFile(file)));
    }

    /** Whether the app has started an activity of this simple class name since the last screen was shown. */
    public boolean started(String activity) {
        return log.contains("activity " + activity);
    }

    /** GSM 7-bit packing of plain ASCII text. */
    private static byte[] septets(String text) {
        byte[] out = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0, bit = 0; i < text.length(); i++) {
            for (int b = 0; b < 7; b++, bit++) {
                if ((text.charAt(i) >> b & 1) != 0) {
                    out[bit / 8] |= (byte) (1 << (bit % 8));
                }
            }
        }
        return out;
    }

    /** Stores the seeded user's session as the app's sign-in does. */
    public AppDriver signedIn() {
        com.telbevel.consumer.helper.AppSharedPreference preference =
                com.telbevel.consumer.helper.AppSharedPreference.getInstance(app);
        preference.setUserID("XM_5001");
        preference.setAuthToken("seed-token-XM-5001");
        return this;
    }

    /** The home feed's cards, in order. */
    public List<Object> cards() {
        com.mindorks.placeholderview.PlaceHolderView feed = current().findViewById(R.id.feedView);
        return feed == null ? new ArrayList<>() : new ArrayList<>(feed.getAllViewResolvers());
    }

    /** Scrolls the feed to the first card of this template and returns its view. */
    public View card(Class<?> template) {
        com.mindorks.placeholderview.PlaceHolderView feed = current().findViewById(R.id.feedView);
        List<Object> cards = cards();
        for (int i = 0; i < cards.size(); i++) {
            if (template.isInstance(cards.get(i))) {
                feed.scrollToPosition(i);
                run(300);
                View view = feed.getLayoutManager().findViewByPosition(i);
                if (view != null) {
                    return view;
                }
            }
        }
        throw new AssertionError("no " + template.getSimpleName() + " card in " + cards);
    }

    /** Starts the app from SplashActivity with the device at this fix and closes How it works, which the first
     *  launch shows over the home screen. */
    public AppDriver start(double latitude, double longitude) {
        at(latitude, longitude).launch(SplashActivity.class, 2000);
        if (until(() -> current() instanceof HomeActivity, 30000)) {
            back();
        }
        return this;
    }

    /** Starts the launcher activity and lets the app run for the given time. */
    public AppDriver launch(Class<? extends Activity> launcher, long millis) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, launcher);
        stack.push(Robolectric.buildActivity(launcher, intent).setup());
        return run(millis);
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /**
     * Lets the app run: idles the main looper, starts the activities and services it asked for, and drops
     * finished activities, until the time is up.
     */
    public AppDriver run(long millis) {
        long end = System.currentTimeMillis() + millis;
        long last = System.currentTimeMillis();
        do {
            // the main looper's clock moves with real time, so delayed posts run when they are due
            // (and a tap guard's second counts as one): at least 20 ms a cycle, more when a cycle took longer
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Math.max(20, now - last)));
            last = now;
            // a frame, as the screen would draw one: scrolling animations (a drawer opening) advance when drawn
            if (current() != null) {
                current().getWindow().getDecorView().draw(frame);
            }
            Intent started;
            org.robolectric.shadows.ShadowActivity.IntentForResult sent;
            while (current() != null && (sent = shadowOf(current()).getNextStartedActivityForResult()) != null) {
                forResult.add(sent);
            }
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                startService(started);
            }
            while ((started = shadowOf(app).getNextStartedActivity()) != null) {
                startActivity(started);
            }
            while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                Activity finished = stack.pop().pause().stop().destroy().get();
                if (!stack.isEmpty()) {
                    result(stack.peek().get(), finished);
                    stack.peek().restart().resume();
                }
            }
            focusTopWindow();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        return this;
    }

    /**
     * Gives the window focus to the top window, as the window manager does: a dialog over the activity, else the
     * activity. Robolectric adds each window as not shown, so its views count as gone to the window: the top window's
     * views count as shown (set on their attach info alone, since a traversal of a shown window draws it, and an
     * endless animation's frames would never let the looper idle).
     */
    private void focusTopWindow() {
        Dialog dialog = dialog();
        View top = dialog != null ? dialog.getWindow().getDecorView() : current() != null ? current().getWindow().getDecorView() : null;
        if (top == null || top.getViewRootImpl() == null) {
            return;
        }
        if (top != focused) {
            if (focused != null && focused.getViewRootImpl() != null) {
                focused.getViewRootImpl().windowFocusChanged(false);
            }
            focused = top;
            top.getViewRootImpl().windowFocusChanged(true);
        }
        if (top.getWindowVisibility() != View.VISIBLE) {
            org.robolectric.util.ReflectionHelpers.setField(org.robolectric.util.ReflectionHelpers.getField(top, "mAttachInfo"),
                    "mWindowVisibility", View.VISIBLE);
        }
    }

    /** Hands a finished activity's result to the one that started it for a result, as Android does. */
    private void result(Activity caller, Activity finished) {
        for (int i = forResult.size() - 1; i >= 0; i--) {
            if (forResult.get(i).intent.filterEquals(finished.getIntent())) {
                int requestCode = forResult.remove(i).requestCode;
                org.robolectric.shadows.ShadowActivity shadow = shadowOf(finished);
                shadowOf(caller).callOnActivityResult(requestCode, shadow.getResultCode(), shadow.getResultIntent());
                return;
            }
        }
    }

    /** Lets the app run until the condition holds, for at most the given time; returns whether it held. */
    public boolean until(java.util.function.BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            run(200);
        }
        return true;
    }

    private static Class<?> appClass(Intent intent) {
        if (intent.getComponent() == null) {
            return null;
        }
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private void startActivity(Intent intent) {
        Class<? extends Activity> type = (Class<? extends Activity>) appClass(intent);
        if (type == null) {
            log.add("not started (outside the app): " + intent);
            outside.add(intent);
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            forResult.clear();
            while (!stack.isEmpty()) {
                stack.pop().pause().stop().destroy();
            }
        } else if (!stack.isEmpty()) {
            stack.peek().pause().stop();
        }
        log.add("activity " + type.getSimpleName());
        stack.push(Robolectric.buildActivity(type, intent).setup());
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        Class<?> type = appClass(intent);
        if (type == null) {
            log.add("service not started (outside the app): " + intent);
            return;
        }
        log.add("service " + type.getSimpleName() + " " + intent.getAction());
        if (IntentService.class.isAssignableFrom(type)) {
            Robolectric.buildIntentService((Class<? extends IntentService>) type, intent).create().handleIntent();
        } else {
            Robolectric.buildService((Class<? extends Service>) type, intent).create().startCommand(0, 1);
        }
    }

    /** Taps the view with this id name or this visible text. */
    public AppDriver tap(String idOrText) {
        View view = find(idOrText);
        if (view == null) {
            throw new AssertionError("no view '" + idOrText + "' on " + screenName());
        }
        reach(view, idOrText);
        touch(view);
        return run(500);
    }

    /**
     * Touches the view with this id name or this visible text as a finger does: a press and a release at this fraction of
     * its width from its left (0 to 1) and at its mid-height, delivered through its window, so that its touch listener
     * runs as on a device (raw coordinates are the screen's).
     */
    public AppDriver touch(String idOrText, float at) {
        View view = find(idOrText);
        if (view == null) {
            throw new AssertionError("no view '" + idOrText + "' on " + screenName());
        }
        reach(view, idOrText);
        int[] screen = new int[2];
        int[] window = new int[2];
        view.getLocationOnScreen(screen);
        view.getLocationInWindow(window);
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(down, action == MotionEvent.ACTION_UP ? down + 50 : down, action,
                    screen[0] + view.getWidth() * at, screen[1] + view.getHeight() / 2f, 0);
            // the window reads its own coordinates, the raw ones stay the screen's
            event.offsetLocation(window[0] - screen[0], window[1] - screen[1]);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        return run(500);
    }

    /**
     * Brings the view into the window as a swipe would (its scrolling ancestors scroll to show it), and fails when a
     * finger still can't reach it: the view has no width or height, or its centre lies outside the window.
     */
    private void reach(View view, String idOrText) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError("view '" + idOrText + "' on " + screenName() + " has no width or height ("
                    + view.getWidth() + "x" + view.getHeight() + ")");
        }
        if (!centreShown(view)) {
            view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
            run(200);
        }
        if (!centreShown(view)) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            View window = view.getRootView();
            throw new AssertionError("the centre of view '" + idOrText + "' on " + screenName() + " lies outside the window ("
                    + (at[0] + view.getWidth() / 2) + "," + (at[1] + view.getHeight() / 2) + " in "
                    + window.getWidth() + "x" + window.getHeight() + ")");
        }
    }

    /** Whether the view's centre lies in the part of it that the window shows. */
    private static boolean centreShown(View view) {
        android.graphics.Rect shown = new android.graphics.Rect();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return view.getGlobalVisibleRect(shown) && shown.contains(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
    }

    /**
     * Acts as a touch at the view's centre would: clicks the view when it is clickable, else its nearest clickable
     * ancestor; a row of an AdapterView with no clickable view under the touch gets the list's item click.
     */
    private static void touch(View view) {
        // a touch on a holder of one view (a fragment's container) lands on that view
        while (!view.isClickable() && view instanceof ViewGroup && ((ViewGroup) view).getChildCount() == 1) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        // a touch focuses a field that takes focus in touch mode (an EditText)
        if (view.isFocusableInTouchMode()) {
            view.requestFocus();
        }
        for (View target = view; target != null; ) {
            if (target.isClickable()) {
                target.performClick();
                return;
            }
            android.view.ViewParent parent = target.getParent();
            if (parent instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) parent;
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                return;
            }
            target = parent instanceof View ? (View) parent : null;
        }
        view.performClick();
    }

    /**
     * Delivers a push as Firebase would: the message's data keys in a RemoteMessage handed to the app's
     * messaging service on a worker thread. A "token" key alone issues a new registration token instead.
     */
    public AppDriver push(java.util.Map<String, String> data) {
        com.telbevel.consumer.service.AppFirebaseMessagingService service =
                Robolectric.buildService(com.telbevel.consumer.service.AppFirebaseMessagingService.class).create().get();
        Thread worker = new Thread(() -> {
            if (data.size() == 1 && data.containsKey("token")) {
                service.onNewToken(data.get("token"));
            } else {
                service.onMessageReceived(new com.google.firebase.messaging.RemoteMessage.Builder("stand-in@fcm.googleapis.com")
                        .setData(data).build());
            }
        }, "Firebase-Messaging-Intent-Handle");
        worker.start();
        try {
            worker.join(20000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        log.add("push " + data);
        return run(500);
    }

    /** The notification the app has posted last, or null. */
    public android.app.Notification notification() {
        List<android.app.Notification> posted = shadowOf((android.app.NotificationManager)
                app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        return posted.isEmpty() ? null : posted.get(posted.size() - 1);
    }

    /** Taps the posted notification: sends its PendingIntent and lets the app open what it names. */
    public AppDriver tapNotification() {
        android.app.Notification notification = notification();
        if (notification == null) {
            throw new AssertionError("no notification posted");
        }
        try {
            notification.contentIntent.send();
        } catch (android.app.PendingIntent.CanceledException e) {
            throw new IllegalStateException(e);
        }
        // the app posts its notifications auto-cancelled: a tap takes them away
        ((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        return run(500);
    }

    /** Taps the link (a ClickableSpan) over this text in a visible text view. */
    public AppDriver tapLink(String text) {
        for (View root : roots()) {
            android.text.style.ClickableSpan span = link(root, text);
            if (span != null) {
                span.onClick(root);
                return run(500);
            }
        }
        throw new AssertionError("no link '" + text + "' on " + screenName());
    }

    private static android.text.style.ClickableSpan link(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText() instanceof android.text.Spanned) {
            android.text.Spanned spanned = (android.text.Spanned) ((TextView) view).getText();
            int start = spanned.toString().indexOf(text);
            if (start >= 0) {
                android.text.style.ClickableSpan[] spans =
                        spanned.getSpans(start, start + text.length(), android.text.style.ClickableSpan.class);
                if (spans.length > 0) {
                    return spans[0];
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.text.style.ClickableSpan found = link(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scrolls the screen's largest scrolling list or view down by most of its height. */
    public AppDriver scroll() {
        View largest = null;
        for (View root : roots()) {
            largest = scrollable(root, largest);
        }
        if (largest == null) {
            throw new AssertionError("nothing to scroll on " + screenName());
        }
        if (largest instanceof android.widget.AbsListView) {
            ((android.widget.AbsListView) largest).scrollListBy(largest.getHeight() * 4 / 5);
        } else {
            largest.scrollBy(0, largest.getHeight() * 4 / 5);
        }
        return run(300);
    }

    private static View scrollable(View view, View largest) {
        if (!view.isShown()) {
            return largest;
        }
        if ((view instanceof androidx.recyclerview.widget.RecyclerView || view instanceof android.widget.ScrollView
                || view instanceof android.widget.AbsListView
                || view instanceof androidx.core.widget.NestedScrollView) && view.canScrollVertically(1)
                && (largest == null || view.getHeight() > largest.getHeight())) {
            largest = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                largest = scrollable(group.getChildAt(i), largest);
            }
        }
        return largest;
    }

    public AppDriver type(String idName, String text) {
        View view = find(idName);
        if (!(view instanceof EditText)) {
            throw new AssertionError("no text field '" + idName + "' on " + screenName());
        }
        ((EditText) view).setText(text);
        return run(200);
    }

    /**
     * Holds a QR code of the text before the scanner on screen (id barcode_scanner_view), as a user holds one before
     * the camera: zxing draws the code, dark on white, into the camera's preview frames (NV21 at the camera's preview
     * size), which the camera hands to the scanner until it has decoded one and paused.
     */
    public AppDriver qr(String text) {
        View view = find("barcode_scanner_view");
        if (!(view instanceof com.journeyapps.barcodescanner.DecoratedBarcodeView)) {
            throw new AssertionError("no scanner on " + screenName());
        }
        com.journeyapps.barcodescanner.BarcodeView scanner = ((com.journeyapps.barcodescanner.DecoratedBarcodeView) view).getBarcodeView();
        boolean shown = false;
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; run(100)) {
            if (scanner.getCameraInstance() == null) {
                if (shown) {
                    break;
                }
                continue;
            }
            // the preview surface becomes available once laid out, as the display would make it
            for (int i = 0; i < scanner.getChildCount(); i++) {
                if (scanner.getChildAt(i) instanceof android.view.TextureView && scanner.getPreviewSize() != null && !scanner.isPreviewActive()) {
                    android.view.TextureView surface = (android.view.TextureView) scanner.getChildAt(i);
                    if (surface.getSurfaceTexture() == null) {
                        surface.setSurfaceTexture(new android.graphics.SurfaceTexture(0));
                    }
                    surface.getSurfaceTextureListener().onSurfaceTextureAvailable(surface.getSurfaceTexture(),
                            surface.getWidth(), surface.getHeight());
                }
            }
            android.hardware.Camera camera = camera(scanner.getCameraInstance());
            if (camera != null && shadowOf(camera).isPreviewing()) {
                android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
                android.graphics.Rect framing = scanner.getPreviewFramingRect();
                shadowOf(camera).invokePreviewCallback(frame(text, size.width, size.height,
                        framing == null ? Math.min(size.width, size.height) / 2 : Math.min(framing.width(), framing.height()) * 4 / 5));
                shown = true;
            }
        }
        return run(500);
    }

    private static android.hardware.Camera camera(com.journeyapps.barcodescanner.camera.CameraInstance instance) {
        try {
            java.lang.reflect.Method manager = instance.getClass().getDeclaredMethod("getCameraManager");
            manager.setAccessible(true);
            return ((com.journeyapps.barcodescanner.camera.CameraManager) manager.invoke(instance)).getCamera();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An NV21 frame: the QR code of the text, dark on white, a square of the given side in the middle. */
    private static byte[] frame(String text, int width, int height, int side) {
        com.google.zxing.common.BitMatrix code;
        try {
            code = new com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, side, side);
        } catch (com.google.zxing.WriterException e) {
            throw new IllegalArgumentException(e);
        }
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 255);
        java.util.Arrays.fill(frame, width * height, frame.length, (byte) 128);
        int left = (width - code.getWidth()) / 2;
        int top = (height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    frame[(top + y) * width + left + x] = 0;
                }
            }
        }
        return frame;
    }

    /** The dialog showing over the current activity, if any. */
    private Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing() || dialog.getWindow() == null) {
            return null;
        }
        return activity(dialog.getContext()) == current() ? dialog : null;
    }

    /** The activity that a window's context wraps, if any. */
    private static Context activity(Context context) {
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    public AppDriver back() {
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.dismiss();
        } else {
            current().onBackPressed();
        }
        return run(500);
    }

    /** The view with this id name or visible text; one inside the screen (not on a pager's side page) first. */
    public View find(String idOrText) {
        List<View> roots = roots();
        int id = app.getResources().getIdentifier(idOrText, "id", app.getPackageName());
        for (View root : roots) {
            View found = id != 0 ? findShown(root, id) : null;
            if (found != null) {
                return found;
            }
        }
        for (boolean onScreen : new boolean[] {true, false}) {
            for (View root : roots) {
                View found = findText(root, idOrText, onScreen);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown view with the id (pages of a pager repeat their ids). */
    private static View findShown(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findShown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View findText(View view, String text, boolean onScreen) {
        if (!view.isShown()) {
            return null;
        }
        // a text of several lines matches as printed, its line breaks as spaces
        if (view instanceof TextView && text.equalsIgnoreCase(String.valueOf(((TextView) view).getText()).trim().replace('\n', ' '))
                && (!onScreen || view.getGlobalVisibleRect(new android.graphics.Rect()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text, onScreen);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private List<View> roots() {
        List<View> roots = popups();
        Dialog dialog = dialog();
        if (dialog != null) {
            roots.add(dialog.getWindow().getDecorView());
        }
        if (current() != null) {
            roots.add(current().getWindow().getDecorView());
        }
        return roots;
    }

    /** The popup windows shown over the current activity or its dialog (a text field's suggestions), newest first. */
    private List<View> popups() {
        List<View> popups = new ArrayList<>();
        List<View> windows = org.robolectric.util.ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews");
        for (View window : windows) {
            if (window.getClass().getName().startsWith(android.widget.PopupWindow.class.getName()) && window.isShown()
                    && activity(window.getContext()) == current()) {
                popups.add(0, window);
            }
        }
        return popups;
    }

    /** The visible texts of the popups, the dialog and the screen under them, in layout order. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View root : roots()) {
            collect(root, texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            String text = String.valueOf(((TextView) view).getText()).trim();
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The text of a toast the app showed (Robolectric keeps it in the toast's shadow). */
    private static String toastText(android.widget.Toast toast) {
        try {
            java.lang.reflect.Field text = org.robolectric.shadows.ShadowToast.class.getDeclaredField("text");
            text.setAccessible(true);
            return String.valueOf(text.get(org.robolectric.shadow.api.Shadow.extract(toast)));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public String screenName() {
        return current() == null ? "(no activity)" : current().getClass().getSimpleName();
    }

    /** Prints the screen's name and visible texts, and writes a PNG of it under target/screens. */
    public File show(String step) {
        System.out.println("== " + step + " -> " + screenName());
        for (String line : log) {
            System.out.println("   (" + line + ")");
        }
        log.clear();
        List<String> requests = backend.requests();
        for (String request : requests.subList(Math.min(requestsShown, requests.size()), requests.size())) {
            System.out.println("   (backend: " + request + ")");
        }
        requestsShown = requests.size();
        List<android.widget.Toast> toasts = shadowOf(app).getShownToasts();
        for (android.widget.Toast toast : toasts.subList(Math.min(toastsShown, toasts.size()), toasts.size())) {
            System.out.println("   (toast: " + toastText(toast) + ")");
        }
        toastsShown = toasts.size();
        for (String text : texts()) {
            System.out.println("   " + text.replace('\n', ' '));
        }
        if (current() == null) {
            return null;
        }
        View root = current().getWindow().getDecorView();
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.getWindow().getDecorView().draw(canvas);
        }
        File file = new File("target/screens", String.format("%02d-%s.png", ++screenshots, screenName()));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        System.out.println("   [" + file + "]");
        return file;
    }
}
