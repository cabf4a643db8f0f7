/*
 * Groups a card number into blocks of four digits separated by spaces, keeping the cursor near the
 * same digit. beforeTextChanged records the old length and space count, and onTextChanged copies
 * the new text into buffer and decides whether to reformat. afterTextChanged rebuilds buffer,
 * writes it back and passes the space-free number to the listener.
 */
package com.didi.payment.creditcard.global.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

import com.didi.payment.creditcard.base.utils.PaymentTextUtil;

public class CardNoWatcher implements TextWatcher {

    public interface CardBinCheckListener {
        void check(String tempText);

        void reset();
    }

    private CardBinCheckListener checkListener;

    boolean isChanged;

    int beforeTextLength = 0;
    int textLength = 0;
    int location = 0;
    int beforeSpaceCount = 0;
    private StringBuffer buffer = new StringBuffer();

    private EditText editText;

    public CardNoWatcher(EditText editText) {
        this.editText = editText;
    }

    public void setCheckListener(CardBinCheckListener listener) {
        checkListener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        beforeTextLength = s.length();
        // The buffer is emptied on each edit so it holds only the text appended in onTextChanged.
        if (buffer.length() > 0) {
            buffer.delete(0, buffer.length());
        }
        beforeSpaceCount = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == ' ') {
                beforeSpaceCount++;
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        textLength = s.length();
        buffer.append(s.toString());
        // Reformatting happens only when the length changed and exceeds 3. The nested call from
        // setText finds isChanged already true and clears it, so the rewrite is not formatted
        // again.
        if (textLength != beforeTextLength && textLength > 3) {
            if (!isChanged) {
                isChanged = true;
                return;
            }
        }
        isChanged = false;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (isChanged) {
            int index = 0;
            while (index < buffer.length()) {
                if (buffer.charAt(index) == ' ') {
                    buffer.deleteCharAt(index);
                } else {
                    index++;
                }
            }

            index = 0;
            int spaceCount = 0;
            while (index < buffer.length()) {
                // Spaces go at 4, 9, 14, 19 and 24, so each group after an earlier space has four
                // digits: "12345678" becomes "1234 5678".
                if (index == 4 || index == 9 || index == 14 || index == 19 || index == 24) {
                    buffer.insert(index, ' ');
                    spaceCount++;
                }
                index++;
            }

            location = editText.getSelectionEnd();
            // The cursor moves forward by the number of new spaces. Typing a fifth digit turns
            // "12345" into "1234 5", with one space where there were none, so the cursor moves
            // from 5 to 6.
            if (spaceCount > beforeSpaceCount) {
                location += (spaceCount - beforeSpaceCount);
            }

            String tempStr = buffer.toString();
            location = Math.min(location, tempStr.length());
            location = Math.max(location, 0);
            // The cursor is kept within 0, the text length and a cap of 23.
            location = Math.min(location, 23);
            editText.setText(tempStr);
            Selection.setSelection(editText.getText(), location);
            isChanged = false;


            // bin check
            tempStr = s.toString();
            // Spaces are removed before the BIN callbacks. Under six characters calls reset;
            // otherwise check gets the digits, and nothing is called while no listener is set.
            tempStr = PaymentTextUtil.replaceAllSpace(tempStr);
            if (tempStr.length() < 6) {
                if (null != this.checkListener) {
                    this.checkListener.reset();
                }
            } else if (null != this.checkListener) {
                this.checkListener.check(tempStr);

            }
        }
    }
}
