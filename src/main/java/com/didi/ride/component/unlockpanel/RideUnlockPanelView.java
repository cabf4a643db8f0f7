/*
 * Drives the unlock panel through three states by swapping one of three pre-inflated layouts into
 * a single root: unlocking, success and failure. While unlocking, a ValueAnimator counts a
 * percentage into the top text and the top icon spins; mCurrentProgress and mAnimator carry that
 * run across calls, and cancelAnim stops both when failure is shown. Failure comes either from a
 * panel model, with fixed texts and buttons chosen by vehicle type, or from a fail model with its
 * own title, image and up to two buttons. The second interface's methods forward to the first's.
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

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.htw.data.cityconfig.HTWUnlockConfig;
import com.didi.bike.utils.PixUtil;
import com.didi.ride.R;
import com.didi.ride.component.styleview.model.ButtonModel;
import com.didi.ride.component.styleview.model.RideButtonModel;
import com.didi.ride.component.unlockpanel.model.UnlockPanelInfo;
import com.didi.ride.component.unlockpanel.model.RideUnlockFailModel;
import com.didi.ride.util.LogUtils;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.ArrayList;

public class RideUnlockPanelView implements IUnlockPanelView, UnlockPanelView {

    /**
     * Holds at most one of the three state layouts at a time.
     */
    private ViewGroup mRoot;

    private View mUnlockingView;
    private TextView mTopContent;
    private ImageView mTopImageView;
    private LinearLayout mEducationLayout;
    private ImageView mEduImg;
    private TextView mEduText;
    private TextView mReport;
    private LinearLayout mCompanyLayout;
    private TextView mCompany;
    /**
     * The state layouts live for the panel's lifetime, so text and listeners set on them survive
     * state swaps.
     */
    private View successView;
    private View failView;
    /**
     * The current progress run; replaced each time showProgress actually starts a run.
     */
    private ValueAnimator mAnimator;
    /**
     * Last value the animator reported; a new run starts from it, so going from 90 to 100
     * continues rather than restarts.
     */
    private int mCurrentProgress;
    /**
     * Target while unlocking and the upper bound for using a decelerating curve.
     */
    public static final int MIDDLE_PROGRESS = 90;
    private View.OnClickListener changePlaceListener;//换个停车点
    private View.OnClickListener changeVehicleListener;//换辆车

    public RideUnlockPanelView(Context context, ViewGroup parentView) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // All layouts are inflated unattached; the sub-layouts take layout params from mRoot so
        // they can be added to it later.
        mRoot = (ViewGroup) inflater.inflate(R.layout.ride_unlock_panel_view, parentView, false);
        mUnlockingView = inflater.inflate(R.layout.ride_unlock_panel_layout, mRoot, false);
        mTopContent = (TextView) mUnlockingView.findViewById(R.id.top_content);
        mTopImageView = (ImageView) mUnlockingView.findViewById(R.id.top_img);
        mEducationLayout = (LinearLayout) mUnlockingView.findViewById(R.id.education_container);
        mEduImg = (ImageView) mUnlockingView.findViewById(R.id.edu_img);
        mEduText = (TextView) mUnlockingView.findViewById(R.id.edu_text);
        mReport = (TextView) mUnlockingView.findViewById(R.id.ride_unlock_traffic_report);
        mCompanyLayout = (LinearLayout) mUnlockingView.findViewById(R.id.company_layout);
        mCompany = (TextView) mUnlockingView.findViewById(R.id.company_info);
        successView = inflater.inflate(R.layout.ride_unlock_success_ly, mRoot, false);
        failView = inflater.inflate(R.layout.ride_unlock_fail_ly, mRoot, false);
    }

    /**
     * No-op in this view; the description is ignored.
     */
    @Override
    public void updateContextDesc(String desc) {
    }

    @Override
    public void enableBluetoothView(boolean support) {
    }

    @Override
    public View getView() {
        return mRoot;
    }

    @Override
    public void setRepairReport(View.OnClickListener onClickListener, boolean showFailReport) {
        // The unlocking layout's report link always takes the listener; the fail layout's link is
        // only shown and wired when showFailReport is true, and a later false call does not hide
        // it again.
        mReport.setOnClickListener(onClickListener);
        if (showFailReport) {
            TextView failReport = (TextView) failView.findViewById(R.id.ride_unlock_fail_report);
            failReport.setVisibility(View.VISIBLE);
            failReport.setOnClickListener(onClickListener);
        }
    }

    @Override
    public void setCompanyName(String name, View.OnClickListener onClickListener) {
        // Each call reveals the company row; nothing in this class hides it.
        mCompanyLayout.setVisibility(View.VISIBLE);
        mCompanyLayout.setOnClickListener(onClickListener);
        mCompany.setText(name);
    }

    @Override
    public void showUnlocking(RidePanelModel model) {
        LogUtils.d("showUnlocking() called===");
        // Clears whichever state layout is showing before adding the unlocking one.
        mRoot.removeAllViews();
        mRoot.addView(mUnlockingView);
        HTWUnlockConfig config = model.unlockConfig;
        // Without a config the education image and text keep their earlier content.
        if (config != null) {
            int localPic = R.drawable.ride_unlock_edu_bike_default_icon;
            if (model.ebike) {
                localPic = R.drawable.ride_unlock_edu_ebike_default_icon;
            }
            // The vehicle type picks the local drawable passed to the loader together with the
            // configured picture.
            AmmoxTechService.getImageLoaderService().loadInto(config.eduPic, localPic, mEduImg);
            String eduText = config.eduContent;
            // A null or empty content falls back to the default education string.
            if (TextUtils.isEmpty(eduText)) {
                eduText = mRoot.getResources().getString(R.string.ride_unlock_unlocking_edu_default);
            }
            mEduText.setText(eduText);
        }
        // Reset so showProgress does not return early after an earlier run: each unlock counts
        // from 0 to 90 over 9 seconds.
        mCurrentProgress = 0;
        showProgress(MIDDLE_PROGRESS, 9);
    }

    /**
     * Animates the percentage from mCurrentProgress up to maxProgress over maxDuration seconds and
     * starts the icon spin if none is attached. Returns without change when already at or past the
     * target, e.g. current 90 and target 90.
     */
    private void showProgress(int maxProgress, int maxDuration) {
        LogUtils.d("showProgress, curP===" + mCurrentProgress + ", maxP=" + maxProgress);
        if (mCurrentProgress >= maxProgress) {
            return;
        }
        // One run at a time: a running animator is cancelled before being replaced.
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mCurrentProgress, maxProgress);
        // Seconds to milliseconds as a long, e.g. 9 becomes 9000.
        mAnimator.setDuration(maxDuration * 1000L);

        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Written back so a later run can start from this value; the text then shows the
                // unlocking label followed by it and a percent sign.
                mCurrentProgress = (int) animation.getAnimatedValue();
                mTopContent.setText(getView().getResources().getString(R.string.ride_panel_unlocking) + (mCurrentProgress * 100 / 100) + "%");
                if (maxProgress >= 100) {
                    cancelAnim();
                }
            }
        });
        // Runs to 90 or below slow down near the end; the run to 100 keeps the animator's default
        // curve.
        if (maxProgress <= MIDDLE_PROGRESS) {
            mAnimator.setInterpolator(new DecelerateInterpolator());
        }
        // A rotation still attached to the icon is not restarted; cancelAnim detaches it so the
        // next run starts a fresh one.
        if (mTopImageView.getAnimation() == null) {
            // A full turn about the icon's centre, one second per turn, repeating at constant
            // speed.
            RotateAnimation ra = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            ra.setDuration(1000);
            ra.setRepeatCount(Animation.INFINITE);
            ra.setInterpolator(new LinearInterpolator());
            mTopImageView.startAnimation(ra);
        }
        mAnimator.start();
    }

    @Override
    public void showUnlockSuccess(RidePanelModel model) {
        LogUtils.d("showUnlockSuccess===");
        // Targets 100 over one second from wherever the unlocking run stopped.
        showProgress(100, 1);
        mRoot.removeAllViews();
        mRoot.addView(successView);
        // Found through mRoot, which works only because successView was just added to it.
        ImageView gif = (ImageView) mRoot.findViewById(R.id.ride_unlock_success_icon);
        AmmoxTechService.getImageLoaderService().loadInto(R.drawable.ride_unlock_success_anim, 0, gif);
    }

    @Override
    public void showUnlockFail(RidePanelModel model) {
        LogUtils.d("showUnlockFail1===");
        // Stops the spin and the counter before the fail layout replaces the unlocking one.
        cancelAnim();
        mRoot.removeAllViews();
        mRoot.addView(failView);
        // Without a config the fail text is set to the empty string.
        String content = "";
        HTWUnlockConfig config = model.unlockConfig;
        if (config != null) {
            content = config.eduContent;
        }
        updateFailView(content, model.ebike);
    }

    @Override
    public void setFailListeners(View.OnClickListener changePlaceListener, View.OnClickListener changeVehicleListener) {
        // Stored, not applied: the fail buttons read these fields at click time, so they can be
        // set before or after the fail layout is shown.
        this.changePlaceListener = changePlaceListener;
        this.changeVehicleListener = changeVehicleListener;
    }

    /**
     * Fills the plain fail layout with a fixed title and fail icon, the given reason, and buttons
     * chosen by vehicle type. Looks views up through mRoot, so it must run after failView has been
     * added to it.
     */
    private void updateFailView(String failReason, boolean ebike) {
        TextView tvTitle = (TextView) mRoot.findViewById(R.id.ride_unlock_state_tv);
        tvTitle.setText(R.string.ride_bike_unlock_failed);
        ImageView imgImage = (ImageView) failView.findViewById(R.id.ride_unlock_fail_config_img);
        // Sets the fixed 144 by 85 dp size, which also replaces a full-width size left by an
        // earlier URL image.
        setLayoutParamsForImageRes(imgImage);
        imgImage.setImageResource(R.drawable.ride_unlock_fail_icon);
        TextView textView = (TextView) mRoot.findViewById(R.id.ride_unlock_fail_config_tv);
        // Null-checked, so a layout without this text view is tolerated.
        if (textView != null) {
            textView.setText(failReason);
        }
        Button checkBtn = (Button) mRoot.findViewById(R.id.check_btn);
        // E-bikes get a nearby-vehicles button routed to changePlaceListener; bikes hide it.
        if (ebike) {
            checkBtn.setText(R.string.ride_unlock_check_nearby_vehicles);
            checkBtn.setVisibility(View.VISIBLE);
            checkBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (changePlaceListener != null) {
                        changePlaceListener.onClick(v);
                    }
                }
            });
        } else {
            checkBtn.setVisibility(View.GONE);
        }

        Button scanBtn = (Button) mRoot.findViewById(R.id.scan_btn);
        // Always shown, labelled by vehicle type, and routed to changeVehicleListener.
        scanBtn.setText(ebike ? R.string.ride_unlock_fail_scan_ebike : R.string.ride_unlock_fail_scan_bike);
        scanBtn.setVisibility(View.VISIBLE);
        scanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (changeVehicleListener != null) {
                    changeVehicleListener.onClick(v);
                }
            }
        });
    }

    /**
     * Shows the fail layout from a fail model; a null model changes nothing, not even the running
     * animation.
     */
    @Override
    public void showUnlockFail(RideUnlockFailModel model) {
        if (model == null) {
            return;
        }
        LogUtils.d("showUnlockFail2===");
        cancelAnim();
        mRoot.removeAllViews();
        mRoot.addView(failView);

        // Looked up on failView directly rather than through mRoot.
        TextView tvTitle = (TextView) failView.findViewById(R.id.ride_unlock_state_tv);
        TextView tvContent = (TextView) failView.findViewById(R.id.ride_unlock_fail_config_tv);
        ImageView imgImage = (ImageView) failView.findViewById(R.id.ride_unlock_fail_config_img);
        Button btnLeft = (Button) failView.findViewById(R.id.check_btn);
        Button btnRight = (Button) failView.findViewById(R.id.scan_btn);

        tvTitle.setText(model.title);
        tvContent.setText(model.content);
        // A URL wins and the image spans the width at 115 dp high; otherwise a positive resource
        // id is shown at 144 by 85 dp; with neither, the image keeps its earlier content and size.
        if (!TextUtils.isEmpty(model.imageUrl)) {
            setLayoutParamsForImageUrl(imgImage);
            AmmoxTechService.getImageLoaderService().loadInto(model.imageUrl, 0, imgImage);
        } else if (model.imageResId > 0) {
            setLayoutParamsForImageRes(imgImage);
            imgImage.setImageResource(model.imageResId);
        }
        // Buttons map by position: item 0 to the left button, item 1 to the right, and items past
        // the second are ignored. An empty list leaves both buttons as they were.
        if (!CollectionUtil.isEmpty(model.buttonList)) {
            setButton(btnLeft, model.buttonList.get(0), model.listener, 0);
            btnLeft.setVisibility(View.VISIBLE);
            if (model.buttonList.size() > 1) {
                setButton(btnRight, model.buttonList.get(1), model.listener, 1);
                btnRight.setVisibility(View.VISIBLE);
            } else {
                btnRight.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Changes the view's existing layout params in place, so the inflated layout must supply them;
     * dp values are converted by PixUtil.
     */
    private void setLayoutParamsForImageRes(ImageView imgImage) {
        ViewGroup.LayoutParams layoutParams = imgImage.getLayoutParams();
        layoutParams.width = PixUtil.dip2px(imgImage.getContext(), 144);
        layoutParams.height = PixUtil.dip2px(imgImage.getContext(), 85);
        imgImage.setLayoutParams(layoutParams);
    }

    /**
     * Full width and 115 dp high, used for images loaded by URL.
     */
    private void setLayoutParamsForImageUrl(ImageView imgImage) {
        ViewGroup.LayoutParams layoutParams = imgImage.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = PixUtil.dip2px(imgImage.getContext(), 115);
        imgImage.setLayoutParams(layoutParams);
    }

    /**
     * Labels the button, picks its background by highlight and reports the fixed index on click; a
     * null button or model leaves the button untouched, and a null listener makes clicks do
     * nothing.
     */
    private void setButton(Button button, final RideButtonModel buttonModel, final IRideUnlockFailListener listener, final int index) {
        if (button == null || buttonModel == null) {
            return;
        }
        button.setText(buttonModel.text);
        if (buttonModel.highlight) {
            button.setBackgroundResource(R.drawable.ride_unlock_fail_scan_btn_bg);
        } else {
            button.setBackgroundResource(R.drawable.ride_unlock_check_nearby_btn_bg);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickButton(index);
                }
            }
        });
    }

    /**
     * Stops both the spin and the counter; detaching the animation lets showProgress start a new
     * spin, while mCurrentProgress keeps its last value.
     */
    private void cancelAnim() {
        if (mTopImageView.getAnimation() != null) {
            mTopImageView.getAnimation().cancel();
            mTopImageView.setAnimation(null);
        }
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
    }

    /**
     * Same as showUnlocking, including the reset of progress to 0.
     */
    @Override
    public void showUnlocking2(RidePanelModel unlockingModel) {
        showUnlocking(unlockingModel);
    }

    /**
     * The check and scan buttons of the plain fail layout are its change-place and change-vehicle
     * buttons.
     */
    @Override
    public void setButtonListeners(View.OnClickListener checkClickListener, View.OnClickListener scanClickListener) {
        setFailListeners(checkClickListener, scanClickListener);
    }

    /**
     * Shows the detail fail layout: the subtitle is the content, a positive status the image, and
     * each button click goes to the panel by its index.
     */
    @Override
    public void showUnlockFailDetail(UnlockPanelInfo unlockPanelInfo) {
        RideUnlockFailModel model = new RideUnlockFailModel();
        model.title = unlockPanelInfo.title;
        model.content = unlockPanelInfo.subtitle;
        // status is used as a drawable resource id and shown only when positive; no image URL is
        // set, so the URL branch is never taken here.
        model.imageResId = unlockPanelInfo.status;
        // Null styleItems leave buttonList null, so the fail buttons keep their earlier state.
        if (unlockPanelInfo.styleItems != null) {
            model.buttonList = new ArrayList<>();
            for (ButtonModel item : unlockPanelInfo.styleItems) {
                RideButtonModel button = new RideButtonModel();
                button.text = item.text;
                button.highlight = item.highlight;
                model.buttonList.add(button);
            }
        }
        final UnlockPanelComponent panel = unlockPanelInfo.panel;
        // panel is captured once; if it is null, button clicks do nothing.
        model.listener = index -> {
            if (panel != null) {
                panel.onClickButton(index);
            }
        };
        showUnlockFail(model);
    }

    @Override
    public void setReportListener(View.OnClickListener clickListener, boolean elementFault) {
        // elementFault decides whether the fail layout's report link is shown.
        setRepairReport(clickListener, elementFault);
    }

    @Override
    public void showCompanyInfo(String content, View.OnClickListener clickListener) {
        setCompanyName(content, clickListener);
    }

    @Override
    public void setEducationVisible(boolean isVisible) {
        // Only the education area inside the unlocking layout is toggled.
        mEducationLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
