/*
 * Common base for the payment keyboards. It holds the KeyboardCallback and a client-source string
 * for subclasses, and requires every keyboard to clear, submit and report its input as a map.
 * DidipaySecurityKeyBoardView extends it to host another keyboard of the same type and delegate to
 * it.
 */
package com.didi.didipay.pay.view.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.HashMap;

public abstract class BaseKeyboardView extends LinearLayout {
    protected KeyboardCallback callback;

    /**
     * Starts as "2" and stays that way unless setClientSource replaces it.
     */
    protected String clientSource = "2";

    public BaseKeyboardView(Context context) {
        super(context);
    }


    public BaseKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseKeyboardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setCallback(KeyboardCallback callback) {
        this.callback = callback;
    }

    public void setClientSource(String clientSource) {
        this.clientSource = clientSource;
    }

    public String getClientSource() {
        return clientSource;
    }

    public KeyboardCallback getCallback() {
        return callback;
    }

    public abstract void clearInput();

    public abstract void submitInput();

    public abstract HashMap<String, Object> getCompleteResult();
}
