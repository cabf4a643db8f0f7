/*
 * Shows a Banner as a draggable overlay window while floating mode is on. attachContext must be
 * called first: it converts sizes to pixels and starts a background HandlerThread. Creating,
 * adding, relayouting and removing the window then run on that thread through workHandler, either
 * as messages or as posted Runnables. triggleFloating sets the flag that gates showBanner(String).
 * Touches on the window shift the x/y params and post a layout update. banner, wm, params and
 * isAdded are the state those tasks share.
 */
package com.quavinex.blackhorse.debug.push;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.WindowManager;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.baseservice.debug.DebugBanner;
import com.didi.bike.utils.PixUtil;

@ServiceProvider(DebugBanner.class)
public class DebugBannerImpl implements DebugBanner {

    /**
     * When true, createBanner rebuilds the window even if a banner exists, then clears the flag.
     */
    private boolean needChangeView = false;
    //点击仅移动极小距离的作为点击处理
    private int JUDGE_CLICK_LIMIT;
    /**
     * Set from 300dp; a press whose raw screen y is at most this value starts as a click
     * candidate.
     */
    private int CONTENT_HEIGHT;       //content区域高度

    private static final int MSG_HIDE = 0x04;
    private static final int MSG_SHOW = 0x05;
    private static final int MSG_CREATE = 0x06;

    private Context context;
    private WindowManager wm;
    private WindowManager.LayoutParams params;
    private Handler workHandler;
    /**
     * True once the banner view is in the window manager. updateView adds or relayouts depending
     * on it, and hideBanner removes the view only when it is set.
     */
    private boolean isAdded;

    private boolean isFloatingOpen;
    private Banner banner;

    @Override
    public void attachContext(Context context) {
        this.context = context;

        JUDGE_CLICK_LIMIT = PixUtil.dip2px(context, 10);
        CONTENT_HEIGHT = PixUtil.dip2px(context, 300);

        HandlerThread ht = new HandlerThread("BannerManagerThread");
        ht.start();
        workHandler = new Handler(ht.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_SHOW:
                        createBanner();
                        updateView();
                        break;
                    case MSG_HIDE:
                        hideBanner();
                        break;
                    case MSG_CREATE:
                        createBanner();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Builds the window only when none exists or a rebuild is flagged, so repeated show calls
     * reuse the same Banner.
     */
    private void createBanner() {
        if (banner == null || needChangeView) {
            createFloatView();
            needChangeView = false;
        }
    }

    @Override
    public void showBanner(final String content) {
        // Content shown while floating mode is off is dropped, not queued.
        if (!isFloatingOpen) return;

        // Creation, layout and adding the text run as one task on the worker thread, so banner is
        // non-null when addContent runs.
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                createBanner();
                updateView();
                if (!TextUtils.isEmpty(content)) {
                    banner.addContent(content);
                }
            }
        });
    }

    @Override
    public void triggleFloating(boolean open) {
        isFloatingOpen = open;
        if (open) {
            showBanner();
        } else {
            hideBanner();
        }
    }

    private void showBanner() {
        // Sends MSG_CREATE when a window must be built (createFloatView adds it itself), and
        // MSG_SHOW otherwise to relayout the existing one.
        if (banner == null || needChangeView) {
            workHandler.sendEmptyMessage(MSG_CREATE);
        } else {
            workHandler.sendEmptyMessage(MSG_SHOW);
        }
    }

    @Override
    public void hideBanner() {
        // Removal runs on the worker thread, in order with pending shows. Clearing banner makes
        // the next show build a fresh Banner with an empty list.
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded) {
                    wm.removeView(banner.getView());
                    banner = null;
                    isAdded = false;
                }
            }
        });
    }

    private void createFloatView() {
        banner = new Banner(context);

        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        // From SDK 26 TYPE_APPLICATION_OVERLAY is used, from SDK 19 TYPE_TOAST; older versions use
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        params.format = PixelFormat.RGBA_8888;
        // Not focusable and not touch-modal, so key input and touches outside the panel still
        // reach the app beneath. The layout flags let the window extend past the screen edges.
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.y = 0;
        params.x = 0;

        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        params.width = PixUtil.dip2px(context, 220);
        params.height = PixUtil.dip2px(context, 300);
        // Adds the view immediately, which is why isAdded is set to true at the end of this
        // method.
        wm.addView(banner.getView(), params);

        banner.getView().setAlpha(0.4f);

        banner.getView().setOnTouchListener(new View.OnTouchListener() {
            //点击参数初始化
            float downX = -1;
            float downY = -1;

            //按下位置在content区域内时才视为点击
            boolean performClick;
            private VelocityTracker mVelocityTracker;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (mVelocityTracker == null) {
                    mVelocityTracker = VelocityTracker.obtain();
                }
                mVelocityTracker.addMovement(event);

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        // For example, with a 900 px limit a press at raw y 200 starts as a click
                        // candidate, and one at raw y 1000 does not.
                        performClick = downY <= CONTENT_HEIGHT;
                        // Drops any queued MSG_HIDE message so the window being dragged is not
                        // removed.
                        removeAllMsg();

                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Each delta is measured from the previous event, because downX/downY are
                        // updated on every move; raw x 100 and then 112 gives dx 12.
                        int dx = (int) (event.getRawX() - downX);
                        int dy = (int) (event.getRawY() - downY);
                        downX = event.getRawX();
                        downY = event.getRawY();

                        //如果移动位移超过一个阈值,则不响应点击
                        if (Math.abs(dx) > JUDGE_CLICK_LIMIT || Math.abs(dy) > JUDGE_CLICK_LIMIT) {
                            performClick = false;
                        }

                        // Shifts params on the touch thread, then lets the worker apply them
                        // through updateViewLayout.
                        resetViewParam(dx, dy);
                        postUpdateView();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        final VelocityTracker velocityTracker = mVelocityTracker;
                        velocityTracker.computeCurrentVelocity(1000);
                        int yVelocity = (int) velocityTracker.getYVelocity();
                        int xVelocity = (int) velocityTracker.getXVelocity();

                        // Compares the release point with the last recorded position; an offset
                        // above JUDGE_CLICK_LIMIT on either axis cancels the click.
                        int dxUp = (int) (event.getX() - downX);
                        int dyUp = (int) (event.getY() - downY);

                        //如果移动位移超过一个阈值,则不响应点击
                        if (Math.abs(dxUp) > JUDGE_CLICK_LIMIT || Math.abs(dyUp) > JUDGE_CLICK_LIMIT) {
                            performClick = false;
                        }

                        if (performClick) {
                            performClick = false;
                            break;
                        }

                        if (mVelocityTracker != null) {
                            mVelocityTracker.recycle();
                            mVelocityTracker = null;
                        }
                        break;
                }

                return true;
            }
        });

        isAdded = true;
    }

    private void removeAllMsg() {
        workHandler.removeMessages(MSG_HIDE);
    }

    private void postUpdateView() {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                updateView();
            }
        });
    }

    /**
     * Adds the view on first use and relayouts it afterwards, so this can follow createBanner
     * whether or not the window is already attached.
     */
    private void updateView() {
        if (isAdded) {
            wm.updateViewLayout(banner.getView(), params);
        } else {
            wm.addView(banner.getView(), params);
        }
        isAdded = true;
    }

    /**
     * Adds the drag deltas to the window position; for example, x 0 with dx 12 becomes 12.
     */
    private void resetViewParam(int x, int y) {
        params.x += x;
        params.y += y;
    }
}
