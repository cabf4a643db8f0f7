package com.didi.unifylogin.utils.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Android's keyboard view for the login keyboards: it hands out the login {@link Keyboard}, and
 * shows its own preview of a pressed key, whose background the keyboard chooses by the key's
 * place (left edge, right edge, middle).
 */
public class KeyboardView extends android.inputmethodservice.KeyboardView {

    /** The keyboard's actions, under the name the login keyboard uses. */
    public interface OnKeyboardActionListener extends android.inputmethodservice.KeyboardView.OnKeyboardActionListener {
    }

    private boolean previewEnabled = true;
    private Drawable previewBackground;
    private PopupWindow previewPopup;
    private TextView previewText;

    public KeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // the built-in preview can't take a background per key: this view shows its own
        super.setPreviewEnabled(false);
    }

    @Override
    public Keyboard getKeyboard() {
        android.inputmethodservice.Keyboard keyboard = super.getKeyboard();
        return keyboard instanceof Keyboard ? (Keyboard) keyboard : null;
    }

    @Override
    public void setPreviewEnabled(boolean previewEnabled) {
        this.previewEnabled = previewEnabled;
    }

    @Override
    public boolean isPreviewEnabled() {
        return previewEnabled;
    }

    /** The background of the next key preview. */
    public void setPreviewTextBackground(Drawable background) {
        previewBackground = background;
    }

    @Override
    public void setOnKeyboardActionListener(final android.inputmethodservice.KeyboardView.OnKeyboardActionListener listener) {
        super.setOnKeyboardActionListener(new android.inputmethodservice.KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onPress(int primaryCode) {
                listener.onPress(primaryCode);
                // the listener decides on the preview (and its background) for this key first
                showPreview(primaryCode);
            }

            @Override
            public void onRelease(int primaryCode) {
                dismissPreview();
                listener.onRelease(primaryCode);
            }

            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                listener.onKey(primaryCode, keyCodes);
            }

            @Override
            public void onText(CharSequence text) {
                listener.onText(text);
            }

            @Override
            public void swipeLeft() {
                listener.swipeLeft();
            }

            @Override
            public void swipeRight() {
                listener.swipeRight();
            }

            @Override
            public void swipeDown() {
                listener.swipeDown();
            }

            @Override
            public void swipeUp() {
                listener.swipeUp();
            }
        });
    }

    private void showPreview(int primaryCode) {
        dismissPreview();
        android.inputmethodservice.Keyboard keyboard = super.getKeyboard();
        if (!previewEnabled || keyboard == null || getWindowToken() == null) {
            return;
        }
        android.inputmethodservice.Keyboard.Key pressed = null;
        for (android.inputmethodservice.Keyboard.Key key : keyboard.getKeys()) {
            for (int code : key.codes) {
                if (code == primaryCode) {
                    pressed = key;
                }
            }
        }
        if (pressed == null || pressed.label == null) {
            return;
        }
        if (previewPopup == null) {
            previewText = new TextView(getContext());
            previewText.setGravity(Gravity.CENTER);
            previewText.setTextColor(Color.BLACK);
            previewText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            previewPopup = new PopupWindow(previewText);
            previewPopup.setClippingEnabled(false);
            previewPopup.setTouchable(false);
        }
        previewText.setText(pressed.label);
        previewText.setBackground(previewBackground);
        int width = pressed.width;
        int height = pressed.height * 3 / 2;
        previewPopup.setWidth(width);
        previewPopup.setHeight(height);
        int[] location = new int[2];
        getLocationInWindow(location);
        int x = location[0] + getPaddingLeft() + pressed.x;
        // the preview stands on the key, its bottom on the key's bottom, so it rises above it
        int y = location[1] + getPaddingTop() + pressed.y + pressed.height - height;
        previewPopup.showAtLocation(this, Gravity.NO_GRAVITY, x, y);
    }

    private void dismissPreview() {
        if (previewPopup != null && previewPopup.isShowing()) {
            previewPopup.dismiss();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        dismissPreview();
        super.onDetachedFromWindow();
    }
}
