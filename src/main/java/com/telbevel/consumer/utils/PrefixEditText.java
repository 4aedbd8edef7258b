package com.telbevel.consumer.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An edit text that draws a fixed prefix, such as a country code, before the text the user
 * types. The prefix is the view's tag (a String), so getText() holds only what was typed. For
 * example, with the tag "+91 " and the input "9876543210", the field shows "+91 9876543210"
 * while getText() gives "9876543210".
 * <p>
 * Set the tag before the view is first laid out; the left padding is widened once, on the first
 * measure, to make room for the prefix.
 */
public class PrefixEditText extends AppCompatEditText {

    /**
     * Left padding before the prefix was added; -1 until the first measure.
     */
    private float originalLeftPadding = -1;

    public PrefixEditText(Context context) {
        super(context);
    }

    public PrefixEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrefixEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        calculatePrefix();
    }

    /**
     * Moves the text right by the width of the prefix.
     */
    private void calculatePrefix() {
        if (originalLeftPadding == -1) {
            String prefix = getPrefix();
            float textWidth = getPaint().measureText(prefix);
            originalLeftPadding = getCompoundPaddingLeft();
            setPadding((int) (textWidth + originalLeftPadding), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn on the first line's baseline, at the padding the text had before the prefix.
        canvas.drawText(getPrefix(), originalLeftPadding + getScrollX(), getLineBounds(0, null), getPaint());
    }

    private String getPrefix() {
        Object tag = getTag();
        return tag == null ? "" : tag.toString();
    }
}
