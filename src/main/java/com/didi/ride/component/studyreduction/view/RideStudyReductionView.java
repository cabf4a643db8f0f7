/*
 * Shows a panel that starts hidden and holds a title, a stack of rounded images and a confirm
 * button. The button stays disabled while a once-per-second countdown runs. showView fills the
 * panel from a RideStudyModel and restarts the countdown. stopCountdown and resumeCountdown pause
 * and continue it through the remaining milliseconds in mCurrentMillis, which resumeCountdown
 * writes back into the stored model's countdownTime. release cancels the timer and drops the
 * model, so a later resume does nothing.
 */
package com.didi.ride.component.studyreduction.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.utils.PixUtil;
import com.didi.ride.R;
import com.didi.ride.component.studyreduction.model.RideStudyModel;
import com.didi.ride.ui.outline.RoundedOutlineProvider;
import com.didi.sdk.util.collection.CollectionUtil;

/**
 * @desc : 学习送时view
 */
public class RideStudyReductionView implements IRideStudyReductionView {

    private final Context mContext;

    private final View mRootView;
    private final TextView mTvTitle;
    private final ViewGroup mVgImages;
    private final TextView mBtnConfirm;

    private CountDownTimer mCountDownTimer;
    /**
     * Remaining time from the last tick; it is 0 after finish or release, and at 0 resumeCountdown
     * does not restart.
     */
    private long mCurrentMillis;

    private RideStudyModel mStudyModel;


    public RideStudyReductionView(Context context, ViewGroup viewGroup) {
        mContext = context;
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.ride_study_reduction_view, viewGroup, false);
        mTvTitle = mRootView.findViewById(R.id.tv_title);
        mVgImages = mRootView.findViewById(R.id.vg_images);
        mBtnConfirm = mRootView.findViewById(R.id.btn_confirm);

        mRootView.setVisibility(View.GONE);
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void showView(final RideStudyModel model) {
        if (model == null || mRootView == null) {
            return;
        }

        // Kept so that resumeCountdown can restart from this same model.
        mStudyModel = model;

        mTvTitle.setText(model.title);

        // Each URL gets its own inflated item with a 15dp top margin and a 10f rounded outline
        // that clips the image.
        if (!CollectionUtil.isEmpty(model.imageUrlList)) {
            for (String url : model.imageUrlList) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.ride_study_image_layout, mVgImages, false);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                params.topMargin = PixUtil.dip2px(mContext, 15);
                view.setLayoutParams(params);
                ImageView imgImage = view.findViewById(R.id.img_image);
                imgImage.setOutlineProvider(new RoundedOutlineProvider(10f));
                imgImage.setClipToOutline(true);
                AmmoxTechService.getImageLoaderService().loadInto(url, 0, imgImage);
                mVgImages.addView(view);
            }
        }

        if (model.listener != null) {
            mBtnConfirm.setOnClickListener(v -> model.listener.onClickButton());
        }

        // Cancelling first keeps a single timer alive when showView is called again while a
        // countdown is running.
        stopCountdown();

        startCountdown(model);

        mRootView.setVisibility(View.VISIBLE);
    }

    private void startCountdown(final RideStudyModel model) {
        // A zero or negative countdownTime skips the timer, so the button keeps its current
        // enabled state and text.
        if (model == null || model.countdownTime <= 0) {
            return;
        }

        // 设置文案
        setCountdownText(model.countdownText, model.countdownTime);

        // 不可点击
        mBtnConfirm.setEnabled(false);

        // countdownTime is in seconds, so 5 gives a 5000 ms timer with a tick each 1000 ms.
        mCountDownTimer = new CountDownTimer(model.countdownTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Saved so a pause can resume from here; the label shows whole seconds, so 4980 ms
                // shows 4.
                mCurrentMillis = millisUntilFinished;
                // 设置文案
                setCountdownText(model.countdownText, (int) (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Zero marks the countdown as done, so resumeCountdown will not start it again.
                mCurrentMillis = 0;
                // 设置文案
                mBtnConfirm.setText(model.countdownFinishText);
                // 可点击
                mBtnConfirm.setEnabled(true);
            }
        };

        mCountDownTimer.start();
    }

    @Override
    public void stopCountdown() {
        // mCurrentMillis is left unchanged, and resumeCountdown later reads it.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    @Override
    public void resumeCountdown() {
        if (mStudyModel != null && mCurrentMillis > 0) {
            // Only whole seconds survive the conversion back, so each pause and resume drops up to
            // one second; 4700 ms resumes as 4 seconds, and under one second resumes as 1 second.
            mStudyModel.countdownTime = Math.max(1, (int) (mCurrentMillis / 1000));
            startCountdown(mStudyModel);
        }
    }

    @Override
    public void release() {
        stopCountdown();

        mStudyModel = null;
        mCurrentMillis = 0;
    }

    private void setCountdownText(String countdownText, int seconds) {
        // countdownText is a format string that takes the seconds as an int; a failing format is
        // caught, so ticks keep coming.
        try {
            mBtnConfirm.setText(String.format(countdownText, seconds));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
