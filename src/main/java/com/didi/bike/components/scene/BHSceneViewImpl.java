/*
 * Two-option sliding switch over the first two BHSceneItems. A label row sits at child 0, and a
 * highlight view at child 1 moves by translationX between 0 (left item) and width minus highlight
 * width minus two margins (right item). A tap on either half, or a drag of the highlight, ends in
 * a 150 ms snap animation. Only the animation's end recolors the labels and reports the item to
 * the listener. setSceneItemList must run before touches, layout or default selection, since these
 * reach child 1 or the labels' tags. Requests made before the first layout are stored and replayed
 * in onLayout.
 */
package com.didi.bike.components.scene;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.bike.utils.PixUtil;
import com.didi.ride.R;

import java.util.List;

/**
 * 单车、助力车页面场景切换按钮
 */

public class BHSceneViewImpl extends RelativeLayout implements BHSceneView {

    private final static int ANIM_DURATION = 150;

    /**
     * Set from 5 dp in init; a drag released more than this away from the current end snaps to the
     * other end.
     */
    private static int AUTOANIM_LIMIT;          //自动弹动临界值（滑过此值,双击松手后,自动滑向点击状态）
    /**
     * Set from 15 dp in init; a finger that moves further than this from its down point turns the
     * gesture into a drag.
     */
    private static int CLICK_LIMIT;             //点击临界值(大于此值不在视为click,通过滑过距离确定点击状态)
    private boolean anim;               // 正在拨动动画
    private boolean checked;             // 当前拨动状态
    /**
     * True from ACTION_DOWN until the finger passes CLICK_LIMIT; once false it stays false until
     * the next down.
     */
    private boolean canPerformClick;    // 是否允许点击（不小于点击临界值）
    private float lastX;
    /**
     * Holds the total offset from downX for the click check, then is reused as the step since
     * lastX.
     */
    private float dX;
    private float downX;
    /**
     * 2 dp inset around both the label row and the highlight; it is subtracted twice from the
     * highlight's travel.
     */
    private int margin;     // 内边距
    private TextView left_tv;
    private TextView right_tv;

    private BHSceneView.OnSceneChangeListener sceneChangeListener;

    public BHSceneViewImpl(Context context) {
        super(context);
        init();
    }

    public BHSceneViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BHSceneViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BHSceneViewImpl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * 初始化参数
     */
    private void init() {
        AUTOANIM_LIMIT = PixUtil.dip2px(getContext(), 5);      // 辅助动画临界值
        CLICK_LIMIT = PixUtil.dip2px(getContext(), 15);      // 点击临界值
        margin = PixUtil.dip2px(getContext(), 2);

        setBackgroundResource(R.drawable.ride_icon_bg_switch);
        setClickable(true);
    }

