/*
 * Formats a card number field into groups of four digits separated by spaces as the user types,
 * and tells an optional callback whether at least six digits are present. beforeTextChanged
 * records the old length and counts its spaces. onTextChanged copies the new text into a shared
 * buffer and uses selfChange to decide whether to reformat. afterTextChanged rebuilds the text,
 * writes it back and restores the cursor. Its setText call re-enters all three methods, and
 * selfChange keeps that nested pass from reformatting again.
 */
package com.didi.payment.creditcard.global.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

public class CardNumberFormatWatcher implements TextWatcher {
    /**
     * Lengths before and after the edit, and the number of spaces in the old text; the space count
     * lets the cursor step past spaces that formatting adds.
     */
    int oldLength = 0,newLength = 0,cursorPosition = 0,spaceCount = 0;
    boolean selfChange;
    private EditText editText;
    private StringBuffer digits = new StringBuffer();
    private CardNumberCallback callback;
    public CardNumberFormatWatcher(EditText editText) {
        this.editText = editText;
    }
    public void setCallback(CardNumberCallback callback) {
        this.callback = callback;
    }

    @Override
    public void beforeTextChanged(CharSequence input, int start, int count, int after) {
        oldLength = input.length();
        if(digits.length() > 0)
            digits.delete(0,digits.length());
        spaceCount = 0;
        for(int i = 0;i < input.length();i++) {
            if(input.charAt(i) == ' ')
                spaceCount++;
        }
    }
    @Override
    public void onTextChanged(CharSequence input, int start, int before, int count) {
        newLength = input.length();
        digits.append(input.toString());
        // The flag flips only when the length changed and is over 3; in the nested call from
        // setText it was true, so it ends false either way and the nested afterTextChanged does
        // nothing.
        if(newLength != oldLength && newLength > 3) {
            if(selfChange == false)
                selfChange = true;
            else
                selfChange = false;
        }
        else
            selfChange = false;

    }
    @Override
    public void afterTextChanged(Editable text) {
        if(selfChange == true) {
            int count = 0;
            // Remove white spaces

            for(int i = 0;i < digits.length();) {
                if(digits.charAt(i) == ' ')
                    digits.deleteCharAt(i);
                else
                    i++;
            }
            // Insert a space after every group of four digits
            for(int i = 0;i < digits.length();i++) {
                // The indexes account for spaces already inserted, so 12345678 becomes 1234 5678,
                // and a ninth digit gets a second space at index 9.
                if(i == 4 || i == 9 || i == 14 || i == 19 || i == 24) {
                    digits.insert(i, ' ');
                    count++;
                }
            }
            cursorPosition = editText.getSelectionEnd();
            // For example, typing a fifth digit into text with no spaces gives count 1 and
            // spaceCount 0, so the cursor moves one step right.
            if(count > spaceCount)
                cursorPosition += count - spaceCount;
            String newText = digits.toString();
            cursorPosition = Math.min(cursorPosition, newText.length());
            cursorPosition = Math.max(cursorPosition, 0);
            cursorPosition = Math.min(cursorPosition, 23);

            editText.setText(newText);
            Selection.setSelection(editText.getText(), cursorPosition);
            selfChange = false;
            String digit = com.didi.payment.creditcard.base.util.CardNumberUtil.getDigits(text.toString());

            // Fewer than six digits reports incomplete; otherwise the digit string goes to
            // onComplete.
            if (digit.length()<6){
                if (callback!=null){
                    callback.onIncomplete();
                }
            }else {
                if (callback!=null){
                    callback.onComplete(digit);
                }
            }

        }

    }
    public interface CardNumberCallback {
        void onComplete(String num);
        void onIncomplete();
    }
}
