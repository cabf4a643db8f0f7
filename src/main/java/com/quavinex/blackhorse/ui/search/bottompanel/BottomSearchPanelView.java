/*
 * Bottom panel for the search page that swaps one state view over a persistent backdrop. Each show
 * method first calls reset, which keeps the backdrop at child 0, restores its default height and
 * removes the previous state at child 1. It then inflates the loading, normal, research, detail or
 * fail layout. Buttons of each state feed one click router that forwards to the registered
 * BottomPanelListener. Only the research state animates: its content fades and slides in while the
 * backdrop slides down to the content's top, and at the end the backdrop is resized to the
 * content's height.
 */
package com.quavinex.blackhorse.ui.search.bottompanel;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.bike.utils.DensityUtils;
import com.quavinex.blackhorse.ui.R;

/**
 * 底部搜索界面
 * <p>
 * 此模块的背景视图一直存在，具体视图是随着状态的变化对子视图进行移除和添加
 * <p>
 * 动画：
 * 从当前视图更换到下一状态时，背景平移到新视图的高度，动画结束后背景设为新视图的大小
 */
public class BottomSearchPanelView extends FrameLayout {

    /**
     * Persistent backdrop kept at child index 0; created lazily by ensureBackgroundView and set to
     * null by removeAllViews, so the next reset builds and adds a fresh one.
     */
    private View backgroundView;

    /**
     * Shared layout params of the backdrop; reset and the end of animateIn change its height in
     * place and reapply it to the backdrop.
     */
    private ViewGroup.LayoutParams backgroundLayoutParams;
    /**
     * Spinner from the loading layout, kept after the state changes so reset and removeAllViews
     * can still stop its rotation.
     */
    private View loadingView;
    private BottomPanelListener panelListener;

