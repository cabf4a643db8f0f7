/*
 * Shows the unlock progress panel: a spinning icon with a percentage, plus either an education
 * block or a two-answer question. showUnlocking animates the percentage toward 90 over 9 seconds,
 * showUnlockSuccess runs to 100 in 1 second and switches to a success tick, and showUnlockFailed
 * stops everything and resets progress. currentProgress and targetProgress persist between calls,
 * so a later animation starts from the last drawn value and never restarts toward an equal or
 * lower target. Each show call first rebinds the PanelModel, and a chosen answer is reported
 * through the listener given to setQuestionListener.
 */
package com.didi.bike.components.htwunlock;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.ammox.tech.imageloader.FinishBitmapListener;
import com.didi.bike.htw.data.cityconfig.HTWEducationConfig;
import com.didi.bike.htw.data.unlock.UnlockMsgResponse;
import com.didi.bike.utils.AndroidCompatUtil;
import com.didi.ride.R;

public class HTWUnlockPanelView implements IUnlockPanelView {

    /**
     * This is the ceiling the in-progress animation reaches before the outcome is known. It is
     * also the limit at or below which animateProgress uses a decelerating curve.
     */
    public static final int PROGRESS_TARGET = 90;

    private View rootView;
    private LinearLayout educationContainer;
    private LinearLayout feedbackContainer;
    private TextView topContent;
    private ImageView topImage;
    private TextView operationContent;
    private TextView educationText;
    private TextView educationDetail;
    private TextView questionText;
    private TextView questionDesp;
    private ImageView educationImage;
    private RadioButton answerOneView;
    private RadioButton answerTwoView;

    private UnlockMsgResponse.UnlockQuestion unlockQuestion;
    private IUnlockQuestionListener questionListener;

    /**
     * Holds the last value the animator drew and is updated on every frame. It is reset to 0 only
     * when the unlock fails.
     */
    private int currentProgress;
    /**
     * Used with currentProgress to refuse an animation toward the same or a lower target.
     */
    private int targetProgress;                 //目标进度
    private ValueAnimator progressAnimator;    //执行progress 类动画

