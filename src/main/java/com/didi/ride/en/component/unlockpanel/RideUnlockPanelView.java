/*
 * Shows unlock progress as an animated percentage next to a spinning icon, together with an
 * operation banner and an education block filled from a RidePanelModel. Each public show method
 * first refreshes these texts and the image through initView. showUnlocking animates toward 90%
 * over 9 seconds with deceleration. For showUnlockSuccess, with a target of 100 the update
 * listener stops all animation and switches to the success tick and text. showUnlockFail stops
 * everything and resets both progress fields to 0, so a later attempt can animate again.
 */
package com.didi.ride.en.component.unlockpanel;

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
import android.widget.TextView;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.ammox.tech.imageloader.FinishBitmapListener;
import com.didi.bike.htw.data.cityconfig.HTWEducationConfig;
import com.didi.ride.R;
import com.didi.ride.component.unlockpanel.RidePanelModel;

public class RideUnlockPanelView implements IUnlockPanelView {

    /**
     * Target percentage for the in-progress phase; the success call carries progress on to 100.
     */
    public final static int MIDDLE_PROGRESS = 90;

    private TextView mTopTv;
    private ImageView mTopIv;

    private TextView mOperationTv;

    private LinearLayout mEducationContainerLl;
    private TextView mEducationTv;
    private TextView mEducationDetailTv;
    private ImageView mEducationIv;

    /**
     * Last percentage drawn by the animator; a new animation starts from this value.
     */
    private int mCurrentProgress;

    private View mRoot;

    private ValueAnimator mAnimator;

    /**
     * Goal of the latest animation, so a repeated showUnlocking call while already heading to 90
     * is ignored.
     */
    private int currentTargetProgress;


    public RideUnlockPanelView(Context context, ViewGroup container) {
        mRoot = LayoutInflater.from(context).inflate(R.layout.ride_en_unlock_panel_layout, container, false);

        mEducationContainerLl = (LinearLayout) mRoot.findViewById(R.id.education_container);

        mTopTv = (TextView) mRoot.findViewById(R.id.top_content);
        mTopIv = (ImageView) mRoot.findViewById(R.id.top_img);

        mOperationTv = (TextView) mRoot.findViewById(R.id.operation_content);

        mEducationTv = (TextView) mRoot.findViewById(R.id.education_text);
        mEducationDetailTv = (TextView) mRoot.findViewById(R.id.education_detail);
        mEducationIv = (ImageView) mRoot.findViewById(R.id.education_iv);

    }

    @Override
    public void showUnlocking(RidePanelModel panelModel) {
        initView(panelModel);
        showProgress(MIDDLE_PROGRESS, 9);
    }

    /**
     * Progress only moves forward. For example, while showing 40% on the way to 90, another call
     * with 90 returns early, but a call with 100 cancels the running animator and starts a new one
     * from 40 to 100.
     */
    private void showProgress(final int maxProgress, int maxDuration) {
        //当前进度如果已经大于目标进度则不做任何改变
        if (mCurrentProgress >= maxProgress || currentTargetProgress >= maxProgress) {
            return;
        }

        currentTargetProgress = maxProgress;

        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }

        mAnimator = ValueAnimator.ofInt(mCurrentProgress, maxProgress);
        // maxDuration is given in seconds and converted to milliseconds, so 9 becomes 9000.
        mAnimator.setDuration(maxDuration * 1000);
        mAnimator.addUpdateListener (new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrentProgress = (int)animation.getAnimatedValue();
                mTopTv.setText(mCurrentProgress * 100 / 100 + "%...");
                //处理到100%完全就需要将动画取消，并且展示开锁成功的界面
                if (maxProgress >= 100) {
                    cancelAnim();
                    mTopIv.setImageResource(R.drawable.ride_ic_success_tick);
                    mTopTv.setText(R.string.ride_unlock_succeed);
                }
            }
        });
        // Only the in-progress phase decelerates; the run to 100 keeps ValueAnimator's default
        // interpolator.
        if(maxProgress <= MIDDLE_PROGRESS) {
            mAnimator.setInterpolator(new DecelerateInterpolator());
        }
        //如果当前drawable已经被rotateanimation占用，则不重置drawable
        if (mTopIv.getAnimation() == null) {
            mTopIv.setImageResource(R.drawable.ride_ic_bike_unlock_progress);
            // One full turn per second around the icon centre, repeated indefinitely until
            // cancelAnim removes it.
            RotateAnimation rotateAnimation = new RotateAnimation(0, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(1000);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            mTopIv.setAnimation(rotateAnimation);
            rotateAnimation.startNow();
        }

        mAnimator.start();
    }

    @Override
    public void showUnlockSuccess(RidePanelModel panelModel) {
        initView(panelModel);
        showProgress(100, 1);
    }

    @Override
    public void showUnlockFail(RidePanelModel panelModel) {
        initView(panelModel);
        // The progress fields are reset after cancelling so that the forward-only check in
        // showProgress lets the next showUnlocking start again from 0.
        cancelAnim();
        mCurrentProgress = 0;
        currentTargetProgress = 0;

        mTopIv.setImageResource(R.drawable.ride_ic_fail_tick);
        mTopTv.setText(R.string.ride_bike_unlock_failed);
    }

    /**
     * Removes the rotation from the icon, so the next showProgress sees no animation and puts the
     * spinner image back, then stops the progress animator if it is running.
     */
    private void cancelAnim(){
        if (mTopIv.getAnimation() != null) {
            mTopIv.getAnimation().cancel();
            mTopIv.setAnimation(null);
        }

        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
    }

    @Override
    public void changeBannerText(String s) {
        mOperationTv.setText(s);
    }

    @Override
    public void enableBluetoothView(boolean bluetooth) {

    }

    @Override
    public View getView() {
        return mRoot;
    }

    @Override
    public void setCompanyName(String companyName, View.OnClickListener listener) {

    }

    private void initView(RidePanelModel panelModel) {
        if (panelModel == null) {
            // A null model is replaced by an empty one, so the banner falls back to the default
            // operation text and the education fields are treated as blank.
            panelModel = new RidePanelModel();
        }
        //文案部分
        mOperationTv.setText(TextUtils.isEmpty(panelModel.functionText)? getView().getResources().getString(R.string.ride_unlock_operation_default) :  panelModel.functionText);

        //教育
        if (panelModel.educationConfig == null) {
            panelModel.educationConfig = new HTWEducationConfig();
        }
        // Title and content are overwritten only when non-empty, so blank values keep the text
        // already shown.
        mEducationContainerLl.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(panelModel.educationConfig.title)) {
            mEducationTv.setText(panelModel.educationConfig.title);
        }
        if (!TextUtils.isEmpty(panelModel.educationConfig.content)) {
            mEducationDetailTv.setText(panelModel.educationConfig.content);
        }

        if (!TextUtils.isEmpty(panelModel.educationConfig.imgUrl)) {
            // The bitmap is set whenever the loader's callback fires; with no URL, the previous
            // image stays in place.
            AmmoxTechService.getImageLoaderService()
                    .load(panelModel.educationConfig.imgUrl, new FinishBitmapListener() {
                        @Override
                        public void onBitmapFinish(Bitmap bitmap) {
                            mEducationIv.setImageBitmap(bitmap);
                        }
                    });

        }
    }
}
