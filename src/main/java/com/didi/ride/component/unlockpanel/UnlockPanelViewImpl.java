/*
 * Renders the unlock panel by swapping one of three pre-inflated layouts (unlocking, success,
 * failure) into a single root view, which getView returns. The unlocking layout shows a spinning
 * icon and a percent text driven by a ValueAnimator. It decelerates from 0 to 90 over 9 seconds,
 * and the success call then drives it on to 100 in 1 second. Failure is shown either from a config
 * subtitle with fixed buttons, or from an UnlockPanelInfo whose style items bind up to two buttons
 * that report their index to an UnlockPanelComponent.
 */
package com.didi.ride.component.unlockpanel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.htw.data.cityconfig.UnlockConfig;
import com.didi.bike.utils.DensityUtils;
import com.didi.ride.R;
import com.didi.ride.component.styleview.model.ButtonModel;
import com.didi.ride.component.unlockpanel.model.UnlockPanelInfo;
import com.didi.ride.util.RideLog;
import com.didi.sdk.util.collection.CollectionUtils;

public class UnlockPanelViewImpl implements UnlockPanelView {

    private View unlockPanelLayout;

    private View successLayout;

    private View failLayout;

    private ImageView topImage;

    private TextView topContentText;

    private LinearLayout educationContainer;

    private ImageView educationImage;

    private TextView educationText;

    private TextView trafficReportText;

    /**
     * Holds exactly one of the three layouts at a time, since every show method clears it before
     * adding its own layout.
     */
    private ViewGroup rootView;

    /**
     * Last animated percent, from 0 to 100; a new animation starts from this value rather than
     * from zero.
     */
    private int progress;

    private View.OnClickListener checkClickListener;

    private View.OnClickListener scanClickListener;

    private ValueAnimator progressAnimator;

    private LinearLayout companyLayout;

    private TextView companyInfoText;

    /**
     * The three layouts are inflated detached so they can be swapped in and out; the unlocking
     * layout's child views are looked up once here.
     */
    public UnlockPanelViewImpl(Context context, ViewGroup container) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        rootView = (ViewGroup) mInflater.inflate(R.layout.ride_unlock_panel_view, container, false);
        unlockPanelLayout = mInflater.inflate(R.layout.ride_unlock_panel_layout, rootView, false);

        topContentText = (TextView) unlockPanelLayout.findViewById(R.id.top_content);
        topImage = (ImageView) unlockPanelLayout.findViewById(R.id.top_img);
        educationContainer = (LinearLayout) unlockPanelLayout.findViewById(R.id.education_container);
        educationImage = (ImageView) unlockPanelLayout.findViewById(R.id.edu_img);
        educationText = (TextView) unlockPanelLayout.findViewById(R.id.edu_text);
        trafficReportText = (TextView) unlockPanelLayout.findViewById(R.id.ride_unlock_traffic_report);
        companyLayout = (LinearLayout) unlockPanelLayout.findViewById(R.id.company_layout);
        companyInfoText = (TextView) unlockPanelLayout.findViewById(R.id.company_info);