    /**
     * True after the first onLayout; before it, getWidth is 0 and the right-end position cannot be
     * computed.
     */
    private boolean layoutDone;
    /**
     * Marks a pending setChecked or animChecked request; only the latest one's flags are kept.
     */
    private boolean waitingCheckedOpt;
    private boolean waitingCheckedAnim;
    private boolean waitingChecked;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        layoutDone = true;
        // Replays the pending request once, now that sizes are known, then clears the flag so
        // later layouts do not repeat it.
        if (waitingCheckedOpt) {
            waitingCheckedOpt = false;
            if (waitingCheckedAnim) {
                animChecked(waitingChecked);
            } else {
                setChecked(waitingChecked);
            }
        }
    }

    /**
     * 根据拨动状态设置按钮样式
     */
    private void setButtonState() {
        // Checked means the right item is selected: the selected label gets the dark color and the
        // other the grey one.
        if (checked) {
            left_tv.setTextColor(getResources().getColor(R.color.ride_color_999999));
            right_tv.setTextColor(getResources().getColor(R.color.ride_color_333333));
        } else {
            left_tv.setTextColor(getResources().getColor(R.color.ride_color_333333));
            right_tv.setTextColor(getResources().getColor(R.color.ride_color_999999));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While a snap is running, touches go to RelativeLayout, so no new drag or tap can start.
        if (anim) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                canPerformClick = true;
                downX = event.getX();
                lastX = event.getX();
                // Returning true on down is what delivers the later move and up events to this
                // view.
                return true;
            case MotionEvent.ACTION_MOVE: {
                dX = event.getX() - downX;
                if (CLICK_LIMIT < Math.abs(dX)) {
                    canPerformClick = false;
                }
                // Step since the previous event; adding it to the current translation makes the
                // highlight follow the finger.
                dX = event.getX() - lastX;
                lastX = event.getX();
                if (!canPerformClick) {
                    // Clamped to the track: with width 200, highlight 96 and margin 4 the range is
                    // 0..96, so 110 becomes 96 and -5 becomes 0.
                    float tranX = getChildAt(1).getTranslationX() + dX;
                    if (tranX < 0) {
                        tranX = 0;
                    } else if (tranX > getWidth() - getChildAt(1).getWidth() - margin * 2) {
                        tranX = getWidth() - getChildAt(1).getWidth() - margin * 2;
                    }
                    getChildAt(1).setTranslationX(tranX);
                }

                return true;
            }
            case MotionEvent.ACTION_UP:
                // A gesture that never passed CLICK_LIMIT is a tap; otherwise control falls
                // through to the snap logic below.
                if (canPerformClick) {
                    onClick(event);
                    return true;
                }
            case MotionEvent.ACTION_CANCEL:// also do the same with MotionEvent.ACTION_UP
                if (!canPerformClick) {
                    float translationX = getChildAt(1).getTranslationX();
                    // With a 96 px track and AUTOANIM_LIMIT 10, a checked drag released at 85 (<
                    // 86) snaps left, and an unchecked drag released at 12 (> 10) snaps right.
                    if (checked) {
                        if (translationX < getWidth() - getChildAt(1).getWidth() - margin * 2 - AUTOANIM_LIMIT) {
                            animLeft();
                        } else {
                            animRight();
                        }
                    } else {
                        if (translationX > AUTOANIM_LIMIT) {
                            animRight();
                        } else {
                            animLeft();
                        }
                    }
                }
                return true;
            default:
                break;
        }

        return true;
    }

    /**
     * 右移动画
     */
    private void animRight() {
        anim = true;
        checked = true;
        ObjectAnimator transAnim = ObjectAnimator.ofFloat(
                getChildAt(1),
                "translationX",
                getChildAt(1).getTranslationX(),
                getWidth() - getChildAt(1).getWidth() - margin * 2
        );
        transAnim.addListener(listener);
        transAnim.setDuration(ANIM_DURATION);
        transAnim.start();
    }

    /**
     * 左移动画
     */
    private void animLeft() {
        anim = true;
        checked = false;
        ObjectAnimator transAnim = ObjectAnimator.ofFloat(
                getChildAt(1),
                "translationX",
                getChildAt(1).getTranslationX(),
                0
        );
        transAnim.addListener(listener);
        transAnim.setDuration(ANIM_DURATION);
        transAnim.start();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }

    /**
     * 修改当前状态为checked
     *
     * @param checked
     */
    public void setChecked(boolean checked) {
        if (!layoutDone) {
            waitingCheckedOpt = true;
            waitingCheckedAnim = false;
            waitingChecked = checked;
            return;
        }
        this.checked = checked;
        if (checked) {
            getChildAt(1).setTranslationX(getWidth() - getChildAt(1).getWidth() - margin * 2);
        } else {
            getChildAt(1).setTranslationX(0);
        }

        setButtonState();
    }

    /**
     * 以动画的形式将状态切换为checked
     *
     * @param checked
     */
    private void animChecked(boolean checked) {
        if (!layoutDone) {
            waitingCheckedOpt = true;
            waitingCheckedAnim = true;
            waitingChecked = checked;
            return;
        }
        if (checked) {
            animRight();
        } else {
            animLeft();
        }
    }

    /**
     * Picks the side by the touch position: with width 200, a tap at x 60 is below 100 and selects
     * the left item, a tap at 150 the right one.
     */
    public void onClick(MotionEvent event) {
        boolean tmp;
        if (event.getX() < getWidth() / 2) {
            tmp = false;
        } else {
            tmp = true;
        }
        // A tap on the side already selected starts no animation and sends no callback.
        if (tmp != checked) {
            checked = tmp;
            animChecked(tmp);
        }

    }

    /**
     * @return 返回状态
     */
    public boolean isChecked() {
        return checked;
    }

    /**
     * Shared by both snap animations; on end it re-enables touches, recolors, and reports the
     * right item's tag when checked, else the left one's.
     */
    private ObjectAnimator.AnimatorListener listener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            anim = false;
            setButtonState();
            if (sceneChangeListener != null) {
                sceneChangeListener.onSceneChange((BHSceneItem) (checked ? right_tv.getTag() : left_tv.getTag()));
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    @Override
    public View getView() {
        return this;
    }

    /**
     * Builds the two labels from items 0 and 1, so the list needs at least two entries, and any
     * extra entries are ignored.
     */
    @Override
    public void setSceneItemList(List<BHSceneItem> sceneItemList) {

        left_tv = new TextView(getContext());
        left_tv.setText(sceneItemList.get(0).name);
        left_tv.setTextColor(getResources().getColor(R.color.ride_color_333333));
        left_tv.setTextSize(12);
        int width = PixUtil.dip2px(getContext(), 10);
        int height = PixUtil.dip2px(getContext(), 0);
        left_tv.setPadding(width, height, width, height);
        left_tv.setGravity(Gravity.CENTER);
        right_tv = new TextView(getContext());
        right_tv.setText(sceneItemList.get(1).name);
        right_tv.setTextColor(getResources().getColor(R.color.ride_color_999999));
        right_tv.setTextSize(12);
        right_tv.setPadding(width, height, width, height);
        right_tv.setGravity(Gravity.CENTER);
        // Unspecified measure specs give each label its natural width, so the wider name sets
        // maxWidth.
        int truesize = View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.UNSPECIFIED);
        left_tv.measure(truesize, truesize);
        right_tv.measure(truesize, truesize);
        int maxWidth = Math.max(left_tv.getMeasuredWidth(), right_tv.getMeasuredWidth());
        // Both labels and the highlight share maxWidth, so the highlight covers exactly one label
        // at either end.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(maxWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        p.leftMargin = margin;
        p.rightMargin = margin;
        linearLayout.addView(left_tv, p);
        linearLayout.addView(right_tv, p);
        // Row height is 46 dp minus the top and bottom margins, matching the highlight.
        LayoutParams fp = new LayoutParams(LayoutParams.WRAP_CONTENT, PixUtil.dip2px(getContext(), 46) - margin * 2);
        p.gravity = Gravity.CENTER;
        fp.topMargin = margin;
        fp.bottomMargin = margin;
        addView(linearLayout, fp);

        // Added second, so it becomes child 1, the view that every drag, snap and setChecked call
        // moves.
        View foregroundview = new View(getContext());
        foregroundview.setBackgroundResource(R.drawable.ride_scene_select_bg);
        LayoutParams foreP = new LayoutParams(maxWidth, PixUtil.dip2px(getContext(), 46) - margin * 2);
        foreP.leftMargin = margin;
        foreP.rightMargin = margin;
        foreP.topMargin = margin;
        foreP.bottomMargin = margin;
        addView(foregroundview, foreP);

        // Tags carry the items so the animation listener can report the selected one.
        left_tv.setTag(sceneItemList.get(0));
        right_tv.setTag(sceneItemList.get(1));
    }

    @Override
    public void setDefaultItem(int id) {
        // Compares with the right item's id only: a match selects the right item, and any other
        // id, even an unknown one, selects the left.
        BHSceneItem sceneItem = (BHSceneItem) right_tv.getTag();
        setChecked(sceneItem.id == id);
    }

    @Override
    public void switchToSceneItem(int id) {
        BHSceneItem sceneItem = (BHSceneItem) right_tv.getTag();
        // Animates even when already on the target side; the animation then runs from the current
        // position to the same end, and the listener still fires on end.
        animChecked(sceneItem.id == id);
    }

    @Override
    public void setSceneChangeListener(BHSceneView.OnSceneChangeListener sceneChangeListener) {
        this.sceneChangeListener = sceneChangeListener;
    }

    @Override
    protected RelativeLayout.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }


}
