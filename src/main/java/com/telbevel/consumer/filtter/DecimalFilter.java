package com.telbevel.consumer.filtter;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Limits an amount field to a number of digits before and after the decimal point. For example,
 * new DecimalFilter(8, 2) accepts "12345678.99" and "0.5" but rejects a ninth whole digit or a
 * third decimal.
 */
public class DecimalFilter implements InputFilter {

    private final Pattern pattern;

    /**
     * @param digitsBeforeZero the most digits allowed before the decimal point
     * @param digitsAfterZero  the most digits allowed after the decimal point
     */
    public DecimalFilter(int digitsBeforeZero, int digitsAfterZero) {
        pattern = Pattern.compile("[0-9]{0," + digitsBeforeZero + "}(\\.[0-9]{0," + digitsAfterZero + "})?");
    }

    /**
     * The edit is checked on the text it would produce; when that text does not fit, the edit is
     * dropped.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (pattern.matcher(result).matches()) {
            return null;
        }
        return "";
    }
}
