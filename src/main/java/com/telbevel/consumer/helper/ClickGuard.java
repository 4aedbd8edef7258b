package com.telbevel.consumer.helper;

import android.os.SystemClock;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Stops repeated taps on a view from running its click listener more than once in a short time.
 * <p>
 * It wraps the OnClickListener the view already has, so it must be applied after
 * setOnClickListener. A view without a listener is left as it is.
 */
public class ClickGuard {

    /**
     * Taps that come within this many milliseconds of the last accepted one are ignored.
     */
    private static final long WATCH_PERIOD_MILLIS = 1000;

    private ClickGuard() {
    }

    /**
     * Guards every given view.
     *
     * @param view   the first view to guard
     * @param others more views to guard
     */
    public static void guard(View view, View... others) {
        guardView(view);
        if (others != null) {
            for (View other : others) {
                guardView(other);
            }
        }
    }

    private static void guardView(View view) {
        if (view == null) {
            return;
        }
        View.OnClickListener listener = getOnClickListener(view);
        if (listener == null || listener instanceof GuardedOnClickListener) {
            return;
        }
        view.setOnClickListener(new GuardedOnClickListener(listener));
    }

    /**
     * View has no getter for its click listener, so it is read from View.mListenerInfo.
     */
    private static View.OnClickListener getOnClickListener(View view) {
        try {
            Field listenerInfoField = View.class.getDeclaredField("mListenerInfo");
            listenerInfoField.setAccessible(true);
            Object listenerInfo = listenerInfoField.get(view);
            if (listenerInfo == null) {
                return null;
            }
            Field clickListenerField = listenerInfo.getClass().getDeclaredField("mOnClickListener");
            clickListenerField.setAccessible(true);
            return (View.OnClickListener) clickListenerField.get(listenerInfo);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Passes a click to the wrapped listener only when the last passed click is older than the
     * watch period.
     */
    private static class GuardedOnClickListener implements View.OnClickListener {

        private final View.OnClickListener wrapped;
        private long lastClickTime;

        GuardedOnClickListener(View.OnClickListener wrapped) {
            this.wrapped = wrapped;
        }

        @Override
        public void onClick(View v) {
            long now = SystemClock.elapsedRealtime();
            if (lastClickTime != 0 && now - lastClickTime < WATCH_PERIOD_MILLIS) {
                return;
            }
            lastClickTime = now;
            wrapped.onClick(v);
        }
    }
}
