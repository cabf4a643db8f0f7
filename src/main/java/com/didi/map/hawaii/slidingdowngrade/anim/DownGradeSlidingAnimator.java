/*
 * Plays a queue of sliding steps for one map marker, one step at a time, on a dedicated
 * HandlerThread created in bind. Public methods only post messages to AnimHandler, which owns the
 * queue. MSG_ANIM takes the next step and starts its animation, and each animation's end listener
 * posts MSG_ANIM again, so steps chain until the queue is empty. bind must run first, since
 * insert, update and destroy are dropped while handler is null. mapLock and handlerLock guard the
 * marker updates and handler posts made from those listeners.
 */
package com.didi.map.hawaii.slidingdowngrade.anim;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.didi.map.hawaii.slidingdowngrade.model.VectorCoordinate;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.animation.AlphaAnimation;
import com.didi.map.outer.model.animation.Animation;
import com.didi.map.outer.model.animation.AnimationSet;
import com.didi.map.outer.model.animation.RotateAnimation;
import com.didi.map.outer.model.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 降级分支滑动动画机制
 */
public class DownGradeSlidingAnimator implements ISlidingAnimator {

    /**
     * The constructor replaces this ArrayList with a synchronized LinkedList, since field
     * initializers run before the constructor body.
     */
    private List<SlidingMeta> animParamsList = new ArrayList<>();

    private Marker markerWrapper;
    private MarkerInfo markerInfo;
    /**
     * Step most recently started or jumped to. It is set by bind, MSG_ANIM and MSG_UPDATE_POS.
     */
    private SlidingMeta lastSlidingMeta;

    private HandlerThread handlerThread;
    /**
     * Created in bind and set to null by MSG_DESTROY. Every post checks it first.
     */
    private Handler handler;

    private DidiMap map;

    /**
     * True while a MSG_ANIM chain is in progress. MSG_INSERT uses it to decide whether a new chain
     * must be started.
     */
    private boolean running;

    private final Object mapLock = new Object();
    private final Object handlerLock = new Object();

    private class AnimHandler extends Handler {
        private static final int MSG_INSERT = 1;
        private static final int MSG_ANIM = 2;
        private static final int MSG_UPDATE_POS = 3;
        private static final int MSG_DESTROY = 6;

