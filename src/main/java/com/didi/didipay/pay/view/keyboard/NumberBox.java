/*
 * Draws one box of a password row and switches it among three looks through setState: 1 is plain
 * with no cursor or content, 2 is focused with a blinking cursor line, and 3 is focused and shows
 * the content image. The blink is driven by BlinkHandler, which posts itself a message every 500
 * ms to toggle the line. cancelBlink clears those messages when the box enters state 1 or 3.
 */
package com.didi.didipay.pay.view.keyboard;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.didipay.R;

import java.lang.ref.WeakReference;

/**
 * 数字框
 *
 */
public class NumberBox extends LinearLayout {

    /**
     * Starts at 1, but the views are not restyled until setState is called, so the initial look
     * comes from the inflated layout.
     */
    public int state = 1;
    private String value;
    private View rootView;
    private TextView lineView;
    private ImageView textImage;

    /**
     * Created along with the box, so it binds to the Looper of the constructing thread, normally
     * the main thread.
     */
    private BlinkHandler blinkHandler = new BlinkHandler(this);

    public NumberBox(Context context) {
        super(context);
        initViews();
    }

    public NumberBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public NumberBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public NumberBox(Context context, AttributeSet attributeSet, int defStyle, int defStyleRes) {
        super(context, attributeSet, defStyle, defStyleRes);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.didipay_numberbox_item, this);
        rootView = findViewById(R.id.didipay_numberbox_root);
        textImage = findViewById(R.id.didipay_numberbox_item_text);
        lineView = findViewById(R.id.didipay_numberbox_item_line);
    }

    /**
     * 设置数字框状态
     *
     * @param state 数字框默认分为3种状态
     */
    public void setState(int state) {
        // Returns before recording the state when the views are missing; a value other than 1, 2
        // or 3 is recorded but changes nothing on screen.
        if (null == rootView) {
            return;
        }
        this.state = state;
        switch (state) {
            case 1:
                lineView.setVisibility(View.GONE);
                cancelBlink();
                textImage.setVisibility(View.GONE);
                rootView.setBackgroundResource(R.drawable.didipay_numberbox_normal);
                break;
            case 2:
                lineView.setVisibility(View.VISIBLE);
                textImage.setVisibility(View.GONE);
                rootView.setBackgroundResource(R.drawable.didipay_numberbox_focus);
                // Started after the line is made visible, so the first toggle, 500 ms later, hides
                // it.
                blinkHandler.startBlink();
                break;
            case 3:
                lineView.setVisibility(View.GONE);
                cancelBlink();
                textImage.setVisibility(View.VISIBLE);
                rootView.setBackgroundResource(R.drawable.didipay_numberbox_focus);
                break;
        }
    }

    private void cancelBlink() {
        if (blinkHandler != null) {
            blinkHandler.removeCallbacksAndMessages(null);
        }
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private static class BlinkHandler extends Handler {
        /**
         * Weak, so pending blink messages do not keep a detached box alive; once the box is
         * collected, the chain stops.
         */
        private WeakReference<NumberBox> ownerRef;

        public BlinkHandler(NumberBox box) {
            ownerRef = new WeakReference<>(box);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages with what 100 are handled. Each one toggles the line and schedules the
            // next, so a chain posted at 0 ms toggles at 500, 1000 and 1500 ms and so on until
            // cancelBlink removes the pending message.
            if (msg.what == 100) {
                if (ownerRef != null && ownerRef.get() != null) {
                    if (ownerRef.get().lineView.getVisibility() == View.VISIBLE) {
                        ownerRef.get().lineView.setVisibility(View.GONE);
                    } else {
                        ownerRef.get().lineView.setVisibility(View.VISIBLE);
                    }
                    startBlink();
                }
            }
        }

        public void startBlink() {
            Message msg = Message.obtain();
            msg.what = 100;
            sendMessageDelayed(msg, 500);
        }
    }
}
