/*
 * Card that shows one vehicle's range, battery and start fee, and passes ring, book, fee-rule and
 * login actions to a FindBikeListener. setData picks one of two layouts from showBadge: the
 * vehicle layout with a ring button and an optional book button, or a login prompt. Ringing is a
 * timed state held in ringAnimator and stopRingRunnable. startRinging shakes the icon, disables
 * the ring button and schedules stopRinging after 5000 ms; setData and detach can end it early.
 * hideWithAnimation and showWithAnimation fade the card between VISIBLE and GONE, and changes to
 * the card's own visibility are reported to the listener.
 */
package com.quavinex.blackhorse.ui.widgets.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.ride.biz.data.homerelated.RideVehiclePosition;
import com.didi.sdk.util.HandlerUtils;
import com.quavinex.blackhorse.data.home.EstimateFee;
import com.quavinex.blackhorse.biz.util.FormatUtils;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.animation.FadeInAnimator;
import com.quavinex.blackhorse.ui.base.animation.FadeOutAnimator;
import com.quavinex.blackhorse.ui.base.animation.ShakeAnimator;
import com.didi.bike.utils.DensityUtils;
import com.quavinex.blackhorse.utils.TextHighlightUtils;

public class FindBikeView extends LinearLayout {

    private TextView titleText;
    private TextView descText;
    private View confirmArea;
    private TextView confirmText;
    private TextView bookConfirmText;
    private View bookConfirmArea;
    private ImageView confirmImage;
    private TextView startFeeText;
    private View feeRuleArea;
    /**
     * Non-null only while ringing; whether it is running decides if a ring click is ignored.
     */
    private ObjectAnimator ringAnimator;
    /**
     * The pending delayed stop, kept so stopRinging can cancel it when ringing ends early.
     */
    private Runnable stopRingRunnable;

    private FindBikeListener listener;


    public FindBikeView(Context context) {
        this(context, null);
    }

    public FindBikeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FindBikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Consumes touches that land on the card itself, outside its clickable children, so they
        // are not passed to views behind it.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.drawable.bh_find_bike_view_background);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);

        // attachToRoot true places the layout's children inside this LinearLayout, so the
        // findViewById lookups below must come after it.
        LayoutInflater.from(context).inflate(R.layout.bh_find_bike_view, this, true);

        confirmText = findViewById(R.id.confirm);
        bookConfirmText = findViewById(R.id.book_confirm);
        bookConfirmArea = findViewById(R.id.book_confirm_area);
        confirmImage = findViewById(R.id.confirm_image);
        startFeeText = findViewById(R.id.start_fee);
        feeRuleArea = findViewById(R.id.fee_rule_area);