        public AnimHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Object data = msg.obj;
            switch (msg.what) {
                case MSG_INSERT:
                    List<SlidingMeta> paramList = (List<SlidingMeta>) data;
                    if (paramList == null || paramList.isEmpty()) {
                        return;
                    }
                    // Checked before addAll. A new chain starts only when the queue was empty and
                    // nothing is running; otherwise the running chain picks up the added steps,
                    // and a second MSG_ANIM would start another chain alongside it.
                    boolean shouldStart = animParamsList.isEmpty() && !running;
                    animParamsList.addAll(paramList);
                    if (shouldStart && handler != null) {
                        handler.obtainMessage(MSG_ANIM).sendToTarget();
                    }
                    break;
                case MSG_ANIM:
                    boolean has = !animParamsList.isEmpty();
                    // An empty queue ends the chain, and the next MSG_INSERT restarts it.
                    if (!has) { // 执行完已有的动画
                        running = false;
                        return;
                    }
                    SlidingMeta slidingMeta = animParamsList.remove(0);
                    VectorCoordinate vectorCoordinate = slidingMeta.getVectorCoordinate();
                    final LatLng latLng = new LatLng(vectorCoordinate.getLat(), vectorCoordinate.getLng());
                    LatLng last = markerWrapper.getPosition();
                    // A step with no current marker position or no movement is skipped at once by
                    // posting the next MSG_ANIM, without any animation.
                    if (last == null || last.equals(latLng)) { // 不滑动
                        if (handler != null) {
                            handler.obtainMessage(MSG_ANIM).sendToTarget();
                        }
                        return;
                    }
                    lastSlidingMeta = slidingMeta;
                    running = has;
                    markerWrapper.setVisible(true);
                    float fromAngel = markerWrapper.getRotateAngle();
                    // The target heading is the bearing from the current position to the step's
                    // point, revised so the turn crosses north. Example: heading 350 toward
                    // bearing 10 gives toAngel 370 and rotate -20.
                    final float toAngel = RenderAnimUtils.getReviseRotate(fromAngel, RenderAnimUtils.getAngel(last, latLng));
                    float rotate = RenderAnimUtils.getRotate(fromAngel, toAngel);
                    float angleFrom = 0;
                    float angleTo = 0;
                    // For steps that are not angle-sensitive both angles stay 0, so no rotation is
                    // animated.
                    if (slidingMeta.isAngleSensitive()) {
                        angleFrom = fromAngel;
                        angleTo = toAngel;
                    }
                    final int animDuration = slidingMeta.getSlideAnimDuration();
                    // 按旋转角度大小选择不同执行策略
                    if (Math.abs((int) rotate) < 10) { // 微小旋转，旋转与平移同时执行
                        executeSerialAnimations(latLng, angleFrom, angleTo, animDuration);
                    } else {  // 先旋转再平移
                        executeParallelAnimations(latLng, angleFrom, angleTo, animDuration);
                    }
                    break;
                case MSG_UPDATE_POS:
                    SlidingMeta slidingMetaPos = (SlidingMeta) data;
                    int arg1 = msg.arg1;
                    boolean animate = arg1 == 1;
                    // 清空队列、更新位置和角度
                    animParamsList.clear();
                    lastSlidingMeta = slidingMetaPos;
                    VectorCoordinate vectorCoordinatePos = slidingMetaPos.getVectorCoordinate();
                    LatLng latLngPos = new LatLng(vectorCoordinatePos.getLat(), vectorCoordinatePos.getLng());
                    markerWrapper.setPosition(latLngPos);
                    if (slidingMetaPos.isAngleSensitive()) {
                        float angle = vectorCoordinatePos.getAngle();
                        markerWrapper.setRotateAngle(angle);
                    }
                    // arg1 of 1 requests a 500 ms fade-in from transparent after the jump, while 0
                    // just moves the marker.
                    if (animate) { // 渐显执行
                        Animation animation = new AlphaAnimation(0, 1);
                        animation.setDuration(animate ? 500 : 0);
                        markerWrapper.setAnimation(animation);
                        markerWrapper.startAnimation();
                    }
                    break;
                case MSG_DESTROY:
                    // 取消所有message，回收资源，置空变量
                    animParamsList.clear();
                    // Pending messages are removed before the looper quits. handler is cleared
                    // under handlerLock so end listeners, which post under the same lock, stop
                    // re-queuing MSG_ANIM.
                    removeMessages(MSG_INSERT);
                    removeMessages(MSG_ANIM);
                    removeMessages(MSG_UPDATE_POS);
                    removeMessages(MSG_DESTROY);
                    handlerThread.quit();
                    handlerThread = null;
                    synchronized (handlerLock) {
                        handler = null;
                    }
                    markerWrapper.setAnimationListener(null);
                    break;
            }
        }
    }

    // ==========================================================================================================
    // 绑定Marker信息并启动动画线程
    @Override
    public void bind(MarkerInfo markerInfo, SlidingMeta slidingMeta) {
        this.markerInfo = markerInfo;
        this.lastSlidingMeta = slidingMeta;
        // Rebinding quits the previous worker thread before a new one, named after markerInfo.id,
        // replaces it. getLooper waits until the new thread's looper is ready.
        if (handlerThread != null) {
            handlerThread.quit();
        }
        handlerThread = new HandlerThread("Thread_" + markerInfo.id);
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        handler = new AnimHandler(looper);
    }

    // 返回Marker对象
    @Override
    public Marker get() {
        return markerWrapper;
    }

    public DownGradeSlidingAnimator(DidiMap map, Marker marker) {
        this.animParamsList = Collections.synchronizedList(new LinkedList<SlidingMeta>());
        this.map = map;
        this.markerWrapper = marker;
    }

    // 插入滑动指令集合
    @Override
    public void insertAnimParamsCollection(List<SlidingMeta> paramList) {
        // Silently ignored before bind or after destroy, as are updatePosition and destroy.
        if (handler != null) {
            handler.obtainMessage(AnimHandler.MSG_INSERT, paramList).sendToTarget();
        }
    }

    // 更新到某一指定位置（完全响应点）
    @Override
    public void updatePosition(SlidingMeta slidingMeta, boolean animate) {
        if (handler != null) {
            // The boolean travels as arg1 (1 or 0), with the step as obj.
            handler.obtainMessage(AnimHandler.MSG_UPDATE_POS, animate ? 1 : 0, 0, slidingMeta).sendToTarget();
        }
    }

    // 销毁本实例
    @Override
    public void destroy() {
        if (handler != null) {
            handler.obtainMessage(AnimHandler.MSG_DESTROY).sendToTarget();
        }
    }

    // 播放相关动画
    private void executeSerialAnimations(final LatLng latLng, final float from, final float to, int animDuration) {
        if (latLng == null || markerWrapper == null) {
            return;
        }
        // Rotation, translation and a constant full-opacity alpha share animDuration, so turning
        // and moving finish together.
        Animation rAnimation = new RotateAnimation(from, to, 0, 0, -1);
        rAnimation.setDuration(animDuration);
        Animation tAnimation = new TranslateAnimation(latLng);
        tAnimation.setDuration(animDuration);
        Animation aAnimation = new AlphaAnimation(1, 1);
        aAnimation.setDuration(animDuration);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(rAnimation);
        animationSet.addAnimation(tAnimation);
        animationSet.addAnimation(aAnimation);
        animationSet.setDuration(animDuration);
        markerWrapper.setAnimation(animationSet);
        markerWrapper.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart() {
            }
            @Override
            public void onAnimationEnd() {
                // Writes the final angle and position directly so the marker's state matches the
                // animation's end, then posts MSG_ANIM to play the next step.
                synchronized (mapLock) {
                    if (markerWrapper != null) {
                        markerWrapper.setRotateAngle(to);
                        markerWrapper.setPosition(latLng);
                    }
                }
                synchronized (handlerLock) {
                    if (handler != null) {
                        handler.obtainMessage(AnimHandler.MSG_ANIM).sendToTarget();
                    }
                }
            }
        });
        markerWrapper.startAnimation();
    }

    // =====================================================================
    private void executeParallelAnimations(final LatLng latLng, final float from, final float to, final int animDuration) {
        if (latLng == null || markerWrapper == null) {
            return;
        }
        // Both angles 0 is the not-angle-sensitive case from MSG_ANIM. The marker is set to
        // heading 0 and only translated, for the full duration.
        if (from == 0 && to == 0) { // 无需旋转，只做平移
            markerWrapper.setRotateAngle(to);
            executeTranslateAnimation(latLng, animDuration);
        } else {
            final float rotate = RenderAnimUtils.getRotate(from, to);
            // Rotation takes 4 ms per whole degree. With rotate -20 that is 80 ms, and the
            // translation started when it ends gets the remaining animDuration - 80.
            final int rotateDuration = Math.abs((int) rotate) * 4;
            Animation rAnimation = new RotateAnimation(from, to, 0, 0, -1);
            rAnimation.setDuration(rotateDuration);
            Animation aAnimation = new AlphaAnimation(1, 1);
            aAnimation.setDuration(rotateDuration);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(rAnimation);
            animationSet.addAnimation(aAnimation);
            animationSet.setDuration(rotateDuration);
            markerWrapper.setAnimation(animationSet);
            markerWrapper.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart() {
                }
                @Override
                public void onAnimationEnd() {
                    synchronized (mapLock) {
                        if (markerWrapper != null) {
                            markerWrapper.setRotateAngle(to);
                            executeTranslateAnimation(latLng, animDuration - rotateDuration);
                        }
                    }
                }
            });

            markerWrapper.startAnimation();
        }
    }

    private void executeTranslateAnimation(final LatLng latLng, final int animDuration) {
        if (markerWrapper == null) {
            return;
        }
        Animation tAnimation = new TranslateAnimation(latLng);
        tAnimation.setDuration(animDuration);
        Animation aAnimation = new AlphaAnimation(1, 1);
        aAnimation.setDuration(animDuration);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(tAnimation);
        animationSet.addAnimation(aAnimation);
        animationSet.setDuration(animDuration);
        markerWrapper.setAnimation(animationSet);
        markerWrapper.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart() {
            }
            @Override
            public void onAnimationEnd() {
                // Fixes the marker at the target, then posts MSG_ANIM so the chain moves on to the
                // next queued step.
                synchronized (mapLock) {
                    if (markerWrapper != null) {
                        markerWrapper.setPosition(latLng);
                    }
                }
                synchronized (handlerLock) {
                    if (handler != null) {
                        handler.obtainMessage(AnimHandler.MSG_ANIM).sendToTarget();
                    }
                }
            }
        });
        markerWrapper.startAnimation();
    }
}
