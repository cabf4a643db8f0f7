/*
 * Shows notice tips in a ViewFlipper that cycles through them when there is more than one.
 * showNotices reuses existing item views by position, inflates missing ones and trims extras. It
 * then refreshes the arrow, the animation hook and the click handler for the new list before
 * making the view visible. The arrow appears only while the displayed tip has a jump URL, and a
 * tap on the flipper reports that tip with its index.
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
import com.didi.ride.biz.data.resp.RideNoticeTip;

import java.util.List;

public class NoticeEduViewImpl implements NoticeEduView {

    private final View rootView;
    private final Context context;

    private final ViewFlipper flipper;
    private final View arrow;
    private ItemClickListener itemClickListener;

    public NoticeEduViewImpl(Context context, ViewGroup container) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.ride_notice_edu_view, container, false);
        flipper = rootView.findViewById(R.id.filpper);
        arrow = rootView.findViewById(R.id.arrow);
        // Starts hidden; only showNotices makes it visible.
        rootView.setVisibility(View.GONE);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void showNotices(List<RideNoticeTip> content) {
        if (content == null || content.size() <= 0 || rootView == null) {
            hide();
            return;
        }

        for (int i = 0; i < content.size(); i++) {
            View child = null;
            // Positions past the current child count have no view yet, so child stays null and is
            // inflated below.
            if (i < flipper.getChildCount()) {
                child = flipper.getChildAt(i);
            }

            // 已经添加过并且展示过的，不重复添加
            if (child == null) {
                // Passing rootView only supplies layout params; the child is added to the flipper
                // on the next line.
                child = LayoutInflater.from(context).inflate(R.layout.ride_notice_edu_view_item, (ViewGroup) rootView, false);
                flipper.addView(child);
            }

            ((TextView)child.findViewById(R.id.tv_content)).setText(content.get(i).content);
        }

        // 清理掉没有用到的子视图
        while (flipper.getChildCount() > content.size()) {
            // For example, three existing children and a two-tip list reuse children 0 and 1, then
            // this removes child 2.
            flipper.removeViewAt(flipper.getChildCount() - 1);
        }

        if (content.size() > 1) {
            flipper.startFlipping();
        } else {
            flipper.stopFlipping();
        }

        updateArrow(content);
        // Each call replaces the animation and click listeners so they read the new list rather
        // than an older one.
        setupAnimation(content);
        setupClick(content);
        rootView.setVisibility(View.VISIBLE);
    }

    private void setupClick(final List<RideNoticeTip> content) {
        flipper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener == null) {
                    return;
                }

                // The displayed child index is also the tip index, because children are kept in
                // list order.
                int index = flipper.getDisplayedChild();
                // Guards against a displayed index outside the captured list.
                if (index < 0 || index >= content.size()) {
                    return;
                }

                RideNoticeTip tip = content.get(index);
                if (TextUtils.isEmpty(tip.jumpURL)) {
                    return;
                }

                itemClickListener.onClick(tip, index);
            }
        });
    }

    private void setupAnimation(final List<RideNoticeTip> content) {
        // Despite the variable name, this is the outgoing animation. If the flipper has no out
        // animation, the arrow is refreshed only when showNotices runs.
        Animation inAnim = flipper.getOutAnimation();
        if (inAnim != null) {
            inAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Rechecks the arrow against the flipper's displayed child each time a
                    // transition starts.
                    updateArrow(content);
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

    private void updateArrow(List<RideNoticeTip> content) {
        int index = flipper.getDisplayedChild();
        // An out-of-range index leaves the arrow as it was.
        if (index >= 0 && index < content.size()) {
            if (TextUtils.isEmpty(content.get(index).jumpURL)) {
                arrow.setVisibility(View.GONE);
            } else {
                arrow.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void hide() {
        rootView.setVisibility(View.GONE);
        // Also stops cycling, so a hidden banner does not keep flipping.
        if (flipper != null) {
            flipper.stopFlipping();
        }
    }

    public interface ItemClickListener {
        void onClick(RideNoticeTip tip, int position);
    }
}
