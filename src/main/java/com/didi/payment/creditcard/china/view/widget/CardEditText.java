/*
 * Wraps AppCompatEditText so a card field can format itself as the user types. setType sets the
 * keyboard and, for the number and date fields, attaches a Formatter that rebuilds the text after
 * each edit. That Formatter first strips every non-digit and then re-inserts its separator, so
 * pasted or hand-typed separators are rewritten in place. normalColor is captured once in each
 * constructor, so resetError can restore the color that showError overrode.
 */
package com.didi.payment.creditcard.china.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The input of a card field: the card number (grouped by four digits), the expiry date (MM/YY) or
 * the security code. Its text is read without the spaces of the grouping; an error shows as red
 * text until it is reset.
 */
public class CardEditText extends AppCompatEditText {

    public enum TYPE {
        CARD_NUMBER, DATE, CVV
    }

    private static final int ERROR_COLOR = Color.RED;

    /**
     * Read right after super() so it reflects the theme, style and XML attributes; a later
     * setTextColor from outside is not tracked here.
     */
    private int normalColor;
    /**
     * Set while a Formatter rewrites the text, because s.replace fires afterTextChanged again on
     * the same Editable; without this guard the watcher would re-enter itself. One flag serves
     * every Formatter of this view.
     */
    private boolean formatting;

    public CardEditText(Context context) {
        super(context);
        normalColor = getCurrentTextColor();
    }

    public CardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalColor = getCurrentTextColor();
    }

    public CardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        normalColor = getCurrentTextColor();
    }

    public void setType(TYPE type) {
        switch (type) {
            case CARD_NUMBER:
                setInputType(InputType.TYPE_CLASS_NUMBER);
                addTextChangedListener(new Formatter(4, ' ', true));
                break;
            case DATE:
                setInputType(InputType.TYPE_CLASS_NUMBER);
                addTextChangedListener(new Formatter(2, '/', false));
                break;
            // No Formatter here: the security code stays plain digits, masked by the password
            // variation.
            case CVV:
                setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
        }
    }

    /** Replaces the input filters with this one length limit (separators count). */
    public void setMaxLength(int maxLength) {
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public String getTextString() {
        return getText() == null ? "" : getText().toString();
    }

    /**
     * Only spaces go, so a date keeps its slash ("12/25" stays "12/25").
     */
    public String getTextWithoutSpace() {
        return getTextString().replace(" ", "");
    }

    public void showError() {
        setTextColor(ERROR_COLOR);
    }

    public void resetError() {
        setTextColor(normalColor);
    }

    /**
     * Puts the separator after every group of digits (every group, or only the first), keeping
     * the digits as typed.
     */
    private class Formatter implements TextWatcher {
        private final int group;
        private final char separator;
        private final boolean repeat;

        Formatter(int group, char separator, boolean repeat) {
            this.group = group;
            this.separator = separator;
            this.repeat = repeat;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (formatting) {
                return;
            }
            StringBuilder digits = new StringBuilder();
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (Character.isDigit(c)) {
                    digits.append(c);
                }
            }
            StringBuilder formatted = new StringBuilder();
            for (int i = 0; i < digits.length(); i++) {
                // A separator goes before digit index i when i is a multiple of group. With
                // repeat, every boundary gets one: 16 digits with group 4 give "4111 1111 1111
                // 1111". Without repeat, only the first boundary (i == group) does: "1225" with
                // group 2 gives "12/25", and "122" gives "12/2".
                if (i > 0 && i % group == 0 && (repeat || i == group)) {
                    formatted.append(separator);
                }
                formatted.append(digits.charAt(i));
            }
            // Replacing only when the text differs keeps an already formatted text, such as the
            // one this watcher just wrote, from being rewritten again.
            if (!formatted.toString().equals(s.toString())) {
                formatting = true;
                s.replace(0, s.length(), formatted);
                formatting = false;
            }
        }
    }
}
