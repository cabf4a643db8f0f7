/*
 * Builds a TextWatcher that applies a mask to an EditText. Each '#' in the pattern takes the next
 * input character once separators are stripped, and other pattern characters are copied literally
 * only while the stripped text grows. The watcher calls setText itself, so the updating flag makes
 * the re-entrant onTextChanged only record the stripped text as lastText.
 */
package com.didi.payment.creditcard.global.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public abstract class TextMasks {
    private static String stripSeparators(String paramString)
    {
        return paramString.replaceAll("[.]", "").replaceAll("[-]", "").replaceAll("[/]", "").replaceAll("[(]", "").replaceAll("[)]", "").replaceAll("[ ]", "");
    }

    public static TextWatcher insert(final String pattern, final EditText editText)
    {
        return new TextWatcher()
        {
            boolean updating;
            String lastText = "";

            public void afterTextChanged(Editable paramEditable)
            {
            }

            public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
            {

            }

            public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
                String strs = TextMasks.stripSeparators(paramCharSequence.toString());
                if(updating) {
                    lastText = strs;
                    updating = false;
                    return;
                }
                String ret = "";
                int j=0;
                // With pattern ##/##, going from 12 to 123 gives 1, 2, / and 3, then stops when
                // charAt runs past the input, so the result is 12/3; when the text shrinks, the
                // separator slot takes a digit instead.
                for(char ch: pattern.toCharArray()) {
                    // separators are only inserted while the text grows
                    if (ch != '#' && strs.length()>lastText.length())
                    {
                        ret = ret + ch;

                        continue;
                    }

                    try {
                        ret = ret + strs.charAt(j);
                        ++j;
                        continue;
                    } catch (Exception e) {
                        break;
                    }
                }

                updating = true;
                editText.setText(ret);
                editText.setSelection(ret.length());
            }
        };
    }
}
