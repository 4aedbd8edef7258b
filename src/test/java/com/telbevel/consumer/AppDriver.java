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
    /** Intents the app sent outside itself (share sheets, the browser, ...), oldest first. */
    public final List<Intent> outside = new ArrayList<>();
    private int screenshots;
    private final Canvas frame = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
    private int requestsShown;

    public AppDriver() {
        // Each test is a fresh process: singletons still holding the previous test's application are dropped.
        reset("com.telbevel.consumer.helper.AppSharedPreference");
        reset("com.telbevel.consumer.apptypeface.AppTypeFace");
        reset("com.telbevel.consumer.helper.ToastMessage");
        reset("com.telbevel.consumer.service.LocationWorker");
        reset("org.greenrobot.eventbus.EventBus");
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
                Manifest.permission.READ_EXTERNAL_STORAGE);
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
        do {
            // the main looper's clock moves with real time, so delayed posts run when they are due
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            // a frame, as the screen would draw one: scrolling animations (a drawer opening) advance when drawn
            if (current() != null) {
                current().getWindow().getDecorView().draw(frame);
            }
            Intent started;
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                startService(started);
            }
            while ((started = shadowOf(app).getNextStartedActivity()) != null) {
                startActivity(started);
            }
            while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                Activity finished = stack.pop().pause().stop().destroy().get();
                if (!stack.isEmpty()) {
                    returnResult(finished, stack.peek().get());
                    stack.peek().restart().resume();
                }
            }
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

    /** Hands a finished activity's result to the activity (or fragment) that started it for a result. */
    private static void returnResult(Activity finished, Activity caller) {
        try {
            Object shadow = org.robolectric.shadow.api.Shadow.extract(androidx.test.platform.app.InstrumentationRegistry.getInstrumentation());
            java.lang.reflect.Method lookup = shadow.getClass().getDeclaredMethod("getTargetAndRequestCodeForIntent", Intent.class);
            lookup.setAccessible(true);
            Object target = lookup.invoke(shadow, finished.getIntent());
            java.lang.reflect.Field requestCode = target.getClass().getDeclaredField("requestCode");
            requestCode.setAccessible(true);
            if (requestCode.getInt(target) < 0) {
                return;
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            return;
        }
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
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
        touch(view);
        return run(500);
    }

    /**
     * Acts as a touch at the view's centre would: clicks the view when it is clickable, else its nearest clickable
     * ancestor; a row of an AdapterView with no clickable view under the touch gets the list's item click.
     */
    private static void touch(View view) {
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

    /** Scrolls the screen's largest scrolling list or view down by most of its height. */
    public AppDriver scroll() {
        View largest = null;
        for (View root : roots()) {
            largest = scrollable(root, largest);
        }
        if (largest == null) {
            throw new AssertionError("nothing to scroll on " + screenName());
        }
        largest.scrollBy(0, largest.getHeight() * 4 / 5);
        return run(300);
    }

    private static View scrollable(View view, View largest) {
        if (!view.isShown()) {
            return largest;
        }
        if ((view instanceof androidx.recyclerview.widget.RecyclerView || view instanceof android.widget.ScrollView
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

    /** The dialog showing over the current activity, if any. */
    private Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing() || dialog.getWindow() == null) {
            return null;
        }
        Context context = dialog.getContext();
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context == current() ? dialog : null;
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
            View found = id != 0 ? root.findViewById(id) : null;
            if (found != null && found.isShown()) {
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

    private static View findText(View view, String text, boolean onScreen) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equalsIgnoreCase(String.valueOf(((TextView) view).getText()).trim())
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
        List<View> roots = new ArrayList<>();
        Dialog dialog = dialog();
        if (dialog != null) {
            roots.add(dialog.getWindow().getDecorView());
        }
        if (current() != null) {
            roots.add(current().getWindow().getDecorView());
        }
        return roots;
    }

    /** The visible texts of the screen (and of a dialog over it), in layout order. */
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
        for (String text : texts()) {
            System.out.println("   " + text.replace('\n', ' '));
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
