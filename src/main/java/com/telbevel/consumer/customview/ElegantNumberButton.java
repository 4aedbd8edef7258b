package com.telbevel.consumer.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Counter with a "-" button, the current number and a "+" button. A tap moves the number by one
 * within the range and reports the change to the OnValueChangeListener. setNumber changes the
 * number without notifying, so a listener can use it to put the old value back.
 */
public class ElegantNumberButton extends LinearLayout {

    private TextView subtractButton;
    private TextView numberTextView;
    private TextView addButton;

    private int initialNumber = 0;
    private int finalNumber = Integer.MAX_VALUE;
    private int currentNumber = 0;
    private int lastNumber = 0;
    private OnValueChangeListener mOnValueChangeListener;

    public ElegantNumberButton(Context context) {
        super(context);
        init(context);
    }

    public ElegantNumberButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ElegantNumberButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        subtractButton = createTextView(context, "\u2212");
        numberTextView = createTextView(context, String.valueOf(currentNumber));
        addButton = createTextView(context, "+");
        numberTextView.setMinEms(2);

        addView(subtractButton);
        addView(numberTextView);
        addView(addButton);

        subtractButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setNumber(String.valueOf(currentNumber - 1), true);
            }
        });
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setNumber(String.valueOf(currentNumber + 1), true);
            }
        });
    }

    private TextView createTextView(Context context, String text) {
        TextView textView = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setText(text);
        return textView;
    }

    /**
     * Shows the given number, kept inside the range, without calling the listener.
     */
    public void setNumber(String number) {
        setNumber(number, false);
    }

    /**
     * Values outside the range are clamped: with range 0 to 99, "120" shows 99. The listener hears
     * only a real change, so a tap on "-" at the lower bound reports nothing.
     */
    private void setNumber(String number, boolean notifyListener) {
        lastNumber = currentNumber;
        currentNumber = Integer.parseInt(number);
        if (currentNumber > finalNumber) {
            currentNumber = finalNumber;
        }
        if (currentNumber < initialNumber) {
            currentNumber = initialNumber;
        }
        numberTextView.setText(String.valueOf(currentNumber));
        if (notifyListener && mOnValueChangeListener != null && lastNumber != currentNumber) {
            mOnValueChangeListener.onValueChange(this, lastNumber, currentNumber);
        }
    }

    /**
     * Sets the lowest and highest number the buttons can reach. The shown number is not changed
     * until the next tap or setNumber.
     */
    public void setRange(int startingNumber, int endingNumber) {
        this.initialNumber = startingNumber;
        this.finalNumber = endingNumber;
    }

    public void setOnValueChangeListener(OnValueChangeListener onValueChangeListener) {
        this.mOnValueChangeListener = onValueChangeListener;
    }

    public interface OnValueChangeListener {
        void onValueChange(ElegantNumberButton view, int oldValue, int newValue);
    }
}
