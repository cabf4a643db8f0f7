/*
 * An AppCompatEditText whose text is shown masked: every constructor path ends in initView, which
 * stores the InputMethodManager from the given context in a field and installs a
 * PasswordTransformationMethod.
 */
package com.quavinex.blackhorse.ui.widgets.input;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

public class PwdEditText extends AppCompatEditText {

    private InputMethodManager inputBaseHandler;

    public PwdEditText(Context context) {
        this(context, null);
    }

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PwdEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context ct) {
        inputBaseHandler = (InputMethodManager) ct.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Each view gets its own transformation instance, and a later setTransformationMethod call
        // replaces it.
        setTransformationMethod(new PasswordTransformationMethod());
    }

}
