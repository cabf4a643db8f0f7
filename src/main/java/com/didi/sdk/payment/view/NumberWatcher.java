/*
 * Formats phone or card number input in an EditText by inserting spaces at group boundaries and
 * capping its length. The constructor builds group end offsets from the group sizes.
 * beforeTextChanged records the old length, and onTextChanged compares it with the new one. When
 * the text grows onto a group end, a space is appended; when it shrinks onto one, the character
 * before the removed separator is deleted too. Editing the field inside onTextChanged starts the
 * watcher again, so each such edit is followed by a return.
 */
package com.didi.sdk.payment.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

@Deprecated
public class NumberWatcher implements TextWatcher {

    private EditText editText;
    private int[] groupSizes = { 3, 4, 4 };
    private int[] cardGroupSizes = { 4, 4, 4, 4, 3 };
    /**
     * Offset just past each group in the formatted text, counting the separators before it.
     */
    private int[] groupEnds;

    private NumberType numberType;
    private int totalLength;
    private int previousLength;

    private static int maxLength = 11;

    public enum NumberType {
        PHONE, CARD_NUMBER,
    }

    public NumberWatcher(NumberType numberType, EditText editText) {
        this.numberType = numberType;
        this.editText = editText;
        configureGroups();
    }

    private void configureGroups() {
        if (numberType == NumberType.PHONE) {
            applyGroupSizes(new int[] { 3, 4, 4 });
        } else if (numberType == NumberType.CARD_NUMBER) {
            applyGroupSizes(new int[] { 4, 4, 4, 4, 4, 3 });
        }
    }

    private void applyGroupSizes(int[] sizes) {
        groupSizes = sizes;
        groupEnds = new int[groupSizes.length];
        int sum = 0, sep = 0;
        for (int i = 0; i < groupSizes.length; i++) {
            sum += groupSizes[i];
            // PHONE {3,4,4} gives ends 3, 8, 13; CARD_NUMBER {4,4,4,4,4,3} gives 4, 9, 14, 19, 24,
            // 28. The last end is the total length, with no trailing separator.
            groupEnds[i] = sum + sep;
            if (i < groupSizes.length - 1)
                sep++;
        }
        totalLength = groupEnds[groupEnds.length - 1];
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        // Kept so onTextChanged can tell whether the edit added or removed characters.
        previousLength = s.length();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int length = s.length();
        // maximum length
        if (length > totalLength) {
            // Removes the final character, not the one just typed at the cursor.
            editText.getText().delete(length - 1, length);
            return;
        }
        for (int i = 0; i < groupSizes.length; i++) {
            if (length == groupEnds[i]) {
                if (length > previousLength) {
                    // Reaching the final group end adds no separator, since no more digits can
                    // follow.
                    if (length < totalLength) {
                        String newstr = editText.getText().toString();
                        newstr.replaceAll( " ", "" );

                        StringBuilder result = new StringBuilder(newstr);

                        if (numberType == NumberType.PHONE) {
                            // For PHONE at length 3, "123" becomes "123 "; at length 8, "123 4567"
                            // becomes "123 4567 ".
                            if (newstr.length() >= 3 && newstr.length() < 8) {
                                result.insert(3, " ");
                            }
                            if (newstr.length() >= 8) {
                                result.insert(8, " ");
                            }
                        } else if (numberType == NumberType.CARD_NUMBER) {

                            // Each range holds exactly one card group end (4, 9, 14, 19, 24), so
                            // only one space is inserted per pass.
                            if (newstr.length() >= 4 && newstr.length() < (8 + 1)) {
                                result.insert(4, " ");
                            }
                            if (newstr.length() >= (8 + 1) && newstr.length() < (12 + 2)) {
                                result.insert(9, " ");
                            }
                            if (newstr.length() >= (12 + 2) && newstr.length() < (16 + 3)) {
                                result.insert(14, " ");
                            }
                            if (newstr.length() >= (16 + 3) && newstr.length() < 23) {
                                result.insert(19, " ");
                            }
                            if (newstr.length() >= (19 + 5)) {
                                result.insert(24, " ");
                            }
                        }
                        newstr = result.toString();

                        editText.setText(newstr);
                        editText.setSelection(newstr.length()); //move cursor to the end of the string
                        return;
                    }
                } else if (previousLength <= totalLength && count != (numberType == NumberType.PHONE ? 13
                        : 12)) {
                    editText.getText().delete(length - 1, length);
                    return;
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
