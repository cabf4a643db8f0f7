/*
 * Lets a custom-drawn View take soft-keyboard input without an EditText: it makes itself
 * focusable, hands the input method one cached inner InputConnection, and routes what arrives to
 * two abstract hooks. Committed text goes to commitText, a released delete key goes to
 * onDeleteText, and released digit keys are also turned into one-character commits. Subclasses
 * pick the keyboard through getInputType and open or close it with showSoftInput and
 * hideSoftInput.
 */
package com.quavinex.blackhorse.ui.widgets.input;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

public abstract class InputableView extends View {
    private InputMethodManager mInputMethodManager;
    private InputConnection inputConnection;


    public InputableView(Context context) {
        this(context, null);
    }

    public InputableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Focusable in touch mode lets a tap give this view focus; the input method only binds to
        // the focused view, so without it no input connection would be requested.
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Fetched once here; showSoftInput and hideSoftInput both rely on it.
        mInputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 删除按钮事件
     */
    public abstract void onDeleteText();

    /**
     * 输入类型
     *
     * @return
     */
    public int getInputType() {
        // Default text keyboard; a subclass may override it, for example with TYPE_CLASS_NUMBER
        // for a digit pad.
        return InputType.TYPE_CLASS_TEXT;
    }

    /**
     * 输出内容
     *
     * @param commitText
     * @param newCursorPosition
     * @return
     */
    public abstract boolean commitText(CharSequence commitText,
                                       int newCursorPosition);

    @Override
    public android.view.inputmethod.InputConnection onCreateInputConnection(
            EditorInfo outAttrs) {
        // Built once and reused on every later binding. fullEditor false tells BaseInputConnection
        // the target is not a full text editor.
        if (inputConnection == null) {
            inputConnection = new InputConnection(this, false);
        }
        // Written on each call, so an overridden getInputType takes effect whenever input
        // restarts.
        outAttrs.inputType = getInputType();
        return inputConnection;
    }

    public void showSoftInput(View view) {
        mInputMethodManager.showSoftInput(view, 0);
    }

    public void hideSoftInput(View view) {
        // Skips hiding when no view is active in the input method. The window token comes from the
        // given view, so that view must be attached to a window.
        if (mInputMethodManager.isActive()) {
            mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public class InputConnection extends BaseInputConnection {
        public InputConnection(View targetView, boolean fullEditor) {
            super(targetView, fullEditor);
        }


        /**
         * Delete fires onDeleteText only on release, so one press calls it once, not also on the
         * down event. Every event, delete and digits included, still goes on to super.sendKeyEvent
         * afterwards.
         */
        public boolean sendKeyEvent(KeyEvent event) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DEL
                    && event.getAction() == KeyEvent.ACTION_UP) {
                onDeleteText();
            }
            fixNumberKey(event);
            return super.sendKeyEvent(event);
        }

        /**
         * Maps digit key events to text: on release of KEYCODE_0 to KEYCODE_9 the matching
         * character is committed with cursor 0; releasing KEYCODE_7 commits "7".
         */
        private void fixNumberKey(KeyEvent event) {
            CharSequence commitText = "";
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_0:
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        commitText = "0";
                    }
                    break;
                case KeyEvent.KEYCODE_1:
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        commitText = "1";
                    }
                    break;
                case KeyEvent.KEYCODE_2:
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        commitText = "2";
                    }
                    break;
                case KeyEvent.KEYCODE_3:
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        commitText = "3";
                    }
                    break;
                case KeyEvent.KEYCODE_4:
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        commitText = "4";
                    }
                    break;
                case KeyEvent.KEYCODE_5:
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        commitText = "5";
                    }
                    break;
                case KeyEvent.KEYCODE_6:
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        commitText = "6";
                    }
                    break;
                case KeyEvent.KEYCODE_7:
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        commitText = "7";
                    }
                    break;
                case KeyEvent.KEYCODE_8:
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        commitText = "8";
                    }
                    break;
                case KeyEvent.KEYCODE_9:
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        commitText = "9";
                    }
                    break;
                default:
                    break;
            }
            // Down events and non-digit keys leave commitText empty, so nothing is committed for
            // them.
            if (!TextUtils.isEmpty(commitText)) {
                InputableView.this.commitText(commitText.toString(), 0);
            }
        }

        @Override
        public boolean commitText(CharSequence commitText, int newCursorPosition) {
            // Empty commits are dropped, and true is returned either way. Super is not called, so
            // the text reaches only the view's abstract commitText, not BaseInputConnection's own
            // editable.
            if (!TextUtils.isEmpty(commitText)) {
                InputableView.this.commitText(commitText.toString(),
                        newCursorPosition);
            }
            return true;
        }
    }

}
