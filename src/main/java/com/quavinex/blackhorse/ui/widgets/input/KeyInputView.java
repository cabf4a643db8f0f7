/*
 * Abstract focusable view that takes soft-keyboard input without holding any editable text of its
 * own. When the input method binds, onCreateInputConnection hands it a single lazily created
 * KeyInputConnection. That connection passes committed text and digit key releases to onTextInput,
 * and delete key releases to onBackspace. Subclasses implement those two callbacks to keep and
 * draw their own content, and may override getInputType to change the requested keyboard type.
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
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

public abstract class KeyInputView extends View {

    public class KeyInputConnection extends BaseInputConnection {

        public KeyInputConnection(View targetView, boolean fullEditor) {
            super(targetView, fullEditor);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent keyEvent) {
            // Only the ACTION_UP half of a delete press triggers onBackspace, so one press gives
            // one call rather than two.
            if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                if(keyEvent.getAction() == KeyEvent.ACTION_UP) {
                onBackspace();
                }
            }

            // Runs for every event, delete included; keys other than 0 to 9 produce no digit and
            // no callback.
            digitForKey(keyEvent);

            // The event still goes on to BaseInputConnection after the callbacks have run.
            return super.sendKeyEvent(keyEvent);
        }

        /**
         * KEYCODE_7 with ACTION_UP yields "7" and calls onTextInput("7", 0); the ACTION_DOWN half
         * of the same press yields an empty string and is dropped.
         */
        private void digitForKey(KeyEvent keyEvent) {
            String digit = "";
            switch (keyEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_0:
                    digit = keyEvent.getAction() == KeyEvent.ACTION_UP ? "0" : "";
                    break;
                case KeyEvent.KEYCODE_1:
                    digit = keyEvent.getAction() == KeyEvent.ACTION_UP ? "1" : "";
                    break;
                case KeyEvent.KEYCODE_2:
                    digit = keyEvent.getAction() == KeyEvent.ACTION_UP ? "2" : "";
                    break;
                case KeyEvent.KEYCODE_3:
                    digit = keyEvent.getAction() == KeyEvent.ACTION_UP ? "3" : "";
                    break;
                case KeyEvent.KEYCODE_4:
                    digit = keyEvent.getAction() == KeyEvent.ACTION_UP ? "4" : "";
                    break;
                case KeyEvent.KEYCODE_5:
                    digit = keyEvent.getAction() == KeyEvent.ACTION_UP ? "5" : "";
                    break;
                case KeyEvent.KEYCODE_6:
                    digit = keyEvent.getAction() == KeyEvent.ACTION_UP ? "6" : "";
                    break;
                case KeyEvent.KEYCODE_7:
                    digit = keyEvent.getAction() == KeyEvent.ACTION_UP ? "7" : "";
                    break;
                case KeyEvent.KEYCODE_8:
                    digit = keyEvent.getAction() == KeyEvent.ACTION_UP ? "8" : "";
                    break;
                case KeyEvent.KEYCODE_9:
                    digit = keyEvent.getAction() == KeyEvent.ACTION_UP ? "9" : "";
                    break;
            }

            if(!TextUtils.isEmpty(digit)) {
                onTextInput(digit, 0);
            }
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            if(!TextUtils.isEmpty(text)) {
                onTextInput(text.toString(), newCursorPosition);
            }
            return true;
        }
    }

    private KeyInputConnection inputConnection;

    private InputMethodManager inputMethodManager;

    public KeyInputView(Context context) {
        this(context, null);
    }

    public KeyInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Focusable in touch mode so that a tap can give this view focus.
        setFocusable(true);
        setFocusableInTouchMode(true);
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public int getInputType() {
        return InputType.TYPE_CLASS_TEXT;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // One connection is made and then reused for every later call.
        if(inputConnection == null) {
            inputConnection = new KeyInputConnection(this, false);
        }
        // Set on every call, so a subclass override of getInputType, such as a numeric class,
        // takes effect.
        outAttrs.inputType = getInputType();
        return inputConnection;
    }

    /**
     * Both callers in KeyInputConnection ignore the boolean result.
     */
    public abstract boolean onTextInput(CharSequence text, int newCursorPosition);
    public abstract void onBackspace();

}