        successLayout = mInflater.inflate(R.layout.ride_unlock_success_ly, rootView, false);
        failLayout = mInflater.inflate(R.layout.ride_unlock_fail_ly, rootView, false);
    }

    /**
     * 显示正在开锁界面
     */
    @Override
    public void showUnlocking2( RidePanelModel ridePanelModel) {
        RideLog.log("showUnlocking() called===");
        rootView.removeAllViews();
        rootView.addView(unlockPanelLayout);
        UnlockConfig unlockConfig = ridePanelModel.unlockConfig;
        // A null config skips the education image and text, leaving whatever they showed before.
        if (unlockConfig != null) {
            final boolean isEbike = ridePanelModel.ebike;
            int resImg = isEbike ? R.drawable.ride_unlock_edu_ebike_default_icon : R.drawable.ride_unlock_edu_bike_default_icon;
            TechServices.getImageService().load(unlockConfig.eduPic, resImg, educationImage);

            String eduContent = unlockConfig.eduContent;
            if (TextUtils.isEmpty(eduContent)) {
                eduContent = rootView.getResources().getString(R.string .ride_unlock_unlocking_edu_default);
            }
            educationText.setText(eduContent);
        }

        // Resetting to 0 makes a repeated unlocking screen run again from 0% to 90% over 9
        // seconds.
        progress = 0;
        animateProgress(90, 9);
    }

    private void animateProgress(final int maxProgress, int endProgressSeconds) {
        RideLog.log("showProgress, curP===" + progress + ", maxP=" + maxProgress);
        // No-op when progress is already at or past the target, for example a 90 target after
        // progress has reached 90.
        if (progress >= maxProgress) {
            return;
        }

        // Cancelling first stops two animators from writing progress at the same time.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
        progressAnimator = ValueAnimator.ofInt(progress, maxProgress);
        progressAnimator.setDuration(endProgressSeconds * 1000L);

        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (int) animation.getAnimatedValue();
                // The text is the unlocking string followed by the percent, e.g. 45 gives the
                // string plus "45%".
                topContentText.setText(getView().getResources().getString(R.string .ride_panel_unlocking) + progress * 100 / 100 + "%");

                // For the final 100 target, each update also goes through resetAnimation.
                if (maxProgress >= 100) {
                    resetAnimation();
                }
            }
        });

        // Only targets up to 90 get the decelerating curve; the 100 target keeps the animator's
        // default curve.
        if (maxProgress <= 90) {
            progressAnimator.setInterpolator(new DecelerateInterpolator());
        }

        // The spinner starts only once: one turn per 1000 ms, repeating without end.
        if (topImage.getAnimation() == null) {
            RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(1000);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setInterpolator(new LinearInterpolator());
            topImage.startAnimation(animation);
        }

        progressAnimator.start();
    }

    /**
     * 显示开锁成功界面
     */
    @Override
    public void showUnlockSuccess(RidePanelModel ridePanelModel) {
        RideLog.log("showUnlockSuccess===");
        // Runs before the layout swap and carries progress from its current value toward 100 over
        // one second.
        animateProgress(100, 1);
        rootView.removeAllViews();
        rootView.addView(successLayout);
        // Looked up on rootView after the success layout has been added, so it finds that layout's
        // icon.
        ImageView successImg = (ImageView) rootView.findViewById(R.id.ride_unlock_success_icon);
        TechServices.getImageService().load(R.drawable.ride_unlock_success_anim, 0, successImg);
    }

    /**
     * 显示开锁失败界面
     */
    @Override
    public void showUnlockFail(RidePanelModel ridePanelModel) {
        RideLog.log("showUnlockFail1===");
        resetAnimation();
        rootView.removeAllViews();
        rootView.addView(failLayout);
        UnlockConfig unlockConfig = ridePanelModel.unlockConfig;
        // Without an unlock config the subtitle is empty.
        String subTitle = unlockConfig != null ? unlockConfig.eduContent : "";
        final boolean isEbike = ridePanelModel.ebike;
        showFailState(subTitle, isEbike);
    }

    @Override
    public void setButtonListeners(View.OnClickListener checkClickListener, View.OnClickListener scanClickListener) {
        this.checkClickListener = checkClickListener;
        this.scanClickListener = scanClickListener;
    }

    private void showFailState(String configTv, boolean isEbike) {
        // These rootView lookups work only because the caller has already added failLayout to
        // rootView.
        TextView stateTv = (TextView) rootView.findViewById(R.id.ride_unlock_state_tv);
        stateTv.setText(R.string .ride_bike_unlock_failed);
        ImageView configImg = (ImageView) failLayout.findViewById(R.id.ride_unlock_fail_config_img);
        setFailImageSize(configImg);
        configImg.setImageResource(R.drawable.ride_unlock_fail_icon);
        TextView configTextView = (TextView) rootView.findViewById(R.id.ride_unlock_fail_config_tv);
        if (configTextView != null) {
            configTextView.setText(configTv);
        }

        Button checkBtn = (Button) rootView.findViewById(R.id.check_btn);
        // Ebikes show the check button; for bikes it is hidden and only the scan button remains.
        if (isEbike) {
            checkBtn.setText(R.string .ride_unlock_check_nearby_vehicles);
            checkBtn.setVisibility(View.VISIBLE);
            checkBtn.setOnClickListener(this::onCheckButtonClick);
        } else {
            checkBtn.setVisibility(View.GONE);
        }

        Button scanBtn = (Button) rootView.findViewById(R.id.scan_btn);
        scanBtn.setText(isEbike ? R.string .ride_unlock_fail_scan_ebike : R.string .ride_unlock_fail_scan_bike);
        scanBtn.setVisibility(View.VISIBLE);
        scanBtn.setOnClickListener(this::onScanButtonClick);
    }

    /**
     * Forwards to the listener stored by setButtonListeners, read at click time, so it can be set
     * after this screen is shown; does nothing if none is set.
     */
    private void onCheckButtonClick(View view) {
        if (checkClickListener != null) {
            checkClickListener.onClick(view);
        }
    }

    private void onScanButtonClick(View view) {
        if (scanClickListener != null) {
            scanClickListener.onClick(view);
        }
    }

    @Override
    public void showUnlockFailDetail(UnlockPanelInfo unlockPanelInfo) {
        // Null info leaves the current screen unchanged.
        if (unlockPanelInfo == null) {
            return;
        }
        RideLog.log("showUnlockFail2===");
        resetAnimation();
        rootView.removeAllViews();
        rootView.addView(failLayout);

        TextView stateTv = (TextView) failLayout.findViewById(R.id.ride_unlock_state_tv);
        TextView configTv = (TextView) failLayout.findViewById(R.id.ride_unlock_fail_config_tv);
        ImageView configImg = (ImageView) failLayout.findViewById(R.id.ride_unlock_fail_config_img);
        Button checkBtn = (Button) failLayout.findViewById(R.id.check_btn);
        Button scanBtn = (Button) failLayout.findViewById(R.id.scan_btn);

        stateTv.setText(unlockPanelInfo.title);
        configTv.setText(unlockPanelInfo.subtitle);
        // A non-empty buttonText is loaded as the image source at full width and 115 dp high.
        // Otherwise a positive status is used as a drawable resource at 144 by 85 dp. With
        // neither, the image keeps its earlier content.
        if (!TextUtils.isEmpty(unlockPanelInfo.buttonText)) {
            setTopImageSize(configImg);
            TechServices.getImageService().load(unlockPanelInfo.buttonText, 0, configImg);
        } else if (unlockPanelInfo.status > 0) {
            setFailImageSize(configImg);
            configImg.setImageResource(unlockPanelInfo.status);
        }

        // The first style item binds the check button as index 0 and the second binds the scan
        // button as index 1. Further items are ignored, and with no items both buttons keep their
        // earlier state.
        if (!CollectionUtils.isEmpty(unlockPanelInfo.styleItems)) {
            bindButton(checkBtn, unlockPanelInfo.styleItems.get(0), unlockPanelInfo.panel, 0);
            checkBtn.setVisibility(View.VISIBLE);
            if (unlockPanelInfo.styleItems.size() > 1) {
                bindButton(scanBtn, unlockPanelInfo.styleItems.get(1), unlockPanelInfo.panel, 1);
                scanBtn.setVisibility(View.VISIBLE);
            } else {
                scanBtn.setVisibility(View.GONE);
            }
        }
    }

    private void setFailImageSize(ImageView configImg) {
        ViewGroup.LayoutParams params = configImg.getLayoutParams();
        // dp to px: at density 2.0 this gives 288 by 170 px.
        params.width = DensityUtils.dp2px(configImg.getContext(), 144);
        params.height = DensityUtils.dp2px(configImg.getContext(), 85);
        configImg.setLayoutParams(params);
    }

    private void setTopImageSize(ImageView configImg) {
        ViewGroup.LayoutParams params = configImg.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = DensityUtils.dp2px(configImg.getContext(), 115);
        configImg.setLayoutParams(params);
    }

    /**
     * A null button or item leaves the button untouched; highlight picks the scan-style
     * background, otherwise the check-nearby style.
     */
    private void bindButton(Button button, final ButtonModel item, final UnlockPanelComponent panel, final int index) {
        if (button == null || item == null) {
            return;
        }

        button.setText(item.text);
        if (item.highlight) {
            button.setBackgroundResource(R.drawable.ride_unlock_fail_scan_btn_bg);
        } else {
            button.setBackgroundResource(R.drawable.ride_unlock_check_nearby_btn_bg);
        }
        button.setOnClickListener(view -> dispatchButtonClick(panel, index, view));
    }

    /**
     * Passes the bound index (0 or 1) to the panel; a null panel makes the click a no-op.
     */
    private static void dispatchButtonClick(UnlockPanelComponent panel, int index, View view) {
        if (panel != null) {
            panel.onClickButton(index);
        }
    }

    @Override
    public void setEducationVisible(boolean isVisible) {
    }

    /**
     * Clears the spinner so the next animateProgress starts a new one, and stops any running
     * progress animator at its current value.
     */
    private void resetAnimation() {
        if (topImage.getAnimation() != null) {
            topImage.getAnimation().cancel();
            topImage.setAnimation(null);
        }
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
    }

    @Override
    public void setReportListener(View.OnClickListener clickListener, boolean elementFault) {
        // The traffic report entry always gets the listener. The fault entry on the failure layout
        // is shown only when elementFault is true, and this method never hides it.
        trafficReportText.setOnClickListener(clickListener);
        if (elementFault) {
            TextView faultTv = (TextView) failLayout.findViewById(R.id.ride_unlock_fail_report);
            faultTv.setVisibility(View.VISIBLE);
            faultTv.setOnClickListener(clickListener);
        }
    }

    @Override
    public void showCompanyInfo(String content, View.OnClickListener clickListener) {
        // Shows the company row; nothing in this class hides it again.
        companyLayout.setVisibility(View.VISIBLE);
        companyLayout.setOnClickListener(clickListener);
        companyInfoText.setText(content);
    }

    @Override
    public View getView() {
        return rootView;
    }

}
