package com.telbevel.consumer.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Hides the soft keyboard of the given activity.
 */
public class HideKeyboard {

    private Activity activity;

    public HideKeyboard(Activity activity) {
        this.activity = activity;
    }

    /**
     * Hides the keyboard from the view that has the focus. When nothing has the focus, the
     * window's decor view is used, so the keyboard still goes away.
     */
    public void hideKeyboard() {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Hides the keyboard opened for the given edit text.
     *
     * @param editText the field that owns the keyboard
     */
    public void hideKeyboardwithedittext(EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
