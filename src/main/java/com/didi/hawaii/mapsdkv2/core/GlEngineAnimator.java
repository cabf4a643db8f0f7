/*
 * Drives a GLAnimator by hand rather than from a frame clock. start records an uptime timestamp
 * and tells listeners, and setCurrentFraction runs a caller-given fraction through the
 * interpolator and pushes an update. end and cancel share one isEnd flag, so only the first of
 * them fires its callback. The start timestamp is only stored and exposed here; it plays no part
 * in the fraction.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.os.SystemClock;

import java.util.ArrayList;

/**
 * 渲染引擎动画控制
 *
 */
public class GlEngineAnimator extends GLAnimator {

    // 动画结束or 取消标志
    private boolean isEnd = false;

    // 动画开始时间
    private long startTime = 0;

    // 当前执行比例
    private float mCurFraction = 0F;

    // 开始动画
    @Override
    public void start() {
        // Clearing the flag lets an ended or cancelled animator start again and later fire end or
        // cancel once more.
        isEnd = false;
        startTime = SystemClock.uptimeMillis();
        notifyStart();
    }

    // 结束动画
    @Override
    public void end() {
        // The guard makes end idempotent and exclusive with cancel; later calls do nothing until
        // start resets the flag.
        if (!isEnd) {
            isEnd = true;
            notifyEnd();
        }
    }

    // 更新动画状态
    @Override
    public void setCurrentFraction(final float fraction) {
        final TimeInterpolator interpolator = getInterpolator();
        // Without an interpolator the fraction is dropped and no update fires, so
        // getAnimatedFraction keeps its last value.
        if (interpolator != null) {
            mCurFraction = interpolator.getInterpolation(fraction);
            super.onAnimationUpdate(this);
        }
    }

    // 获取当前执行比例
    @Override
    public float getAnimatedFraction() {
        return mCurFraction;
    }

    @Override
    public boolean isRunning() {
        // This also returns true before start is first called, because isEnd starts false.
        return !isEnd;
    }

    @Override
    public void cancel() {
        if (!isEnd) {
            isEnd = true;
            notifyCancel();
        }
    }

    public boolean isEnd() {
        return isEnd;
    }

    public long getStartTime() {
        return startTime;
    }

    private void notifyStart() {
        final ArrayList<Animator.AnimatorListener> mListeners = getListeners();
        if (mListeners != null) {
            // The list is cloned so a listener that adds or removes listeners inside its callback
            // does not disturb this loop; notifyEnd and notifyCancel do the same.
            final ArrayList<Animator.AnimatorListener> tmpListeners =
                    (ArrayList<Animator.AnimatorListener>) mListeners.clone();
            final int numListeners = tmpListeners.size();
            for (int i = 0; i < numListeners; ++i) {
                tmpListeners.get(i).onAnimationStart(this);
            }
        }
    }

    private void notifyEnd() {
        final ArrayList<Animator.AnimatorListener> mListeners = getListeners();
        if (mListeners != null) {
            final ArrayList<Animator.AnimatorListener> tmpListeners =
                    (ArrayList<Animator.AnimatorListener>) mListeners.clone();
            final int numListeners = tmpListeners.size();
            for (int i = 0; i < numListeners; ++i) {
                tmpListeners.get(i).onAnimationEnd(this);
            }
        }
    }

    private void notifyCancel() {
        final ArrayList<Animator.AnimatorListener> mListeners = getListeners();
        if (mListeners != null) {
            final ArrayList<Animator.AnimatorListener> tmpListeners =
                    (ArrayList<Animator.AnimatorListener>) mListeners.clone();
            final int numListeners = tmpListeners.size();
            for (int i = 0; i < numListeners; ++i) {
                tmpListeners.get(i).onAnimationCancel(this);
            }
        }
    }
}
