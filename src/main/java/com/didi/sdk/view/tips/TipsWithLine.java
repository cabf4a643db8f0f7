/*
 * Shows an animated guide tip that points at an anchor view. A vertical line and a ring are placed
 * at a point that TipsStrategy computes, and when the line's enter animation ends the TipsView
 * bubble is added next to it, with an optional per-second countdown in its text. show must run
 * after bindView, because bindView creates the TipsStrategy that show uses. Layout changes on the
 * anchor register a global layout listener that moves the line, ring and bubble, and that listener
 * removes itself once the computed point stops changing. dismiss detaches the listeners, clears
 * the container and cancels the timer, and isRemoved makes the listener callbacks do nothing after
 * that.
 */
package com.didi.sdk.view.tips;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.util.TextUtil;

import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class TipsWithLine implements ITips {
    private View mAnchor;
    private Context mContext;
    private TipsView mTipsView;
    private TipsStrategy mTipsStrategy;
    private TipsContainer mTipsContainer;
    private TipsLineView mTipsLineView;
    private ImageView mCircleImageView;

    /**
     * Last anchor point computed by updatePosition. Setting it to null makes the next pass run
     * without unregistering the global listener.
     */
    private Point currentPoint;
    private float scale;
    private int tlvHeight;
    private int tlvWidth;
    private int marginBottom;
    private int tipsDif;

    private long mTime;
    private String mContent;
    private CountDownTimer mTimer;

    /**
     * Placement codes passed straight to TipsStrategy.caculate, which switches on them to choose
     * top, center, bottom, left, right and similar placements.
     */
    private int vertPos;
    private int horizPos;
    private int dx;
    private int dy;
    private int lineLenth;

    private boolean isRemoved;
    private boolean isNeedUpdate = false;
    private boolean isAnimate = false;
    private boolean isAddedGlobal = false;

    /**
     * Matches a '{', any run of characters other than '}', and then a '}'; highlight uses it to
     * find the sections to color.
     */
    private static final String regularExpression = "\\{[^}]*\\}";

    public TipsWithLine(Context context, TipsContainer container){
        mContext = context;
        mTipsContainer = container;
        scale = context.getResources().getDisplayMetrics().density;
    }

    /**
     * The isAddedGlobal flag keeps the global layout listener registered at most once, until
     * removeGlobleChangeListener clears the flag.
     */
    private synchronized void addGlobleChangeListener() {
        if (mAnchor != null && !isAddedGlobal) {
            isAddedGlobal = true;
            mAnchor.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalChangeListener);
        }
    }

    private synchronized void removeGlobleChangeListener() {
        isAddedGlobal = false;
        if (mAnchor != null) {
            mAnchor.getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalChangeListener);
        }
    }

    /**
     * isAnimate stays true from show until the line's enter animation ends, so no repositioning
     * happens before the line, ring and bubble exist and have settled.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (isRemoved) {
                removeGlobleChangeListener();
                return;
            }
            if (!isAnimate && mTipsStrategy != null && !isRemoved) {
                updatePosition();
                isNeedUpdate = false;
            }
        }
    };

    /**
     * Clearing currentPoint makes the next global layout pass recompute positions at least once,
     * instead of finding an unchanged point and unregistering right away.
     */
    private View.OnLayoutChangeListener mOnLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (!isRemoved) {
                addGlobleChangeListener();
                currentPoint = null;
            }
        }
    };

    @Override
    public void bindView(View anchorView, TipsView tipsView) {
        mAnchor = anchorView;
        mTipsView = tipsView;
        Rect rectangle = new Rect();
        // The context must be an Activity or this cast throws. The visible frame's top is passed
        // to TipsStrategy, which subtracts it from the anchor's y.
        Window window = ((Activity) mContext).getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        mTipsStrategy = new TipsStrategy(mAnchor, rectangle.top);
    }

    public void setTimeAndContent(long time, String content) {
        mTime = time;
        mContent = content;
    }

    @Override
    public void show(int vertPos, int horizPos, int lineLen, int x, int y, boolean isHideOnset) {
        this.isRemoved = false;
        this.vertPos = vertPos;
        this.horizPos = horizPos;
        this.dx = x;
        this.dy = y;
        this.lineLenth = lineLen;
        isAnimate = true;
        if(mAnchor != null) {
            mAnchor.addOnLayoutChangeListener(mOnLayoutChangeListener);
            // Calling the listener directly registers the global layout listener at once, without
            // waiting for a real layout change. isAnimate was set just before, so that listener
            // will not reposition views that are not added yet.
            mOnLayoutChangeListener.onLayoutChange(mAnchor, 0, 0, 0, 0, 0, 0, 0, 0);
        }
        // Converts 25 dp to pixels with rounding; at density 2.0 this gives 25*2+0.5 = 50.5, which
        // truncates to 50.
        int targetGap = (int) (25 * scale + 0.5f);
        // A width and height of 0 give the anchor reference point itself for the chosen placement,
        // with no size correction.
        Point point = mTipsStrategy.caculate(x, y, 0, 0, targetGap, vertPos, horizPos);
        tlvWidth = (int) (5 * scale + 0.5f);
        tlvHeight = (int) (lineLen * scale + 0.5f);
        tipsDif = (int) (6 * scale + 0.5f);
        // Example at scale 2 with lineLen 40: tlvHeight is 80, tipsDif is 12 and marginBottom is
        // 68. The line is drawn from point.y-68 with height 68, so it ends at point.y, and the 24
        // px ring is centered on point.x with its top at point.y.
        marginBottom = tlvHeight - tipsDif;
        mTipsLineView = new TipsLineView(mContext);
        addLine(point.x - tlvWidth / 2, point.y - marginBottom, tlvWidth, tlvHeight - tipsDif);
        int circleWidth = (int) (12 * scale + 0.5f);
        addCicleView(point.x - circleWidth / 2, point.y, circleWidth, circleWidth);
    }

    @Override
    public boolean isShow() {
        // Returns !isRemoved, so it is false once the tips has been dismissed.
        return !isRemoved;
    }

    private void updatePosition() {
        int targetGap = (int) (25 * scale + 0.5f);
        Point point = mTipsStrategy.caculate(dx, dy, 0, 0, targetGap, vertPos, horizPos);
        // Two passes that give the same point mean layout has settled, so the listener is removed.
        // The anchor's OnLayoutChangeListener adds it again on the next change.
        if (currentPoint != null && currentPoint.y == point.y && currentPoint.x == point.x) removeGlobleChangeListener();
        currentPoint = point;
        Point updatepoint = new Point(point.x - tlvWidth / 2, point.y - marginBottom);
        updateLine(updatepoint);
        int circleWidth = (int) (12 * scale + 0.5f);
        Point ivPoint = new Point(point.x - circleWidth / 2, point.y);
        updateCicleView(ivPoint);
        TipsView tv = mTipsView;
        // A measure spec of 0 is UNSPECIFIED, so the bubble reports its natural size.
        tv.measure(0, 0);
        int width = tv.getMeasuredWidth();
        int height = tv.getMeasuredHeight();
        // The bubble is offset upward by marginBottom-tipsDif, which is 56 px in the example
        // above.
        point = mTipsStrategy.caculate(dx, dy - marginBottom + tipsDif, width, height, 0, vertPos, horizPos);
        // The point is clamped to the container's origin before the bubble's own margins are
        // added, the same way addTipsView applies them.
        if (point.x < 0) point.x = 0;
        if (point.y < 0) point.y = 0;
        point.x += mTipsView.getLeftMargin();
        point.y += mTipsView.getTopMargin();
        updateTipsView(point);
    }

    private void updateLine(Point point) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mTipsLineView.getLayoutParams();
        lp.topMargin = point.y;
        lp.leftMargin = point.x;
        mTipsLineView.setLayoutParams(lp);
    }

    private void updateCicleView(Point point) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mCircleImageView.getLayoutParams();
        lp.topMargin = point.y;
        lp.leftMargin = point.x;
        mCircleImageView.setLayoutParams(lp);
    }

    private void updateTipsView(Point point) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mTipsView.getLayoutParams();
        lp.topMargin = point.y;
        lp.leftMargin = point.x;
        mTipsView.setLayoutParams(lp);
    }

    /**
     * When the enter animation ends, and the tip is not yet dismissed, a click on the bubble's
     * remove control plays the line's 200 ms exit animation. The end of that animation calls
     * dismiss. The bubble is then shown and isAnimate is cleared so that layout updates take
     * effect.
     */
    private void addLine(int left, int top, int width, int height) {
        final TipsLineView lineView = mTipsLineView;
        lineView.setEnterAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isRemoved)
                    return;

                mTipsView.setmRemoveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lineView.startEndAnim(200);
                    }
                });

                showTipsView();
                isAnimate = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        lineView.setExitAnimatorLiener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dismiss();

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        lp.setMargins(left, top, 0, 0);
        mTipsContainer.addView(lineView, lp);
    }

    private void showTipsView(){
        TipsView tv = mTipsView;
        tv.measure(0, 0);
        int width = tv.getMeasuredWidth();
        int height = tv.getMeasuredHeight();
        Point point = mTipsStrategy.caculate(dx, dy - marginBottom + tipsDif, width, height, 0, vertPos, horizPos);
        if (point.x < 0) point.x = 0;
        if (point.y < 0) point.y = 0;
        addTipsView(point.x, point.y, width, height);
        tv.setPosGone();
        tv.attachContainer(mTipsContainer);
        tv.showEnterAnim();

        // The countdown starts only once the bubble has been shown, after the line animation.
        startTime();
    }

    private boolean isNeedCountTime() {
        // A countdown runs only with a positive time and non-empty content text.
        return mTime > 0 && !TextUtil.isEmpty(mContent);
    }

    private void startTime() {
        if (mTimer != null) mTimer.cancel();
        if (isNeedCountTime()) {
            // The total time is one second longer than mTime. Each tick shows the whole seconds
            // left, found by integer division. onFinish writes "0" and then dismisses the tip.
            mTimer = new CountDownTimer((mTime + 1) * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (mTipsView != null) setContent(millisUntilFinished / 1000 + "");
                }

                @Override
                public void onFinish() {
                    setContent("0");
                    dismiss();
                }
            };
            mTimer.start();
        }
    }

    private void setContent(String time) {
        try {
            if (mTipsView != null && !TextUtil.isEmpty(mContent)) {
                // Each "%s" in the content is replaced by the seconds string, and the {...}
                // sections are then colored. Any exception is only printed, so the text stays as
                // it was.
                mTipsView.updateContent(highlight(mContent.replace("%s", time)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void addTipsView(int left, int top, int width, int height){
        final TipsView tv = mTipsView;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The bubble wraps its content. Its own margins are added to the computed left and top
        // offsets, and its right and bottom margins are passed through as they are.
        lp.setMargins(tv.getLeftMargin() + left, tv.getTopMargin() + top, tv.getRightMargin() , tv.getBottomMargin());
        mTipsContainer.addView(tv, lp);
    }

    private void addCicleView(int left, int top, int width, int height) {
        mCircleImageView = new ImageView(mContext);
        final ImageView imageView = mCircleImageView;
        imageView.setImageResource(R.drawable.tips_guide_ring);

        FrameLayout.LayoutParams ivparams = new FrameLayout.LayoutParams(width, height);
        ivparams.setMargins(left, top, 0, 0);
        mTipsContainer.addView(imageView, ivparams);
    }

    @Override
    public void dismiss() {
        // Returns early if already dismissed, so repeated calls from the exit animation, the timer
        // or callers do nothing.
        if (isRemoved) return;
        if(mAnchor != null) mAnchor.removeOnLayoutChangeListener(mOnLayoutChangeListener);
        removeGlobleChangeListener();
        isRemoved = true;
        if (mTipsContainer != null) {
            mTipsContainer.clear();
        }
        if(mTimer != null) mTimer.cancel();
        mTimer = null;
    }

    /**
     * Removes the braces around each {...} section and colors its content.
     */
    public static CharSequence highlight(String text) {
        Pattern pattern = Pattern.compile(regularExpression);
        Matcher matcher = pattern.matcher(text);
        Stack<Point> stack = new Stack<>();
        Point point;
        while (matcher.find()) {
            point = new Point(matcher.start(), matcher.end());
            stack.push(point);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        String highLight = "#FC9153";
        int colorID = Color.parseColor(highLight);
        int center = 0;
        // process from the last match backwards so earlier offsets stay valid
        while (stack.size() > 0) {
            // Example with "a{bc}d", where the match runs from 1 to 5: deleting index 1 gives
            // "abc}d". The '}' has moved from 4 to 5-2=3, so deleting it gives "abcd". The span
            // from 1 to 3 then colors "bc".
            point = stack.pop();
            builder.delete(point.x, point.x + 1);
            center = point.y -2;
            builder.delete(center, center + 1);
            builder.setSpan(new ForegroundColorSpan(colorID), point.x, center, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return builder;
    }
}