    /**
     * Routes clicks from every state's buttons to panelListener by view id; with no listener set,
     * clicks are dropped. Only the ids the show methods wire up ever reach it.
     */
    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (R.id.research == v.getId()) {
                if (panelListener != null) {
                    panelListener.onResearchClick();
                }
            } else if (R.id.check_region == v.getId()) {
                if (panelListener != null) {
                    panelListener.onCheckRegionClick();
                }
            } else if (R.id.fee_rule == v.getId()) {
                if (panelListener != null) {
                    panelListener.onFeeRuleClick();
                }
            } else if (R.id.confirm_button == v.getId()) {
                if (panelListener != null) {
                    panelListener.onConfirmClick();
                }
            } else if (R.id.retry == v.getId()) {
                if (panelListener != null) {
                    panelListener.onRetryClick();
                }
            } else if (R.id.dispatch_fee_rule == v.getId()) {
                if (panelListener != null) {
                    panelListener.onDispatchFeeRuleClick();
                }
            }
        }
    };

    public BottomSearchPanelView(Context context) {
        super(context);
    }

    public BottomSearchPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomSearchPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Creates the backdrop only once, as the first child, with full width and the default panel
     * height; while backgroundView is set, later calls do nothing.
     */
    private void ensureBackgroundView() {
        if (backgroundView == null) {
            backgroundView = new View(getContext());
            backgroundView.setBackgroundResource(R.drawable.bh_region_notice_background);

            backgroundLayoutParams = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.bh_search_bottom_view_height));
            addView(backgroundView, backgroundLayoutParams);
        }
    }

    /**
     * Null is allowed; clicks are then ignored by the router.
     */
    public void setPanelClickListener(BottomPanelListener listener) {
        this.panelListener = listener;
    }

    /**
     * Replaces the current state with the loading layout. Because inflate attaches to this panel,
     * it returns the panel itself, so the lookup searches the whole panel.
     */
    public void showLoading() {
        reset();

        View loadingRootView = LayoutInflater.from(getContext()).inflate(R.layout.bh_search_bottom_loading, this, true);
        loadingView = loadingRootView.findViewById(R.id.loading);

        Animation rotateAnim = AnimationUtils.loadAnimation(getContext(), R.anim.bh_rotate);
        rotateAnim.setInterpolator(new LinearInterpolator());
        // Attaching the animation rather than starting it makes the rotation begin on the next
        // draw; the linear interpolator keeps the spin at a constant speed.
        loadingView.setAnimation(rotateAnim);
    }

    /**
     * Shows the normal state with a title, button text and battery count. Since inflate attaches
     * to this panel, rootView is the panel itself and the findViewById calls search all of it.
     */
    public void showNormal(String bottomTitle, String confirmButtonMsg, int batteryNum) {
        reset();

        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.bh_search_bottom_normal, this, true);
        rootView.findViewById(R.id.fee_rule).setOnClickListener(clickListener);
        rootView.findViewById(R.id.confirm_button).setOnClickListener(clickListener);

        TextView button = (TextView) findViewById(R.id.confirm_button);
        TextView titleTv = (TextView) findViewById(R.id.bottom_title);
        TextView bikeInfoTv = (TextView) findViewById(R.id.battery_info);

        titleTv.setText(bottomTitle);

        button.setText(confirmButtonMsg);
        // The count is turned into a string to fill the format argument, e.g. 3 becomes "3".
        bikeInfoTv.setText(getContext().getString(R.string.bh_region_notice_fragment_battery_info, batteryNum + ""));
    }

    /**
     * 当前选择地点不可解锁视图
     */
    public void showResearch(String title, CharSequence msg) {
        reset();

        // Inflated detached so it can be measured before it is added and animated; an empty or
        // null title or message is replaced by the default strings.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.bh_search_bottom_research, this, false);

        ((TextView) rootView.findViewById(R.id.title))
                .setText(TextUtils.isEmpty(title) ? getResources().getString(R.string.bh_search_bottom_over_region_title_default) : title);
        ((TextView) rootView.findViewById(R.id.content))
                .setText(TextUtils.isEmpty(msg) ? getResources().getString(R.string.bh_search_bottom_over_region_content_default) : msg);

        rootView.findViewById(R.id.dispatch_fee_rule).setOnClickListener(clickListener);
        rootView.findViewById(R.id.research).setOnClickListener(clickListener);
        rootView.findViewById(R.id.check_region).setOnClickListener(clickListener);
        // Measured with AT_MOST bounds of the panel width and the default panel height, so its
        // measured height never exceeds that default; animateIn needs this height before any
        // layout pass.
        rootView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getResources().getDimensionPixelSize(R.dimen.bh_search_bottom_view_height), MeasureSpec.AT_MOST));
        addView(rootView);

        animateIn(rootView);
    }

    /**
     * Plays for 200 ms. The backdrop slides down by the gap between the panel height and the
     * content height, while the content fades from 0 to 1 and rises 20 dp into place. For example,
     * with a 600 px panel and 400 px content, the backdrop moves from 0 to 200 px.
     */
    private void animateIn(final View view) {
        ObjectAnimator backgroungAnim = ObjectAnimator.ofFloat(backgroundView, "translationY", 0,
                getHeight() - view.getMeasuredHeight());
        backgroungAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                /**
                 * 在动画结束时候，我们将背景设为对应view的大小，取消偏移量
                 */
                if (view.getParent() != null && backgroundView != null) {
                    // The guard skips the resize when a later reset swapped the view out, or
                    // removeAllViews dropped the backdrop, before the 200 ms ended. Otherwise the
                    // backdrop takes the content's height, e.g. 400 px, and its offset goes back
                    // to 0.
                    backgroundLayoutParams.height = view.getMeasuredHeight();
                    backgroundView.setLayoutParams(backgroundLayoutParams);
                    backgroundView.setTranslationY(0);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The backdrop decelerates while the content's fade accelerates.
        backgroungAnim.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 0, 1.f);
        alphaAnim.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator translationAnim = ObjectAnimator.ofFloat(view, "translationY",
                new float[] {DensityUtils.dpToPx(getContext(), 20f), 0});

        AnimatorSet set = new AnimatorSet();
        set.setDuration(200);
        set.playTogether(alphaAnim, translationAnim, backgroungAnim);
        set.start();

    }

    /**
     * The detail state has no buttons, so nothing is wired to the click router.
     */
    public void showDetail() {
        reset();

        LayoutInflater.from(getContext()).inflate(R.layout.bh_search_bottom_detail, this, true);
    }

    /**
     * Fail state; only retry is wired, and it reaches panelListener.onRetryClick.
     */
    public void showFail() {

        reset();

        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.bh_search_bottom_fail, this, true);

        rootView.findViewById(R.id.retry).setOnClickListener(clickListener);
    }

    /**
     * Prepares for a new state. It builds the backdrop if needed, restores its default height,
     * stops the spinner and removes the child at index 1, the slot each show method fills. Every
     * show method calls it first, so the previous state's view is gone before the next is
     * inflated.
     */
    public void reset() {
        ensureBackgroundView();

        backgroundLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.bh_search_bottom_view_height);
        backgroundView.setLayoutParams(backgroundLayoutParams);

        if (loadingView != null) {
            loadingView.clearAnimation();
        }

        if (getChildCount() > 1) {
            removeViewAt(1);
        }
    }

    /**
     * Stops animations on the spinner and on the first two children before detaching everything,
     * and forgets the backdrop so the next reset recreates and re-adds it.
     */
    @Override
    public void removeAllViews() {

        if (loadingView != null) {
            loadingView.clearAnimation();
        }

        if (getChildCount() > 0) {
            getChildAt(0).clearAnimation();
        }
        if (getChildCount() > 1) {
            getChildAt(1).clearAnimation();
        }
        backgroundView = null;

        super.removeAllViews();
    }


}
