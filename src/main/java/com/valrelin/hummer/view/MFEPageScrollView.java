/*
 * Card pager built on HScrollView, where each fling moves at most one card. mCurrentIndex tracks
 * the card and is reported to a JS callback after each fling. The owner must supply the child
 * count, card width, width difference and callback through the setters. scrollToSpecifiedView
 * jumps to a card from code without calling back. Every touch event goes to the gesture detector,
 * which the single-argument constructor creates.
 */
package com.valrelin.hummer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.didi.hummer.component.scroller.HScrollView;
import com.didi.hummer.core.engine.JSCallback;
import com.valrelin.function.util.MFEUnitUtil;

/**
 * card
 */

public class MFEPageScrollView extends HScrollView {
    /**
     * Zero-based index of the card in view, starting at 0.
     */
    private int mCurrentIndex;

    // 子视图的个数
    private int mChildCnt;
    // 卡片宽度
    private int mCardWidth;
    // 最后一个卡片占位缩小导致的宽度差以及两个卡片间距的差值
    private int mDifW;
    //最小击发滑动的速度
    private float mMinFlingVelocity;
    //从最后一个位置回滑时额外滑动的距离(dp)

    private static final int SCROLL_LENGTH =20;

    private JSCallback mJsCallback;

    private GestureDetector mGestureDetector;

    public MFEPageScrollView(Context context) {
        super(context);

        ViewConfiguration configuration = ViewConfiguration.get(context);
        // The platform's scaled minimum fling speed in pixels per second; slower flings leave the
        // index unchanged.
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        GestureDetector.SimpleOnGestureListener mOnGestureListener = new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A positive velocityX is a rightward swipe, which moves back toward card 0.
                if(velocityX > 0){ //右滑
                    if(mCurrentIndex == 0){ //停留在第一个位置
                        return super.onFling(e1, e2, velocityX, velocityY);
                    }

                    if(velocityX > mMinFlingVelocity){   //超过最小击发滑动的速度
                        if(mCurrentIndex == mChildCnt - 1){     //停留在最后一个位置
                            // Leaving the last card scrolls back by mDifW plus 20 dp in pixels.
                            // For example, mDifW 40 px at density 3 gives -(40+60) = -100 px.
                            smoothScrollBy(-mDifW - MFEUnitUtil.dip2pxInt(getContext(), SCROLL_LENGTH), 0);
                        } else{    //停留在中间位置
                            smoothScrollBy(-mCardWidth, 0);
                        }
                        --mCurrentIndex;
                    }
                    // The callback fires even after a fling too slow to move, reporting the
                    // unchanged index; it must be set before touches arrive.
                    mJsCallback.call(mCurrentIndex);
                } else { //向左滑
                    if(mCurrentIndex == mChildCnt - 1){ //停留在最后一个位置
                        return super.onFling(e1, e2, velocityX, velocityY);
                    }
                    float velocity = Math.abs(velocityX);
                    if(velocity > mMinFlingVelocity){   //超过最小击发滑动的速度
                        // Moving forward from any card except the last is always one full card
                        // width.
                        smoothScrollBy(mCardWidth, 0);
                        ++mCurrentIndex;
                    }
                    mJsCallback.call(mCurrentIndex);
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        };
        mGestureDetector = new GestureDetector(context, mOnGestureListener);
    }

    public MFEPageScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MFEPageScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MFEPageScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only the gesture detector sees the events, and its result is returned; HScrollView's own
        // onTouchEvent is not called.
        return mGestureDetector.onTouchEvent(ev);
    }

    public void scrollToSpecifiedView(int index){
        // Indexes at or beyond mChildCnt, or equal to the current one, do nothing.
        if(index < mChildCnt && index != mCurrentIndex){
            if(index > mCurrentIndex){ //向右滑动
                // For example, moving from card 1 to card 3 with a card width of 300 scrolls 600
                // px forward.
                smoothScrollBy((index-mCurrentIndex) * mCardWidth, 0);
            } else{ //向左滑动
                // The second-to-last card sits only mDifW from the last, so the move back is just
                // that difference.
                if(index == mChildCnt - 2){
                    smoothScrollBy(-mDifW, 0);
                } else if(mCurrentIndex == mChildCnt - 1){
                    // From the last card, the move back is mDifW plus a full width for each card
                    // between. With 5 cards going from 4 to 1, that is -(mDifW + 2 × width).
                    smoothScrollBy(-mDifW - (mChildCnt - 2 - index) * mCardWidth, 0);
                } else{
                    smoothScrollBy(-(mCurrentIndex-index) * mCardWidth, 0);
                }
            }
            // The index changes here without calling the JS callback.
            mCurrentIndex = index;
        }
    }

    /******************初始化调用***************/
    public void setJSCallback(JSCallback jsCallback) {
        mJsCallback = jsCallback;
    }

    public void setSubChildCnt(int childCnt) {
        mChildCnt = childCnt;
    }

    public void setCardWidth(int cardWidth) {
        mCardWidth = cardWidth;
    }

    public void setDiffW(int w) {
        mDifW = w;
    }
}
