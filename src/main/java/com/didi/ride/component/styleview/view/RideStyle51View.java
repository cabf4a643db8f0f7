/*
 * Shows the style-51 half-screen card: a title, content text, an optional icon, an image and a
 * countdown label. initViews() caches the child views from rootView. bind() fills them from an
 * EduDialogConfig and starts a one-second CountDownTimer that rewrites the label and calls the
 * config listener's onCountdownFinish at the end. hide() cancels that timer, so no tick or finish
 * callback arrives after the card is hidden.
 */
package com.didi.ride.component.styleview.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.ride.R;
import com.didi.ride.component.styleview.model.EduDialogConfig;
import com.didi.ride.ui.outline.RoundedOutlineProvider;
import com.didi.ride.util.ImageUtils;

/**
 * 半屏上面的图片和文字，可倒计时
 */
public class RideStyle51View extends AbsRideStyleView {

    private TextView titleView;
    private ViewGroup contentContainer;
    private TextView contentView;
    private ImageView iconView;
    private ImageView imageView;
    private TextView countdownView;

    /**
     * At most one timer per view. Each bind replaces it, and hide cancels it.
     */
    private CountDownTimer countDownTimer;

    public RideStyle51View(Context context) {
        super(context);
    }

    public RideStyle51View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RideStyle51View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    int getLayoutId() {
        return R.layout.ride_style_view_51;
    }

    @Override
    void initViews() {
        titleView = rootView.findViewById(R.id.tv_title);
        contentContainer = rootView.findViewById(R.id.vg_content);
        contentView = rootView.findViewById(R.id.tv_content);
        iconView = rootView.findViewById(R.id.img_content_icon);
        imageView = rootView.findViewById(R.id.img_image);
        countdownView = rootView.findViewById(R.id.tv_countdown);

        // The rounded outline only clips the drawn image because setClipToOutline(true) is set on
        // the next line.
        imageView.setOutlineProvider(new RoundedOutlineProvider(10.0F));
        imageView.setClipToOutline(true);
    }

    @Override
    public void bind(final EduDialogConfig config) {
        // A config for any other style, or a null one, is ignored, so the card keeps what it
        // showed before.
        if (config == null || config.style != 51) {
            return;
        }
        titleView.setText(config.title);
        contentView.setText(config.content);

        // iconUrl wins over iconRes. With neither a URL nor a positive resource, the icon is GONE
        // and takes no space in the row.
        if (!TextUtils.isEmpty(config.iconUrl)) {
            ImageUtils.loadImage(iconView, config.iconUrl);
            iconView.setVisibility(View.VISIBLE);
        } else {
            if (config.iconRes > 0) {
                iconView.setImageResource(config.iconRes);
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);
            }
        }

        // Unlike the icon, the image is not hidden when both the URL and the resource are missing.
        // It keeps whatever it displayed before.
        if (!TextUtils.isEmpty(config.imageUrl)) {
            TechServices.getImageService().loadImage(config.imageUrl, 0, imageView);
        } else {
            if (config.imageRes > 0) {
                imageView.setImageResource(config.imageRes);
            }
        }

        // Writes the full starting value at once, so the label is correct before the timer's first
        // tick.
        updateCountdown(config.countdownFormat, config.countdownSeconds);

        // Cancelling the previous timer on a rebind keeps two timers from writing the label and
        // firing onCountdownFinish twice.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Example: with countdownSeconds 5, the timer runs 5000 ms in 1000 ms steps. A tick at
        // 3999 ms left shows 3, because integer division truncates. With 0 seconds, the timer
        // finishes at once and only the finish callback runs.
        countDownTimer = new CountDownTimer(config.countdownSeconds * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                updateCountdown(config.countdownFormat, (int) (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                if (config.listener != null) {
                    config.listener.onCountdownFinish();
                }
            }
        };
        countDownTimer.start();

        // Tapping the content only asks the listener to dismiss; the view never hides itself here.
        // Without a listener, no click handler is set.
        if (config.listener != null) {
            contentContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    config.listener.onDismiss();
                }
            });
        }

        rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        super.hide();
        // Cancelling here stops onFinish from reaching the listener after the card has left the
        // screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * The format is expected to take one integer argument, such as a pattern with a single %d. A
     * null or mismatched pattern throws, which is caught and printed, and the label keeps its
     * previous text.
     */
    private void updateCountdown(String restetTime, int time) {
        try {
            countdownView.setText(String.format(restetTime, time));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
