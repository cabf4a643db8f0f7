/*
 * Shows a list of tips in a ViewFlipper banner that rotates when there is more than one tip.
 * updateView makes the flipper's children match the list one to one, sets each text, starts or
 * stops flipping, and rebinds the arrow and the listeners to the new list. The arrow follows
 * whether the displayed tip has a jump URL. A null or empty list hides the banner.
 */
package com.didi.ride.component.noticeedu.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.didi.ride.R;
import com.didi.ride.biz.data.resp.RideRidingRotationEduTip;

import java.util.List;

public class RideNoticeEduView implements IRideNoticeEduView {

    private static final int DURATION_ANIMATION = 1000;

    private final View mRootView;
    private final ViewFlipper mViewFlipper;
    private final View mViewArrow;

    private final Context mContext;

    private INoticeEduViewClickListener mClickListener;

    public RideNoticeEduView(Context context, ViewGroup parent) {
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.ride_notice_edu_view, parent, false);
        mViewFlipper = mRootView.findViewById(R.id.filpper);
        mViewArrow = mRootView.findViewById(R.id.arrow);

        mRootView.setVisibility(View.GONE);
    }

    public View getView() {
        return mRootView;
    }

    public void updateView(final List<RideRidingRotationEduTip> eduTipList) {
        if (eduTipList != null && eduTipList.size() > 0 && mRootView != null) {
            // Entry i reuses child i when it exists; otherwise a new item is inflated and
            // appended. With 3 children and 2 tips, children 0 and 1 get new text and the loop
            // below removes child 2. With 1 child and 3 tips, two items are inflated.
            for (int i = 0; i < eduTipList.size(); i++) {
                View view = null;
                if (i < mViewFlipper.getChildCount()) {
                    view = mViewFlipper.getChildAt(i);
                }
                if (view == null) {
                    // The root is used only for layout params and is not attached; the cast needs
                    // the layout root to be a ViewGroup.
                    view = LayoutInflater.from(mContext).inflate(R.layout.ride_notice_edu_view_item, (ViewGroup) mRootView, false);
                    mViewFlipper.addView(view);
                }
                TextView content = view.findViewById(R.id.tv_content);

                RideRidingRotationEduTip eduTip = eduTipList.get(i);
                content.setText(eduTip.content);
            }

            // Trims from the end so that the flipper's child indices line up with the list.
            while (mViewFlipper.getChildCount() > eduTipList.size()) {
                mViewFlipper.removeViewAt(mViewFlipper.getChildCount() - 1);
            }
            // A single tip stays still, and stopFlipping also halts rotation left over from an
            // earlier, longer list.
            if (eduTipList.size() > 1) {
                mViewFlipper.startFlipping();
            } else {
                mViewFlipper.stopFlipping();
            }

            // These listeners capture the list, so every call rebinds them to the latest tips.
            updateArrowView(eduTipList);
            setOutAnimationListener(eduTipList);
            setViewFlipperClick(eduTipList);

            mRootView.setVisibility(View.VISIBLE);
        } else {
            dismissView();
        }
    }


    private void setViewFlipperClick(final List<RideRidingRotationEduTip> eduTipList) {
        mViewFlipper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    int displayedChild = mViewFlipper.getDisplayedChild();
                    // 防止 index 超限
                    if (displayedChild >= 0 && displayedChild < eduTipList.size()) {
                        RideRidingRotationEduTip eduTip = eduTipList.get(displayedChild);
                        // Taps on a tip without a jump URL are ignored, which matches its hidden
                        // arrow.
                        if (!TextUtils.isEmpty(eduTip.jumpURL)) {
                            mClickListener.onClick(eduTip, displayedChild);
                        }
                    }
                }
            }
        });
    }

    private void setOutAnimationListener(final List<RideRidingRotationEduTip> eduTipList) {
        // Without an out animation, no listener is attached and the arrow changes only when
        // updateView runs.
        Animation animation = mViewFlipper.getOutAnimation();
        if (animation != null) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Re-reads the displayed child each time a tip starts animating out, so the
                    // arrow follows the rotation.
                    updateArrowView(eduTipList);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    private void updateArrowView(List<RideRidingRotationEduTip> eduTipList) {
        // An index outside the list leaves the arrow as it was.
        int index = mViewFlipper.getDisplayedChild();
        // 防止 index 超限
        if (index >= 0 && index < eduTipList.size()) {
            RideRidingRotationEduTip eduTip = eduTipList.get(index);
            if (TextUtils.isEmpty(eduTip.jumpURL)) {
                mViewArrow.setVisibility(View.GONE);
            } else {
                mViewArrow.setVisibility(View.VISIBLE);
            }
        }
    }

    public interface INoticeEduViewClickListener {
        void onClick(RideRidingRotationEduTip eduTip, int index);
    }

    @Override
    public void setNoticeEduViewClickListener(INoticeEduViewClickListener clickListener) {
        mClickListener = clickListener;
    }

    /**
     * 隐藏
     */
    @Override
    public void dismissView() {
        // Children and listeners are kept, so a later updateView reuses them.
        mRootView.setVisibility(View.GONE);
        // 滚动文字 不停止会一直播
        if (mViewFlipper != null) {
            mViewFlipper.stopFlipping();
        }
    }
}
