/*
 * Reformats a card-number EditText into groups of four digits separated by spaces as the user
 * types, then hands the digits to an optional listener. beforeTextChanged records the old length
 * and space count, onTextChanged copies the new text into buffer and marks a change only when the
 * length moved, and afterTextChanged rebuilds the text and places the cursor.
 */
package com.didi.payment.creditcard.china.view.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 1, format number
 * 2, check bin
 */
public class CardNoWatcher implements TextWatcher {

    private EditText       editText;

    private CardBinCheckListener checkListener;

    private int     beforeTextLength = 0;
    private boolean isChanged;
    private int     beforeSpaceCount = 0;
    private StringBuffer buffer = new StringBuffer();

    public CardNoWatcher(EditText editText) {
        this.editText = editText;
    }

    public void setCheckListener(CardBinCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        beforeTextLength = s.length();
        beforeSpaceCount = 0;
        if (buffer.length() > 0) {
            buffer.delete(0, buffer.length());
        }
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == ' ') {
                beforeSpaceCount++;
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        buffer.append(s.toString());
        // This guard also absorbs the re-entrant pass caused by setText in afterTextChanged:
        // isChanged is still true then, so that pass clears it and returns, and the nested
        // afterTextChanged does nothing.
        if (s.length() == beforeTextLength || isChanged) {
            isChanged = false;
            return;
        }
        isChanged = true;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (isChanged) {
            int afterSpaceCount = 0;
            for (int i = 0; i < buffer.length(); i++) {
                if (buffer.charAt(i) == ' ') {
                    buffer.deleteCharAt(i);
                    i--;
                }
            }
            for (int i = 0; i < buffer.length(); i++) {
                // Each insertion shifts later characters, so these positions already count earlier
                // spaces: 16 digits become "1234 5678 9012 3456", and a space at 19 appears only
                // once more than 19 digits are present.
                if (i == 4 || i == 9 || i == 14 || i == 19) {
                    buffer.insert(i, ' ');
                    afterSpaceCount++;
                }
            }
            int index = editText.getSelectionEnd();
            // Typing "12345" turns zero spaces into one, so a cursor at 5 moves to 6, past the new
            // space; when spaces drop, the cursor is not moved back, and the clamp below keeps it
            // inside the new text.
            if (afterSpaceCount > beforeSpaceCount) {
                index = index + (afterSpaceCount - beforeSpaceCount);
            }
            String str = buffer.toString();
            editText.setText(str);
            index = Math.max(Math.min(index, editText.getText().length()), 0);
            Selection.setSelection(editText.getText(), index);
            isChanged = false;

            String binCode = s.toString().trim().replaceAll(" ", "");

            if (this.checkListener != null) {
                this.checkListener.check(binCode);
            }
        }
    }


    public interface CardBinCheckListener {

        void check(String binCode);
    }
}