        titleText = findViewById(R.id.title);
        descText = findViewById(R.id.desc);
        confirmArea = findViewById(R.id.confirm_area);
    }

    public void setData(final EstimateFee estimateFee) {
        // Vehicle layout. homeRelated must be non-null, as it also must below, where battery level
        // is read in both branches.
        if (estimateFee.showBadge) {
            // Cancels any ringing left from earlier data. It also enables confirmArea, which the
            // hasDiscount check below then overrides.
            stopRinging();

            descText.setText(getResources().getString(R.string.bh_home_fragment_find_bike_bike_id, estimateFee.homeRelated.getVehicleId()));
            feeRuleArea.setVisibility(View.VISIBLE);
            feeRuleArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onFeeRuleClick(estimateFee.homeRelated);
                    }
                }
            });

            // A positive start fee in cents uses the book wording when showDiscount is set and the
            // plain wording otherwise; zero or negative falls back to the fee-rule text.
            if (estimateFee.getStartFee() > 0) {
                if (estimateFee.showDiscount) {
                    startFeeText.setText(getResources().getString(R.string.bh_home_fragment_find_bike_book_start_fee, FormatUtils.formatCentsShort(estimateFee.getStartFee())));
                } else {
                    startFeeText.setText(getResources().getString(R.string.bh_home_fragment_find_bike_start_fee, FormatUtils.formatCentsShort(estimateFee.getStartFee())));
                }
            } else {
                startFeeText.setText(getResources().getString(R.string.bh_home_fragment_find_bike_fee_rule));
            }

            confirmText.setText(R.string.bh_home_fragment_find_bike_ring);
            confirmImage.setImageResource(R.drawable.bh_icon_home_ring);
            confirmImage.setVisibility(View.VISIBLE);
            confirmArea.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A ring click while the shake animation is still running does nothing.
                    if (ringAnimator != null && ringAnimator.isRunning()) {
                        return;
                    }
                    startRinging();
                    if (listener != null) {
                        listener.onRing(estimateFee.homeRelated);
                    }
                }
            });
            // The ring button starts out enabled only when hasDiscount is set.
            if (estimateFee.hasDiscount) {
                confirmArea.setEnabled(true);
            } else {
                confirmArea.setEnabled(false);
            }

            // With booking shown, the ring area shrinks to a 40 dp icon-only button beside the
            // book text; without it, it is 110 dp with its label. Both widths and visibilities are
            // set on each call because an earlier call may have changed them.
            if (estimateFee.showDiscount) {
                bookConfirmText.setVisibility(VISIBLE);
                bookConfirmArea.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onBook(estimateFee.homeRelated);
                        }
                    }
                });
                confirmText.setVisibility(GONE);
                confirmArea.getLayoutParams().width = DensityUtils.dpToPx(getContext(), 40.0F);
            } else {
                bookConfirmText.setVisibility(GONE);
                confirmText.setVisibility(VISIBLE);
                confirmArea.getLayoutParams().width = DensityUtils.dpToPx(getContext(), 110.0F);
            }

            // showFree only enables or disables the book text; its visibility comes from
            // showDiscount above.
            if (estimateFee.showFree) {
                bookConfirmText.setEnabled(true);
            } else {
                bookConfirmText.setEnabled(false);
            }
        } else {
            bookConfirmText.setVisibility(GONE);
            descText.setText(R.string.bh_home_fragment_find_bike_login_hint);
            feeRuleArea.setVisibility(View.GONE);
            confirmImage.setVisibility(View.GONE);
            confirmArea.getLayoutParams().width = DensityUtils.dpToPx(getContext(), 110.0F);
            confirmText.setVisibility(VISIBLE);
            confirmText.setText(R.string.bh_home_fragment_find_bike_login_button);
            confirmArea.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onLogin();
                    }
                }
            });
        }

        // The title is filled in both layouts from discountText.
        titleText.setText(getResources().getString(R.string.bh_home_fragment_find_bike_view_endurance, estimateFee.discountText));

        Drawable drawable;
        // Battery icon by level: up to 50 gives half, 51 to 75 gives half-more, above 75 gives
        // full. For example, 60 picks half-more.
        if (estimateFee.homeRelated.getBatteryLevel() <= 50) {
            drawable = getResources().getDrawable(R.drawable.bh_power_half);
        } else if (estimateFee.homeRelated.getBatteryLevel() <= 75) {
            drawable = getResources().getDrawable(R.drawable.bh_power_half_more);
        } else {
            drawable = getResources().getDrawable(R.drawable.bh_power_full);
        }
        // A drawable passed to setCompoundDrawables needs bounds, so the new icon copies the
        // bounds of the left drawable already on the title, which the layout must supply.
        drawable.setBounds(titleText.getCompoundDrawables()[0].getBounds());
        titleText.setCompoundDrawables(drawable, null, null, null);

    }

    private void startRinging() {
        stopRingRunnable = new Runnable() {
            @Override
            public void run() {
                stopRinging();
            }
        };

        // The cast requires ShakeAnimator to produce an ObjectAnimator. It repeats without end
        // until stopRinging ends it.
        ringAnimator = (ObjectAnimator) new ShakeAnimator(getContext()).createAnimator();
        ringAnimator.setRepeatCount(ValueAnimator.INFINITE);
        ringAnimator.setTarget(confirmImage);
        ringAnimator.start();
        confirmImage.setImageResource(R.drawable.bh_icon_home_ringing);
        confirmText.setText(TextHighlightUtils.highlightColor(getResources().getString(R.string.bh_home_fragment_find_bike_ringing), getResources().getColor(R.color.bh_color_CCCCCC)));
        confirmArea.setEnabled(false);
        // The stop runs after 5 s unless stopRinging removes it first.
        HandlerUtils.postDelayed(stopRingRunnable, 5000L);
    }

    private void stopRinging() {
        // Each step checks for null, so a call while idle only resets the ring icon, the text and
        // the enabled state.
        if (stopRingRunnable != null) {
            HandlerUtils.removeCallbacks(stopRingRunnable);
            stopRingRunnable = null;
        }

        if (ringAnimator != null) {
            // end() moves the animator to its final values before it is dropped, so the icon does
            // not stay mid-shake.
            ringAnimator.end();
            ringAnimator = null;
        }
        confirmImage.setImageResource(R.drawable.bh_icon_home_ring);
        confirmText.setText(getResources().getString(R.string.bh_home_fragment_find_bike_ring));
        confirmArea.setEnabled(true);
    }

    public void setListener(FindBikeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // onVisibilityChanged also fires when an ancestor's visibility changes; only changes to
        // the card itself are reported.
        if (changedView == this && listener != null) {
            listener.onVisibility(visibility == VISIBLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any ringing on detach so neither the pending stop nor the animator outlives the
        // view; an idle button keeps its enabled state.
        if (ringAnimator != null) {
            stopRinging();
        }
    }

    /**
     * Vehicle callbacks receive homeRelated from the estimate passed to the setData call that
     * installed the click handler.
     */
    public interface FindBikeListener {

        void onLogin();

        void onVisibility(boolean isVisible);

        void onFeeRuleClick(RideVehiclePosition vehiclePosition);

        void onRing(RideVehiclePosition vehiclePosition);

        void onBook(RideVehiclePosition vehiclePosition);
    }

    /**
     * Does nothing unless VISIBLE. The card stays VISIBLE while it fades and becomes GONE only
     * when the fade-out ends, so showWithAnimation does nothing until then.
     */
    public void hideWithAnimation() {
        if (getVisibility() != VISIBLE) {
            return;
        }

        ObjectAnimator hideAnimator = (ObjectAnimator) new FadeOutAnimator(getContext()).createAnimator();
        hideAnimator.setTarget(this);

        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }
        });

        hideAnimator.start();
    }

    /**
     * Starts only from GONE, so an INVISIBLE card is left alone. Visibility is set before the
     * fade-in so the animation can be seen, and the caller's adapter receives the animator's
     * events, for example to act once the fade ends.
     */
    public void showWithAnimation(AnimatorListenerAdapter listenerAdapter) {
        if (getVisibility() != GONE) {
            return;
        }
        setVisibility(View.VISIBLE);

        ObjectAnimator animator = (ObjectAnimator) new FadeInAnimator(getContext()).createAnimator();
        animator.setTarget(this);

        animator.addListener(listenerAdapter);

        animator.start();
    }
}
