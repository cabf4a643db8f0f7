/*
 * Two-option switch whose sliding cover label marks the chosen side: left is the bike tab, right
 * the park tab, each carrying a TabItem tag. Lifting a finger picks the half it lifted on, and
 * setCheckedAnimated picks a side from code; both slide the cover with an ObjectAnimator, and at
 * the end the styles refresh and the SceneChangeListener gets the selected TabItem. setChecked and
 * setDefaultItem jump the cover instead, without animating or notifying. While a slide runs, touch
 * handling is bypassed.
 */
package com.quavinex.blackhorse.ui.widgets.home;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavinex.blackhorse.ui.R;
import com.didi.bike.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeBottomTab extends LinearLayout {
    /**
     * Cover滑动距离起始偏移量
     */
    private static int swipeThresholdPx;

    /**
     * Both pixel sizes are static, so each construction recomputes them from its own context and
     * all instances share the latest values; swipeThresholdPx is 5dp.
     */
    private static int edgeMarginPx;
    private TextView leftTab;
    private TextView rightTab;
    private TextView cover;
    private SceneChangeListener sceneChangeListener;
    /**
     * Set on ACTION_DOWN; on up it routes to tap selection, and on cancel it skips the snap
     * branch.
     */
    private boolean touching;
    private float downX;
    private float lastX;
    private boolean animating;
    /**
     * Updated as soon as a slide starts, before the cover arrives.
     */
    private boolean rightSelected;

    /**
     * 是否由用户主动触摸调用切换
     */
    private boolean changedByUser = false;

    public HomeBottomTab(Context context) {
        super(context);
        initView();
    }

    public HomeBottomTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeBottomTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        swipeThresholdPx = DensityUtils.dpToPx(getContext(), 5);
        edgeMarginPx = DensityUtils.dpToPx(getContext(), 15);
        LayoutInflater.from(getContext()).inflate(R.layout.bh_home_bottom_tab_view, this);
        leftTab = findViewById(R.id.left_view);
        rightTab = findViewById(R.id.right_view);
        cover = findViewById(R.id.cover);

        // Left is always TAB_BIKE and right TAB_PARK; setDefaultItem and onAnimationEnd cast these
        // tags back to TabItem.
        List<TabItem> tabItems = new ArrayList<>();
        TabItem tab1 = new TabItem();
        tab1.tabType = HomeTabLayout.TAB_BIKE;
        tab1.title = getContext().getString(R.string.bh_bottom_tab_bike);
        TabItem tab2 = new TabItem();
        tab2.tabType = HomeTabLayout.TAB_PARK;
        tab2.title = getContext().getString(R.string.bh_bottom_tab_park);
        tabItems.add(tab1);
        tabItems.add(tab2);
        leftTab.setText(tabItems.get(0).title);
        rightTab.setText(tabItems.get(1).title);
        leftTab.setTag(tabItems.get(0));
        rightTab.setTag(tabItems.get(1));
    }

    /**
     * Also restores the cover text that a slide cleared, setting it to the selected side's title.
     */
    private void updateTabStyles() {
        if (rightSelected) {
            leftTab.setTextColor(getResources().getColor(R.color.bh_color_666666));
            leftTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            rightTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            rightTab.setTextColor(getResources().getColor(R.color.bh_color_333333));
            cover.setText(R.string.bh_bottom_tab_park);
        } else {
            leftTab.setTextColor(getResources().getColor(R.color.bh_color_333333));
            leftTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            rightTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            rightTab.setTextColor(getResources().getColor(R.color.bh_color_666666));
            cover.setText(R.string.bh_bottom_tab_bike);
        }
        cover.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        cover.setTextColor(getResources().getColor(R.color.bh_color_333333));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Mid-slide events go to the superclass handler instead, so they cannot start a second
        // slide.
        if (animating) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                downX = event.getX();
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                if (touching) {
                    selectByTouchX(event);
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                return true;
        }

        if (touching) {
            return true;
        }
        // Reached on up or cancel only while touching is false: with right selected the cover goes
        // left if its translation is below width minus cover width, else stays right; with left
        // selected it goes right only once past swipeThresholdPx.
        float curTranslationX = cover.getTranslationX();
        if (rightSelected) {
            if (curTranslationX < getWidth() - cover.getWidth()) {
                slideToLeft();
            } else {
                slideToRight();
            }
        } else {
            if (curTranslationX > swipeThresholdPx) {
                slideToRight();
            } else {
                slideToLeft();
            }
        }
        return true;
    }

    /**
     * Cover滑动至右选项卡
     */
    private void slideToRight() {
        animating = true;
        rightSelected = true;
        cover.setText("");
        // Runs from the current translation to the right edge inset by 10dp, the same spot
        // setChecked uses, over 150ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(
                cover, "translationX", cover.getTranslationX(), getWidth()
                        - cover.getWidth() - DensityUtils.dpToPx(getContext(), 10));
        animator.addListener(animatorListener);
        animator.setDuration(150);
        animator.start();
    }

    /**
     * Cover滑动至左选项卡
     */
    private void slideToLeft() {
        animating = true;
        rightSelected = false;
        cover.setText("");
        ObjectAnimator animator = ObjectAnimator.ofFloat(cover, "translationX", cover.getTranslationX(), 0);
        animator.addListener(animatorListener);
        animator.setDuration(150);
        animator.start();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }

    /**
     * 根据位置立即显示，不执行动画
     */
    public void setChecked(boolean rightSelect) {
        // Before the first layout both widths are 0, so choosing right here puts the cover at
        // minus 10dp.
        rightSelected = rightSelect;
        if (rightSelect) {
            cover.setTranslationX(getWidth() - cover.getWidth() - DensityUtils.dpToPx(getContext(), 10));
        } else {
            cover.setTranslationX(0);
        }
        updateTabStyles();
    }

    private void animateCover(boolean rightSelect) {
        if (rightSelect) {
            slideToRight();
        } else {
            slideToLeft();
        }
    }

    public void selectByTouchX(MotionEvent event) {
        // Integer half width: on a 301px view half is 150, so lifting at x = 150.0 selects right.
        boolean right = event.getX() >= getWidth() / 2 ? true : false;
        // Lifting on the half already selected does nothing: no slide, accessibility event or
        // listener call.
        if (right != rightSelected) {
            rightSelected = right;
            changedByUser = true;
            animateCover(right);
            sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
        }
    }

    public boolean isLeftSelected() {
        return !rightSelected;
    }

    /**
     * 查询是否由用户主动触摸调用切换
     */
    public boolean isChangedByUser() {
        return changedByUser;
    }

    /**
     * 执行切换的动画
     */
    public void setCheckedAnimated(boolean index) {
        // True selects right. There is no check against the current side, so a slide and a
        // listener call follow even when nothing changes.
        changedByUser = false;
        animateCover(index);
    }

    public void setDefaultItem(int tabType) {
        changedByUser = false;
        // Only TAB_PARK, the right tag's type, selects right; 2 gives right, while 1 or 7 gives
        // left.
        setChecked(((TabItem) rightTab.getTag()).tabType == tabType);
    }

    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Only place animating is cleared; isChangedByUser can be read inside onSceneChanged
            // to tell a touch switch from a programmatic one.
            animating = false;
            updateTabStyles();
            if (sceneChangeListener != null) {
                sceneChangeListener.onSceneChanged((TabItem) (rightSelected ? rightTab : leftTab).getTag());
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    public void setSceneChangeListener(SceneChangeListener sceneChangeListener) {
        this.sceneChangeListener = sceneChangeListener;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public View getView() {
        return this;
    }
}
