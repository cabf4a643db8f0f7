/*
 * Inflates the unlock panel layout and renders the three unlock states from a RidePanelModel. Each
 * show method first binds the operation text and education block. Unlocking then eases the
 * percentage toward 90 over nine seconds. Success runs it toward 100 within one second and swaps
 * the spinner for a tick. Failure stops both animations and resets the progress state. progress
 * and targetProgress are shared by the animator callback and the show methods, so a new target
 * starts an animation only when it is above both.
 */
package com.didi.bike.component.unlockpanel.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.bike.R;
import com.didi.bike.htw.data.cityconfig.HTWEducationConfig;
import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.imageloader.FinishListener;
import com.quavinex.blackhorse.baseservice.imageloader.ImageLoaderService;
import com.quavinex.blackhorse.data.unlockpanel.RidePanelModel;

/**
 * Drives a percentage text and a spinning icon while unlocking. A progress that has already been
 * reached is only rolled back by a failure.
 */
public class RideUnlockPanelView implements IUnlockPanelView {
    private static final int DEFAULT_PROGRESS = 90; //开锁中进度条的默认目标进度
    /**
     * Last value written by the animator callback, and so the percentage the text currently shows.
     */
    private int progress;
    /**
     * Highest target requested since the last failure; startProgress uses it so a target is never
     * re-run or lowered.
     */
    private int targetProgress;

    private View rootView;
    private TextView topContent;
    private TextView operationContent;
    private ImageView topImg;

    private TextView educationText;
    private TextView educationDetail;
    private ImageView educationIv;
    private LinearLayout educationContainer;
    /**
     * Replaced on each accepted startProgress call, and cancelled before a replacement starts and
     * in stopAnimation.
     */
    private ValueAnimator progressAnimator;

    public RideUnlockPanelView(Context context, ViewGroup container) {
        // Not attached to container; callers add the root returned by getView.
        rootView = LayoutInflater.from(context).inflate(R.layout.comp_unlock_panel_layout, container, false);
        educationContainer = (LinearLayout) rootView.findViewById(R.id.education_container);
        topContent = (TextView) rootView.findViewById(R.id.top_content);
        topImg = (ImageView) rootView.findViewById(R.id.top_img);

        operationContent = (TextView) rootView.findViewById(R.id.operation_content);

        educationText = (TextView) rootView.findViewById(R.id.education_text);
        educationDetail = (TextView) rootView.findViewById(R.id.education_detail);
        educationIv = (ImageView) rootView.findViewById(R.id.education_iv);

    }

    @Override
    public void showUnlocking(RidePanelModel panelModel) {
        bindModel(panelModel);
        // Nine seconds from the current progress to 90; a later showSucceeded cancels this run and
        // continues from wherever it reached.
        startProgress(DEFAULT_PROGRESS, 9);
    }

    @Override
    public void setFunctionText(String text) {
        operationContent.setText(text);
    }

    private void startProgress(final int target, int time) {
        // Rejects a target that was already reached or already requested. Calling showUnlocking
        // twice keeps one 0→90 run, and showUnlocking after success does nothing because
        // targetProgress is 100.
        if (progress >= target || targetProgress >= target) {
            return;
        }
        targetProgress = target;

        // Cancelling keeps two animators from both writing progress; the new one starts from the
        // value reached, e.g. a 0→90 run cut at 63 becomes 63→100.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
        progressAnimator = ValueAnimator.ofInt(progress, target);
        // The duration is in milliseconds, so time is a count of seconds.
        progressAnimator.setDuration(time * 1000);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Integer) animation.getAnimatedValue();
                topContent.setText(progress * 100 / 100 + "%...");
                // target is fixed for each animator, so the success run (target 100) takes this
                // branch on its first update, stopping both animations and showing the tick and
                // success text.
                if (target >= 100) {
                    stopAnimation();
                    topImg.setImageResource(R.drawable.comp_success_tick);
                    topContent.setText(R.string.comp_unlock_succeed);
                }
            }
        });

        // Only runs up to 90 ease out; the success run keeps the animator's default interpolator.
        if (target <= DEFAULT_PROGRESS) {
            progressAnimator.setInterpolator(new DecelerateInterpolator());
        }

        // Starts a spinner only if none is attached, so a success run that follows an unlocking
        // run keeps the same rotation.
        if (topImg.getAnimation() == null) {
            topImg.setImageResource(R.drawable.comp_bike_unlock_progress);
            // One full turn per second around the image centre, repeated until stopAnimation
            // clears it.
            RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(1000);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            topImg.setAnimation(rotateAnimation);
            rotateAnimation.startNow();
        }
        progressAnimator.start();
    }

    @Override
    public void showSucceeded(RidePanelModel panelModel) {
        bindModel(panelModel);
        // Target 100 in one second; the update listener turns this into the success tick at once.
        startProgress(100, 1);
    }

    @Override
    public void showFailed(RidePanelModel panelModel) {
        bindModel(panelModel);
        stopAnimation();
        // Both counters are reset so the next showUnlocking passes the guard in startProgress and
        // animates from 0 again.
        progress = 0;
        targetProgress = 0;
        topImg.setImageResource(R.drawable.comp_fail_tick);
        topContent.setText(R.string.comp_unlock_failed);
    }

    @Override
    public void setActionButton(String btnName, View.OnClickListener listener) {
    }

    @Override
    public void setButtonEnabled(boolean enable) {
    }

    /**
     * Clears the spinner and cancels the progress animator but leaves progress at its last value;
     * showFailed resets it itself.
     */
    private void stopAnimation() {
        if (topImg.getAnimation() != null) {
            topImg.getAnimation().cancel();
            topImg.setAnimation(null);
        }

        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
    }

    private void bindModel(RidePanelModel model) {
        // A null model becomes an empty one, so the defaults below apply.
        if (model == null) {
            model = new RidePanelModel();
        }

        // A null or empty functionText falls back to the default operation string.
        operationContent.setText(TextUtils.isEmpty(model.functionText) ? getView().getResources().getString(R.string.comp_unlock_operation_default)
                : model.functionText);

        //更新教育信息
        if (model.educationConfig == null) {
            // Same defaulting for the education block; it is shown even when every field is empty.
            model.educationConfig = new HTWEducationConfig();
        }
        educationContainer.setVisibility(View.VISIBLE);
        // Each field is written only when non-empty, so an empty value leaves the text or image
        // from an earlier bind in place.
        if (!TextUtils.isEmpty(model.educationConfig.title)) {
            educationText.setText(model.educationConfig.title);
        }
        if (!TextUtils.isEmpty(model.educationConfig.content)) {
            educationDetail.setText(model.educationConfig.content);
        }
        if (!TextUtils.isEmpty(model.educationConfig.imgUrl)) {
            final ImageLoaderService imageLoaderService = ServiceManager.getInstance().getService(rootView.getContext(), ImageLoaderService.class);
            // The drawable is set in the callback, so the image can change after this method
            // returns.
            imageLoaderService.load(model.educationConfig.imgUrl, new FinishListener() {
                @Override
                public void onDrawableFinish(Drawable drawable) {
                    educationIv.setImageDrawable(drawable);
                }
            });
        }
    }

    @Override
    public View getView() {
        return rootView;
    }
}
