/*
 * Numeric code field that caps its text at CODE_LENGTH characters and reports through two optional
 * listeners. One is called when the text becomes one character, the other with the full text at
 * CODE_LENGTH. The host calls showKeyboard to focus and raise the keyboard, and clearContent to
 * start over.
 */
package com.garmetro.finance.dcep.view.edit;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The SMS code field of the DCEP pay: digits only, up to CODE_LENGTH; it tells when the first digit
 * is typed and when the code is complete.
 */
public class DcepVerifyCodeView extends EditText {

    public static final int CODE_LENGTH = 6;

    private IFirstCodeListener firstCodeListener;
    private InputCompleteListener inputCompleteListener;

    public DcepVerifyCodeView(Context context) {
        this(context, null);
    }

    public DcepVerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // Because of the filter the text never exceeds 6 characters, so completion is detected by
        // exact length.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length 1 is also reached by deleting back, e.g. from "12" to "1", so firstInput
                // can fire more than once.
                if (s.length() == 1 && firstCodeListener != null) {
                    firstCodeListener.firstInput();
                }
                // This fires on every edit that leaves 6 characters, so retyping a digit of a full
                // code reports it again.
                if (s.length() == CODE_LENGTH && inputCompleteListener != null) {
                    inputCompleteListener.onInputComplete(s.toString());
                }
            }
        });
    }

    public void setFirstCodeListener(IFirstCodeListener listener) {
        this.firstCodeListener = listener;
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.inputCompleteListener = listener;
    }

    public void showKeyboard() {
        // Focus is requested first so the keyboard opens for this field.
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void clearContent() {
        // Emptying runs afterTextChanged with length 0, which calls neither listener.
        setText("");
    }

    /** The first digit was typed. */
    public interface IFirstCodeListener {
        void firstInput();
    }

    /** All CODE_LENGTH digits were typed. */
    public interface InputCompleteListener {
        void onInputComplete(String code);
    }
}
