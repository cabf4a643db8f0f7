package com.didi.didipay.pay.view.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.HashMap;

/**
 * Base of the secure password keyboards that the keyboard service hands out: a keyboard reports
 * its keys and security errors to its callback, and gives the encrypted input as a result map.
 */
public abstract class DidipayBaseSafeKeyBoardView extends LinearLayout {

    protected IDidipayKeyboard callback;

    /**
     * The source sent with the result.
     */
    protected String clientSource = "2";

    public DidipayBaseSafeKeyBoardView(Context context) {
        super(context);
    }

    public DidipayBaseSafeKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DidipayBaseSafeKeyBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DidipayBaseSafeKeyBoardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setCallback(IDidipayKeyboard callback) {
        this.callback = callback;
    }

    public IDidipayKeyboard getCallback() {
        return callback;
    }

    public String getClientSource() {
        return clientSource;
    }

    /** The encrypted input and what the server needs to read it, or null when there is none. */
    public abstract HashMap<String, Object> getCompleteResult();

    /** Empties the input. */
    public abstract void clear();

    /** Starts the keyboard over, with fresh keys. */
    public abstract void refresh();
}
