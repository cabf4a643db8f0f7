/*
 * Groups an ID-card number in an EditText as it is typed, 6-4-4-4 with spaces, capped at 21
 * characters. beforeTextChanged saves the old length. onTextChanged compares it with the new
 * length at each space position, then either adds a space after a full group or drops the last
 * character on deletion. Its own insert and delete calls re-enter the watcher.
 */
package com.didi.one.login.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class IdCardWatcher implements TextWatcher {

    private int[] groupSizes = new int[]{6, 4, 4, 4};
    private int[] spacePositions;
    private int maxLength;
    private int lastLength;
    private EditText editText;

    public interface IdCardStatusListener {
        void onInvalidInput();
        void onValidityChanged(boolean valid);
        void onInputChanged();
    }

    private IdCardStatusListener mStatusListener;

    public IdCardWatcher(EditText editText) {
        this.editText = editText;
        setGroupSizes(groupSizes);
    }


    private void setGroupSizes(int[] groupSizes) {
        this.groupSizes = groupSizes;
        spacePositions = new int[this.groupSizes.length];
        int sum = 0;
        int space = 0;
        for (int i = 0; i < this.groupSizes.length; i++) {
            sum += this.groupSizes[i];
            // A position is the characters so far plus the spaces placed before it; the last group
            // gets no trailing space, so its position is the total length.
            spacePositions[i] = sum + space;
            if (i < this.groupSizes.length - 1) {
                space++;
            }
        }
        maxLength = spacePositions[spacePositions.length - 1];
        /**
         * spacePositions: {6, 11, 16, 21};
         * maxLength: 21;
         */
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        lastLength = s.length();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int length = s.length();

        // 如果超过最大长度，删掉最后一个字符
        if (length > maxLength) {
            // The delete re-enters onTextChanged, so a paste reaching 25 characters is cut to 24,
            // 23, 22, then 21. At 21 the saved lastLength is 22, so the lastLength <= maxLength
            // guard below skips a further delete.
            editText.getText().delete(length - 1, length);
            return;
        }


        for (int i = 0; i < groupSizes.length; i++) {
            if (length == spacePositions[i]) {
                // 如果在第spacePositions[i]个位置有字符输入，则当前长度一定是lastLength + 1
                if (length > lastLength) {
                    // 如果当前位置不是整个串的结尾
                    if (length < maxLength) {
                        // 插入空格
                        editText.getText().insert(length, " ");
                    }
                    // 如果在第spacePositions[]个位置执行删除操作，则当前长度一定是lastLength - 1
                } else {
                    // 没有执行“键盘端超长输入”
                    if (lastLength <= maxLength) {
                        // 删除空格
                        editText.getText().delete(length - 1, length);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        String inputText = s.toString().replaceAll(" ", "");

        if (mStatusListener != null) {
            // Listeners hear onInputChanged on every edit, including the watcher's own space
            // inserts and deletes.
            mStatusListener.onInputChanged();
        }
    }

    public void setStatusListener(IdCardStatusListener listener) {
        mStatusListener = listener;
    }
}
