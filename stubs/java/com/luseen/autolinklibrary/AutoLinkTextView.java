// Stand-in for luseen AutoLinkTextView (not served here): a TextView whose setAutoLinkText finds
// the phone numbers and/or custom-regex matches in the text, colours them, and reports a tap on
// one to the AutoLinkOnClickListener with its mode and matched text. A pressed link is drawn in
// the selected-state colour.
package com.luseen.autolinklibrary;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.EnumSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AutoLinkTextView extends TextView {

    private static final int MIN_PHONE_DIGITS = 7;

    private final Set<AutoLinkMode> modes = EnumSet.noneOf(AutoLinkMode.class);
    private Pattern customPattern;
    private int customModeColor;
    private int defaultModeColor;
    private int selectedStateColor;
    private AutoLinkOnClickListener listener;

    public AutoLinkTextView(Context context) {
        this(context, null);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        defaultModeColor = getLinkTextColors() != null ? getLinkTextColors().getDefaultColor() : Color.BLUE;
        customModeColor = defaultModeColor;
        selectedStateColor = defaultModeColor;
    }

    public void addAutoLinkMode(AutoLinkMode... autoLinkModes) {
        for (AutoLinkMode mode : autoLinkModes) {
            modes.add(mode);
        }
    }

    public void setCustomRegex(String regex) {
        customPattern = regex == null ? null : Pattern.compile(regex);
    }

    public void setCustomModeColor(int color) {
        customModeColor = color;
        invalidate();
    }

    public void setSelectedStateColor(int color) {
        selectedStateColor = color;
        invalidate();
    }

    public void setAutoLinkOnClickListener(AutoLinkOnClickListener autoLinkOnClickListener) {
        listener = autoLinkOnClickListener;
    }

    /** Shows the text with a tappable span on each match of the added modes. */
    public void setAutoLinkText(String text) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (modes.contains(AutoLinkMode.MODE_CUSTOM) && customPattern != null) {
            addSpans(spannable, customPattern, AutoLinkMode.MODE_CUSTOM);
        }
        if (modes.contains(AutoLinkMode.MODE_PHONE)) {
            addSpans(spannable, Patterns.PHONE, AutoLinkMode.MODE_PHONE);
        }
        setHighlightColor(Color.TRANSPARENT);
        setMovementMethod(new PressMovementMethod());
        setText(spannable, BufferType.SPANNABLE);
    }

    private void addSpans(SpannableString spannable, Pattern pattern, AutoLinkMode mode) {
        Matcher matcher = pattern.matcher(spannable);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            if (start == end || spannable.getSpans(start, end, LinkSpan.class).length > 0) {
                continue;
            }
            String matched = matcher.group();
            if (mode == AutoLinkMode.MODE_PHONE && matched.replaceAll("\\D", "").length() < MIN_PHONE_DIGITS) {
                continue;
            }
            spannable.setSpan(new LinkSpan(mode, matched), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private class LinkSpan extends ClickableSpan {
        final AutoLinkMode mode;
        final String matched;
        boolean pressed;

        LinkSpan(AutoLinkMode mode, String matched) {
            this.mode = mode;
            this.matched = matched;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (pressed) {
                ds.setColor(selectedStateColor);
            } else {
                ds.setColor(mode == AutoLinkMode.MODE_CUSTOM ? customModeColor : defaultModeColor);
            }
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onAutoLinkTextClick(mode, matched);
            }
        }
    }

    /** LinkMovementMethod that also marks the link under the finger as pressed. */
    private static class PressMovementMethod extends LinkMovementMethod {
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getActionMasked();
            LinkSpan hit = null;
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                hit = spanAt(widget, buffer, event);
            }
            for (LinkSpan span : buffer.getSpans(0, buffer.length(), LinkSpan.class)) {
                span.pressed = span == hit;
            }
            widget.invalidate();
            return super.onTouchEvent(widget, buffer, event);
        }

        private static LinkSpan spanAt(TextView widget, Spannable buffer, MotionEvent event) {
            Layout layout = widget.getLayout();
            if (layout == null) {
                return null;
            }
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            int line = layout.getLineForVertical(y);
            int offset = layout.getOffsetForHorizontal(line, x);
            LinkSpan[] spans = buffer.getSpans(offset, offset, LinkSpan.class);
            return spans.length > 0 ? spans[0] : null;
        }
    }
}
