/*
 * A slide-to-confirm control. The user drags the icon to the right across the view, and the text
 * label fades as the icon moves. Reaching the right edge fires onDragConfirmed once and sets the
 * confirmed state. Letting go before that point animates the icon back to zero and fires
 * onDragCancelled. The confirmed flag is shared between the touch handler and reset, and only
 * reset clears it.
 */
package com.quavinex.blackhorse.ui.widgets.safetyassistant;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.image.ImageLoader;
import com.quavinex.blackhorse.ui.R;

public class SafetyRightDragConfirmView extends FrameLayout {

    private TextView textView;
    private ImageView iconView;
    private ObjectAnimator resetAnimator;
    private RightDragListener listener;
    /**
     * Set on the first reach of the right edge; it stops onDragConfirmed from repeating and skips
     * the return animation on release.
     */
    private boolean confirmed;

    private ImageLoader imageLoader;

    public interface RightDragListener {

        void onDragConfirmed(SafetyRightDragConfirmView confirmView);

        void onDragStarted(SafetyRightDragConfirmView confirmView);

        void onDragCancelled(SafetyRightDragConfirmView confirmView);
    }

    public SafetyRightDragConfirmView(Context context) {
        this(context, null);
    }

    public SafetyRightDragConfirmView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SafetyRightDragConfirmView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View container = LayoutInflater.from(context).inflate(R.layout.bh_safety_assistant_right_drag_confirm_view, this);
        textView = container.findViewById(R.id.text);
        iconView = container.findViewById(R.id.image);
        iconView.setOnTouchListener(new OnTouchListener() {
            // Raw screen X of the finger at touch-down, plus the icon's offset at that moment, so
            // a drag that starts during the return animation carries on from where the icon is.
            private float startX;
            private float startTranslationX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Stops any running return animation so it does not move the icon against
                        // the finger.
                        cancelResetAnimation();
                        startX = event.getRawX();
                        startTranslationX = iconView.getTranslationX();
                        if (listener != null) {
                            listener.onDragStarted(SafetyRightDragConfirmView.this);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The offset is the finger's travel plus the starting offset, clamped to 0
                        // through the maximum. Example: view 300 wide and icon 60 wide gives a
                        // maximum of 240; a 250px drag from 0 clamps to 240, equals the maximum
                        // and confirms. The exact float comparison holds because the clamp assigns
                        // the same width difference.
                        float translationX = clampTranslation((event.getRawX() - startX) + startTranslationX);
                        if (translationX == getMaxTranslation()) {
                            if (listener != null && !confirmed) {
                                listener.onDragConfirmed(SafetyRightDragConfirmView.this);
                            }
                            confirmed = true;
                            iconView.setImageResource(R.drawable.bh_safety_abnormal_stay_arrow);
                        }
                        translationX = clampTranslation((event.getRawX() - startX) + startTranslationX);
                        iconView.setTranslationX(translationX);
                        updateTextAlpha();
                        invalidate();
                        break;
                    // Once confirmed, release leaves the icon where it was let go.
                    case MotionEvent.ACTION_UP:
                        if (!confirmed) {
                            startResetAnimation();
                            if (listener != null) {
                                listener.onDragCancelled(SafetyRightDragConfirmView.this);
                            }
                        }
                        invalidate();
                        break;
                }
                // Consuming every event, ACTION_DOWN included, keeps the MOVE and UP events of the
                // gesture coming to this icon.
                return true;
            }
        });
        imageLoader = ServiceManager.getInstance().getService(context, ImageLoader.class);
        imageLoader.displayResource(R.raw.bh_safety_assistant_arrow_right, R.drawable.bh_safety_abnormal_stay_arrow, iconView);
    }

    private void startResetAnimation() {
        // A new 250 ms animator from the current offset to 0 replaces the field each time; the
        // update listener refades the label on each frame so it reappears as the icon returns.
        resetAnimator = ObjectAnimator.ofFloat(iconView, "translationX", iconView.getTranslationX(), 0);
        resetAnimator.setDuration(250);
        resetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateTextAlpha();
            }
        });
        resetAnimator.start();
    }

    private void updateTextAlpha() {
        float translationX = iconView.getTranslationX();
        // Alpha is max(iconWidth - offset, 0) / iconWidth. With a 60px icon, offset 0 gives 1, 30
        // gives 0.5, and 60 or more gives 0, so the label is gone once the icon has moved its own
        // width.
        float alpha = Math.max(iconView.getWidth() - translationX, 0) * 1.f / iconView.getWidth();
        textView.setAlpha(alpha);
    }

    private void cancelResetAnimation() {
        if (resetAnimator != null) {
            resetAnimator.cancel();
        }
    }

    private float clampTranslation(float value) {
        if (value < 0) {
            value = 0;
        } else if (value > getMaxTranslation()) {
            value = getWidth() - iconView.getWidth();
        }
        return value;
    }

    private float getMaxTranslation() {
        return getWidth() - iconView.getWidth();
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setOnRightDragListener(RightDragListener listener) {
        this.listener = listener;
    }

    /**
     * Lets the icon be dragged and confirmed again: it clears the confirmed state and animates
     * the icon back to the start.
     */
    public void reset() {
        cancelResetAnimation();
        confirmed = false;
        startResetAnimation();
    }
}