    public HTWUnlockPanelView(Context context, ViewGroup container) {
        rootView = LayoutInflater.from(context).inflate(R.layout.htw_unlock_panel_layout, container, false);
        educationContainer = (LinearLayout)rootView.findViewById(R.id.education_container);
        feedbackContainer = (LinearLayout)rootView.findViewById(R.id.feedback_container);
        topContent = (TextView) rootView.findViewById(R.id.top_content);
        topImage = (ImageView) rootView.findViewById(R.id.top_img);
        operationContent = (TextView)rootView.findViewById(R.id.operation_content);
        educationText = (TextView) rootView.findViewById(R.id.education_text);
        educationDetail = (TextView) rootView.findViewById(R.id.education_detail);
        educationImage = (ImageView) rootView.findViewById(R.id.education_iv);
        questionText = (TextView) rootView.findViewById(R.id.question_tv);
        questionDesp = (TextView) rootView.findViewById(R.id.question_desp);
        RadioGroup answers = (RadioGroup) rootView.findViewById(R.id.question_answer);
        answerOneView = (RadioButton)answers.findViewById(R.id.question_answer_0);
        answerTwoView = (RadioButton)answers.findViewById(R.id.question_answer_1);
        AndroidCompatUtil.adaptRadioButton(answerOneView);
        AndroidCompatUtil.adaptRadioButton(answerTwoView);
        // Picking one answer hides the other, so the choice is final on screen. This relies on
        // setQuestionListener having been called and on bindModel having stored a question with at
        // least two answers before the user can tap.
        answers.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.question_answer_0) {
                    answerTwoView.setVisibility(View.GONE);
                    questionListener.onQuestionAnswered(unlockQuestion.questionId, unlockQuestion.answerList.get(0).answerId);
                } else if (checkedId == R.id.question_answer_1) {
                    answerOneView.setVisibility(View.GONE);
                    questionListener.onQuestionAnswered(unlockQuestion.questionId, unlockQuestion.answerList.get(1).answerId);
                }
            }
        });
    }

    @Override
    public void showUnlocking(PanelModel panelModel) {
        bindModel(panelModel);
        // Runs from the current value up to 90 over 9 seconds.
        animateProgress(PROGRESS_TARGET, 9);
    }

    private void animateProgress(final int target, int delayS) {
        // A repeated showUnlocking keeps the first run toward 90, and after success has set the
        // target to 100 a late showUnlocking does nothing. With current 40 and target 90, a
        // request for 100 passes because both values are below 100.
        if (currentProgress >= target || targetProgress >= target) {
            return;
        }
        targetProgress = target;
        // The old animator is cancelled before it is replaced, so it stops writing
        // currentProgress.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
        // Starting from currentProgress continues the run, so a value of 63 animates 63→100
        // instead of jumping back to 0.
        progressAnimator = ValueAnimator.ofInt(currentProgress, target);
        // delayS is in seconds, and the animator takes milliseconds.
        progressAnimator.setDuration(delayS * 1000);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentProgress = (Integer) animation.getAnimatedValue();
                // The expression evaluates to currentProgress itself, so a frame at 45 shows
                // "45%...".
                int progress = currentProgress * 100 / 100;
                topContent.setText(progress + "%...");
                // For a target of 100 this branch runs on the first frame. stopAnimation cancels
                // this animator and the spinner, and the success icon and text replace the
                // percentage.
                if (target >= 100) {
                    stopAnimation();
                    topImage.setImageResource(R.drawable.ride_ic_success_tick);
                    topContent.setText(R.string.ride_unlock_succeed);
                }
            }
        });
        // Only runs up to 90 slow down toward the end. The run to 100 uses the animator's default
        // curve.
        if (target <= PROGRESS_TARGET) {
            progressAnimator.setInterpolator(new DecelerateInterpolator());
        }
        // The spinner is started only when none is attached. stopAnimation detaches it, so the
        // next run restores the progress icon and starts spinning again.
        if (null == topImage.getAnimation()) {
            topImage.setImageResource(R.drawable.ride_ic_bike_unlock_progress);
            // One full turn per second around the image centre, repeating forever.
            RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(1000);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            topImage.setAnimation(rotateAnimation);
            rotateAnimation.startNow();
        }
        progressAnimator.start();
    }

    @Override
    public void showUnlockSuccess(PanelModel panelModel) {
        bindModel(panelModel);
        animateProgress(100, 1);
    }

    @Override
    public void showUnlockFailed(PanelModel panelModel) {
        bindModel(panelModel);
        stopAnimation();
        // Zeroing both values lets a later showUnlocking pass the guard and animate from 0 again.
        currentProgress = 0;
        targetProgress = 0;
        topImage.setImageResource(R.drawable.ride_ic_fail_tick);
        topContent.setText(R.string.ride_bike_unlock_failed);
    }

    /**
     * Stops both the spinner and the progress animator. Detaching the view animation makes the
     * null check in animateProgress true again.
     */
    private void stopAnimation() {
        if (null != topImage.getAnimation()) {
            topImage.getAnimation().cancel();
            topImage.setAnimation(null);
        }
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
    }

    @Override
    public void setOperationContent(String content) {
        operationContent.setText(content);
    }

    @Override
    public void setQuestionListener(IUnlockQuestionListener l) {
        // This has to be set before the user can answer, because the radio listener calls it
        // directly.
        questionListener = l;
    }

    @Override
    public void setQuestionDesp(String desp) {
        questionDesp.setText(desp);
    }

    /**
     * A null model is treated as empty. If the model has a question, the feedback block is shown;
     * if not, the education block is shown with an empty config as the default. Education fields
     * are written only when non-empty, so a blank title leaves the text the view already had.
     */
    private void bindModel(PanelModel panelModel) {
        if (null == panelModel) {
            panelModel = new PanelModel();
        }
        // An empty banner falls back to the default operation string.
        operationContent.setText(TextUtils.isEmpty(panelModel.bannerText) ? getView().getResources().getString(R.string.ride_unlock_operation_default) : panelModel.bannerText);
        if (null == panelModel.unlockQuestion) {
            if (null == panelModel.educationConfig) {
                panelModel.educationConfig = new HTWEducationConfig();
            }
            educationContainer.setVisibility(View.VISIBLE);
            feedbackContainer.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(panelModel.educationConfig.title)) {
                educationText.setText(panelModel.educationConfig.title);
            }
            if (!TextUtils.isEmpty(panelModel.educationConfig.content)) {
                educationDetail.setText(panelModel.educationConfig.content);
            }
            if (!TextUtils.isEmpty(panelModel.educationConfig.imgUrl)) {
                // The image is set when the loader calls back with the bitmap, not during this
                // call.
                AmmoxTechService.getImageLoaderService().load(panelModel.educationConfig.imgUrl, new FinishBitmapListener() {
                    @Override
                    public void onBitmapFinish(Bitmap bitmap) {
                        educationImage.setImageBitmap(bitmap);
                    }
                });
            }
        } else {
            // Stored for the radio listener, which reads answer ids at index 0 and 1, so
            // answerList needs at least two entries here as well.
            unlockQuestion = panelModel.unlockQuestion;
            educationContainer.setVisibility(View.GONE);
            feedbackContainer.setVisibility(View.VISIBLE);
            questionText.setText(panelModel.unlockQuestion.questionName);
            answerOneView.setText(panelModel.unlockQuestion.answerList.get(0).answerName);
            answerTwoView.setText(panelModel.unlockQuestion.answerList.get(1).answerName);
            // Clears the description left from an earlier question. setQuestionDesp fills it in
            // later.
            questionDesp.setText("");
        }
    }

    @Override
    public View getView() {
        return rootView;
    }
}
