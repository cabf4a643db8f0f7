/*
 * Inflates the education panel and exposes it under two interfaces: the INewEducationInfoView
 * methods do the work, and the NewEducationInfoView methods only forward to them. Riding info
 * fills the icon, subtitle and question icon from the ride's edu tip, while a missing info or tip
 * leaves every view as it was. Button and ring handlers are attached in
 * setEducationInfoViewListener, and the question handler on each updateView that has a jump URL.
 * Every handler reads mListener at tap time, so swapping or clearing the listener takes effect at
 * once.
 */
package com.didi.ride.component.neweducationinfo.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.ride.R;
import com.didi.ride.biz.data.resp.RideRidingEduTip;
import com.didi.ride.biz.data.riding.RideRidingInfo;

/**
 * Education panel view; click callbacks go to a listener set after construction. The presenters
 * drive it through NewEducationInfoView, whose calls map onto the same title, tip, button and ring.
 */
public class RideNewEducationInfoView implements INewEducationInfoView, NewEducationInfoView {

    private final View mRootView;
    private final ImageView mImgImage;
    private final TextView mBtnButton;
    private final TextView mTvTitle;
    private final TextView mTvSubTitle;
    private final ImageView mQuestion;
    private final ImageView mImgRing;

    private INewEducationInfoView.EducationInfoViewListener mListener;

    public RideNewEducationInfoView(Context context, ViewGroup viewGroup) {
        mRootView = LayoutInflater.from(context).inflate(R.layout.ride_new_education_info_view, viewGroup, false);

        mImgImage = (ImageView) mRootView.findViewById(R.id.img_image);
        mBtnButton = (TextView) mRootView.findViewById(R.id.btn_button);
        mTvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        mTvSubTitle = (TextView) mRootView.findViewById(R.id.tv_sub_title);
        mQuestion = (ImageView) mRootView.findViewById(R.id.iv_question);
        mImgRing = (ImageView) mRootView.findViewById(R.id.img_ring);
    }

    @Override
    public void updateTitle(String title) {
        // A null or empty title falls back to the ride_edu_panel_title string.
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
            return;
        }
        mTvTitle.setText(R.string.ride_edu_panel_title);
    }

    @Override
    public void updateView(RideRidingInfo ridingInfo) {
        // Returns early without hiding anything, so the previous tip's icon, subtitle and question
        // icon stay as they were.
        if (null == ridingInfo || null == ridingInfo.ridingEduTip) {
            return;
        }
        final RideRidingEduTip eduTip = ridingInfo.ridingEduTip;
        if (!TextUtils.isEmpty(eduTip.icon)) {
            mImgImage.setVisibility(View.VISIBLE);
            AmmoxTechService.getImageLoaderService().loadInto(eduTip.icon, 0, mImgImage);
        } else {
            mImgImage.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(eduTip.content)) {
            mTvSubTitle.setText(eduTip.content);
            mTvSubTitle.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the subtitle's space in the layout when there is no
            // content.
            mTvSubTitle.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(eduTip.jumpURL)) {
            mQuestion.setVisibility(View.VISIBLE);
            // Each update replaces the previous listener, so a tap sends the latest tip's jumpURL
            // through the captured eduTip.
            mQuestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        mListener.onClickQuestion(eduTip.jumpURL);
                    }
                }
            });
        } else {
            mQuestion.setVisibility(View.GONE);
        }
    }

    @Override
    public void setButtonText(int strId) {
        mBtnButton.setText(strId);
    }

    @Override
    public void setButtonMode(int mode) {
        // Any mode makes the button enabled and visible. A mode other than MODE_RING or
        // MODE_NEAREST keeps the old text, background and color.
        mBtnButton.setEnabled(true);
        mBtnButton.setVisibility(View.VISIBLE);
        if (MODE_RING == mode) {
            mBtnButton.setText(R.string.ride_ring_to_find_bike);
            mBtnButton.setBackgroundResource(R.drawable.ride_onservice_ring_bg);
            mBtnButton.setTextColor(getView().getResources().getColor(R.color.ride_color_FE7F3F));
        } else if (MODE_NEAREST == mode) {
            mBtnButton.setText(R.string.ride_onservice_go_to_nearest);
            mBtnButton.setBackgroundResource(R.drawable.ride_onservice_go_to_nearest_bg);
            mBtnButton.setTextColor(getView().getResources().getColor(R.color.ride_color_000000));
        }
    }

    @Override
    public void setButtonVisible(boolean visible) {
        mBtnButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRingButton(boolean enable, boolean animation) {
        // animation wins over enable: with animation true, the ring GIF loads even when enable is
        // false, and the image is still disabled below.
        if (animation) {
            AmmoxTechService.getImageLoaderService().loadGif(R.drawable.ride_ring_animation, mImgRing);
        } else if (enable) {
            AmmoxTechService.getImageLoaderService().loadInto(R.drawable.ride_ring_enable_icon, R.drawable.ride_ring_enable_icon, mImgRing);
        } else {
            AmmoxTechService.getImageLoaderService().loadInto(R.drawable.ride_ring_disable_icon, R.drawable.ride_ring_disable_icon, mImgRing);
        }
        // Every call shows the ring and sets its enabled state, which undoes an earlier
        // setRingButtonVisible(false).
        mImgRing.setEnabled(enable);
        mImgRing.setVisibility(View.VISIBLE);
    }

    @Override
    public void setRingButtonVisible(boolean visible) {
        mImgRing.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEducationInfoViewListener(INewEducationInfoView.EducationInfoViewListener rideEducationInfoViewListener) {
        // Calling this again only swaps the listener, since the handlers below read the field.
        // Passing null silences the button, ring and question taps.
        mListener = rideEducationInfoViewListener;

        mBtnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onClickButton();
                }
            }
        });

        mImgRing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onClickRing();
                }
            }
        });
    }

    /**
     * The education type is the button mode: 2 is the go-to-nearest-spot button, 1 the ring
     * button.
     */
    @Override
    public void showEduType(int type) {
        setButtonMode(type);
    }

    @Override
    public void showRidingInfo(RideRidingInfo rideRidingInfo) {
        updateView(rideRidingInfo);
    }

    @Override
    public void showTitle(String text) {
        updateTitle(text);
    }

    /**
     * The tip is the panel's button, which the presenters hide while no edu type applies.
     */
    @Override
    public void setTipVisible(boolean isVisible) {
        setButtonVisible(isVisible);
    }

    /**
     * The locked tip is the ring button, enabled while the vehicle is locked; the second flag
     * animates it.
     */
    @Override
    public void showLockedTip(boolean isLocked, boolean isRiding) {
        setRingButton(isLocked, isRiding);
    }

    @Override
    public void setEduVisible(boolean isVisible) {
        // Edu visibility maps only to the ring button; the main button follows setTipVisible.
        setRingButtonVisible(isVisible);
    }

    @Override
    public View getView() {
        return mRootView;
    }

}
