/*
 * Formats an EditText as up to 11 digits grouped as ddd.ddd.ddd-dd, 14 characters at most.
 * beforeTextChanged saves the previous text and onTextChanged trims overflow and separators left
 * dangling by a deletion. afterTextChanged rewrites the whole text and restores the cursor. The
 * isChanged flag keeps the nested callbacks raised by that rewrite from formatting again.
 */
package com.didi.payment.creditcard.global.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class CPFWatcher implements TextWatcher {

    private static final int MAX_LENGTH = 14;
    private static final int INSERT_INDEX_1 = 3;
    private static final int INSERT_INDEX_2 = 7;
    private static final int INSERT_INDEX_3 = 11;
    private static final char CHAR_DOT = '.';
    private static final char CHAR_LINE = '-';

    private String mPreContent;
    private EditText mEditText;
    private boolean isChanged;

    public CPFWatcher(EditText editText) {
        mEditText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        mPreContent = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int currLength = mEditText.getText().length();
        if (currLength > MAX_LENGTH) {
            mEditText.getText().delete(MAX_LENGTH, currLength);
        } else if (currLength < mPreContent.length()) {
            String tmpContent = mPreContent;
            char c = tmpContent.charAt(tmpContent.length() - 1);
            if (c == CHAR_DOT || c == CHAR_LINE) {
                mEditText.getText().delete(currLength - 1, currLength);
            }
        }

        // The flag flips on each call: a user edit sets it for afterTextChanged, and the nested
        // call caused by setText clears it.
        if (isChanged) {
            isChanged = false;
            return;
        }
        isChanged = true;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (isChanged) {
            boolean isAdded = true;
            if (s.length() < mPreContent.length()) {
                isAdded = false;
            }
            String result = formatCPF(s.toString());

            // position
            int selectionIndex = mEditText.getSelectionEnd();
            // When text was added, the cursor moves by the separators formatting added: "1234"
            // with the cursor at 4 becomes "123.4", one longer, so the cursor goes to 5.
            if (isAdded) {
                selectionIndex = selectionIndex + result.length() - mEditText.getText().length();
            }
            // The cursor is clamped to the formatted text so setSelection stays in range.
            selectionIndex = Math.max(0, selectionIndex);
            selectionIndex = Math.min(result.length(), selectionIndex);

            mEditText.setText(result);
            mEditText.setSelection(selectionIndex);
        }
    }

    /**
     * Returns "" for null; otherwise it strips spaces, dots and dashes, keeps the first 11
     * characters and inserts the three separators.
     */
    private String formatCPF(String text) {

        if (text == null) {
            return "";
        }

        text = text.replace(" ", "")
                .replace(".", "")
                .replace("-", "");

        if (text.length() > 11) {
            text = text.substring(0, 11);
        }
        StringBuilder stringBuilder = new StringBuilder(text);
        insertSymbol(stringBuilder, INSERT_INDEX_1, CHAR_DOT);
        insertSymbol(stringBuilder, INSERT_INDEX_2, CHAR_DOT);
        insertSymbol(stringBuilder, INSERT_INDEX_3, CHAR_LINE);
        return stringBuilder.toString();
    }

    /**
     * The symbol is added when the text ends exactly at the index, giving a trailing separator, or
     * when another character sits there. Indexes 7 and 11 count the symbols already inserted
     * before them.
     */
    private void insertSymbol(StringBuilder stringBuilder, int insertIndex, char insertChar) {
        if (stringBuilder.length() == insertIndex) {
            stringBuilder.insert(insertIndex, insertChar);
        }
        if (stringBuilder.length() > insertIndex
                && stringBuilder.charAt(insertIndex) != insertChar) {
            stringBuilder.insert(insertIndex, insertChar);
        }
    }
}
