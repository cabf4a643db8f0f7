/*
 * Restricts text input to digits, optionally with a leading sign and one decimal point. The
 * constructor picks the accepted character set from acceptedCharTable by a two-bit choice. filter
 * first lets NumberKeyListener drop characters outside that set. It then scans the existing text
 * and the incoming text to strip a misplaced or repeated sign or an extra decimal point. Instances
 * built by fromString keep both flags false, so filter returns the base result unchanged for them.
 */
package com.didi.sdk.payment.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.NumberKeyListener;

/**
 *   Number key listener that accepts an optional leading '+'/'-' sign
 *   and at most one decimal point.
 */
@Deprecated
public class SignedNumberKeyListener extends NumberKeyListener {

    @Override
    protected char[] getAcceptedChars() {
        return acceptedChars;
    }

    private char[] acceptedChars;
    private boolean allowSign;
    private boolean allowDecimal;

    public SignedNumberKeyListener() {
        this(false, false);
    }

    public SignedNumberKeyListener(boolean sign, boolean decimal) {
        allowSign = sign;
        allowDecimal = decimal;

        // Bit 1 allows a sign and bit 2 a decimal point: sign only gives 1 (digits plus '-' and
        // '+'), both give 3.
        int choice = (sign ? 1 : 0) | (decimal ? 2 : 0);
        acceptedChars = acceptedCharTable[choice];
    }

    public static SignedNumberKeyListener fromString(String accepted) {
        SignedNumberKeyListener dim = new SignedNumberKeyListener();
        dim.acceptedChars = new char[accepted.length()];
        accepted.getChars(0, accepted.length(), dim.acceptedChars, 0);
        return dim;
    }

    private static SignedNumberKeyListener[] cachedInstances = new SignedNumberKeyListener[4];

    @Override
    public CharSequence filter(
            CharSequence source, int start, int end,
            Spanned dest, int dstart, int dend) {
        // The base filter removes characters not in getAcceptedChars and returns null when it
        // keeps the source range unchanged.
        CharSequence out = super.filter(source, start, end, dest, dstart, dend);

        if (!allowSign && !allowDecimal)
            return out;

        // Continues the checks on the already filtered text, whose indices start at 0.
        if (out != null) {
            source = out;
            start = 0;
            end = out.length();
        }

        int sign = -1;
        int decimal = -1;
        int dlen = dest.length();

        /*
         * Find the position of the decimal point and the '+'/'-' sign
         * in the current text.
         */

        for (int i = 0; i < dstart; i++) {
            char c = dest.charAt(i);

            if (isSignChar(c)) {
                sign = i;
            } else if (isDecimalPoint(c)) {
                decimal = i;
            }
        }

        // Scans the text after the replaced range; a sign there means the new text would land in
        // front of it, so the whole edit is rejected.
        for (int i = dend; i < dlen; i++) {
            char c = dest.charAt(i);
            if (isSignChar(c)) {
                return "";   // Nothing can be inserted in front of the sign.
            } else if (isDecimalPoint(c)) {
                decimal = i;
            }
        }

        /*
         * Strip sign and decimal point characters from the source that
         * are not allowed. At most one decimal point is allowed.
         */

        SpannableStringBuilder stripped = null;

        // Goes backwards so that deleting a character from stripped leaves the positions of
        // characters not yet visited unchanged.
        for (int i = end - 1; i >= start; i--) {
            char c = source.charAt(i);
            boolean strip = false;

            if (isSignChar(c)) {
                // A sign is kept only as the first incoming character and only when inserting at
                // the start of the field.
                if (i != start || dstart != 0) {
                    /*
                     * Sign must be the first character.
                     */
                    strip = true;
                } else if (sign >= 0) {
                    /*
                     * There was already a sign.
                     */
                    strip = true;
                } else {
                    sign = i;
                }
            } else if (isDecimalPoint(c)) {
                // Example: with "1.5" in the field, typing "." finds the existing point at index 1
                // and the new one is stripped.
                if (decimal >= 0) {
                    /*
                     * There was already a decimal point.
                     */
                    strip = true;
                } else {
                    decimal = i;
                }
            }

            if (strip) {
                // A single incoming character that fails is rejected by returning "", which blocks
                // the edit.
                if (end == start + 1) {
                    return "";   // Only parsing one char and it's not ok
                }

                if (stripped == null) {
                    // The copy is made only on the first strip and starts at start, hence the
                    // offsets in the delete below.
                    stripped = new SpannableStringBuilder(source, start, end);
                }

                stripped.delete(i - start, i + 1 - start);
            }
        }

        // Returning null keeps the source as it is; the stripped copy wins over the base filter
        // output.
        if (stripped != null) {
            return stripped;
        } else if (out != null) {
            return out;
        } else {
            return null;
        }
    }

    private static boolean isSignChar(char c) {
        return (c == '-') || (c == '+');
    }

    private static boolean isDecimalPoint(char c) {
        return (c == '.');
    }

    @Override
    public int getInputType() {
        return 128;
    }

    /**
     * Rows are indexed by the choice bitmask built in the constructor, so their order must match
     * the bits.
     */
    private static final char[][] acceptedCharTable = {
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',},
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '-', '+',},
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.'},
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '-', '+', '.'}
    };
}
