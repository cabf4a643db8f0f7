/*
 * Formats a phone field as the user types and reports validity to a listener. The country picks
 * the grouping: 3-4-4 for China or 3-3-4 for the US. beforeTextChanged saves the old length, and
 * onTextChanged adds a space after each full group or trims on deletion, re-entering itself
 * through its own edits. afterTextChanged strips the spaces and judges validity for the current
 * country.
 */
package com.didi.one.login.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.didi.one.login.globalization.ECountryCode;

public class PhoneWatcher implements TextWatcher {

    public interface PhoneStatusListener {
        void onInvalidInput();
        void onValidityChanged(boolean valid);
        void onInputChanged();
    }

    private static int chinaPhoneLength = 11;
    private static int usPhoneLength = 10;
    private int[] groupSizes = new int[]{3, 4, 4};
    private int[] spacePositions;
    private int maxLength;
    private int lastLength;
    private EditText editText;
    private ECountryCode countryCode;

    private PhoneStatusListener statusListener;

    public PhoneWatcher(ECountryCode countryCode, EditText editText) {
        this.countryCode = countryCode;
        this.editText = editText;
        updateGroupSizes();
    }

    /**
     * Only China and the US change the layout; any other code keeps the previous group sizes and
     * positions.
     */
    public void setCountryCode(ECountryCode countryCode) {
        this.countryCode = countryCode;
        updateGroupSizes();
    }

    private void updateGroupSizes() {
        if (countryCode == ECountryCode.CHINA) {
            setGroupSizes(new int[]{3, 4, 4});
        } else if (countryCode == ECountryCode.UAS) {
            setGroupSizes(new int[]{3, 3, 4});
        }
    }

    private void setGroupSizes(int[] groupSizes) {
        this.groupSizes = groupSizes;
        spacePositions = new int[this.groupSizes.length];
        int sum = 0;
        int space = 0;
        for (int i = 0; i < this.groupSizes.length; i++) {
            sum += this.groupSizes[i];
            // A position counts the characters so far plus the spaces already placed; the last
            // group gets no space after it, so its position equals maxLength.
            spacePositions[i] = sum + space;
            if (i < this.groupSizes.length - 1) {
                space++;
            }
        }
        maxLength = spacePositions[spacePositions.length - 1];
        /**
         *     GroupSizes: ChinaPhone = {3, 4, 4} / USPhone = {3, 3, 4}
         *
         *     ChinaPhone:  spacePositions = {3, 8, 13}; maxLength = 13;
         *     USPhone:     spacePositions = {3, 7, 12}; maxLength = 12;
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
            // The delete re-enters this method, trimming one character per call down to maxLength.
            // There lastLength exceeds maxLength, so the branch below keeps the last character.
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
                    // A backspace onto a space position also removes the character before it: "123
                    // 4567 " (9) becomes 8, then 7. The count check covers a full spaced number
                    // replacing one of equal length, as with 13 characters for China. There
                    // before, count and length are all 13, and without the check the last digit
                    // would be cut. The count is 13 for China and 12 for the US.
                    if (lastLength <= maxLength &&
                            // count等于带空格的完整号码长度时不删除空格
                            count != (countryCode == ECountryCode.CHINA ? (chinaPhoneLength + groupSizes.length - 1) :
                            (usPhoneLength + groupSizes.length - 1))) {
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

        if (statusListener != null) {
            statusListener.onInputChanged();
        }

        // An emptied field reports invalid but never onInvalidInput.
        if (TextUtils.isEmpty(inputText)) {
            if (statusListener != null) {
                statusListener.onValidityChanged(false);
            }
            return;
        }

        // For countries other than China and the US, non-empty input gets only onInputChanged.
        if (countryCode == ECountryCode.UAS) {
            // TODO 验证us phone

            if (statusListener != null) {

                // US numbers are checked only for being exactly 10 digits once spaces are removed.
                if (inputText.length() == usPhoneLength) {
                    statusListener.onValidityChanged(true);
                } else {
                    statusListener.onValidityChanged(false);
                }
            }

        } else if (countryCode == ECountryCode.CHINA) {
            if (!LoginHelper.isChinaPhoneNumber(inputText)) {
                if (statusListener != null) {
                    statusListener.onValidityChanged(false);
                }
                // When LoginHelper.isChinaPhoneNumber rejects the text, input that starts with 1
                // and is not 11 digits, e.g. "138", is marked invalid without the tip, while "238"
                // also triggers onInvalidInput.
                if (inputText.startsWith("1") && inputText.length() != chinaPhoneLength) {
                    // do not show invalid tips for start with 1 input
                } else {
                    if (statusListener != null) {
                        statusListener.onInvalidInput();
                    }
                }
            } else {
                if (statusListener != null) {
                    if (inputText.length() == chinaPhoneLength) {
                        statusListener.onValidityChanged(true);
                    } else {
                        statusListener.onValidityChanged(false);
                    }
                }
            }
        }
    }

    public void setStatusListener(PhoneStatusListener statusListener) {
        this.statusListener = statusListener;
    }
}
