/*
 * Drives the real-time tracking extraction tool. turnOn shows a first-use tip at most twice. It
 * then either asks for a user name, or registers a monitor listener, shows the reusable
 * RealtimePanel and requests screen-capture permission; turnOff removes the listener and hides the
 * panels. While active, each touch event reported by PrismMonitor takes a screenshot at the touch
 * point if the panel is tracking. The screenshots and the fallback user name are static, so other
 * classes share them through the static getters until clearScreenshot or a new capture replaces
 * them.
 */
package com.garvilix.prism.tool.realtime;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garvilix.prism.monitor.PrismMonitor;
import com.garvilix.prism.monitor.model.EventData;
import com.garvilix.prism.tool.Prism;
import com.garvilix.prism.tool.common.MessageTipPanel;
import com.garvilix.prism.tool.common.PrismStore;
import com.garvilix.prism.tool.common.util.CacheUtils;
import com.garvilix.prism.tool.core.AppLifecycler;
import com.garvilix.prism.tool.core.PrismWindow;
import com.garvilix.prism.tool.core.PrismWindowManager;
import com.garvilix.prism.tool.core.tool.IToolHandler;
import com.garvilix.prism.tool.data.DataToolHandler;
import com.garvilix.prism.tool.realtime.http.HttpGetHelper;
import com.garvilix.prism.tool.realtime.panel.HostPanel;
import com.garvilix.prism.tool.realtime.panel.PromptPanel;
import com.garvilix.prism.tool.realtime.panel.RealtimePanel;
import com.garvilix.prism.tool.realtime.widget.ScreenshotActivity;
import com.garvilix.prism.tool.realtime.widget.ScreenshotService;

public class RealtimeToolHandler implements IToolHandler {

    /**
     * Lazily created single instance, guarded by the class lock in getInstance.
     */
    private static RealtimeToolHandler sTestHandler;

    /**
     * Fallback user name, used only when PrismStore has no username entry; it is set through
     * setUserName.
     */
    private static String mUserName;

    /**
     * Latest touch-point screenshot, taken only while the panel is tracking.
     */
    private static Bitmap mCkScreenshotBitmap;

    private static Bitmap mSwScreenshotBitmap;

    /**
     * Becomes true only after turnOn gets past the user-name check; turnOff resets it.
     */
    private boolean isActive;

    private RealtimePanel mRealtimePanel;

    private PromptPanel mPromptPanel;

    private static final String PRISM_REALTIME_PROMPT_COUNT_KEY = "prism_realtime_prompt_count_key";

    private static final int PRISM_REALTIME_PROMPT_COUNT = 2;

    /**
     * Cached status bar height in pixels; zero means not measured yet.
     */
    private int mStatusBarHeight;

    public static RealtimeToolHandler getInstance() {
        synchronized (RealtimeToolHandler.class) {
            if (sTestHandler == null) {
                sTestHandler = new RealtimeToolHandler();
            }
            return sTestHandler;
        }
    }

    private RealtimeToolHandler() {
        // Runs only from getInstance, so the HttpGetHelper singleton is initialised once here.
        HttpGetHelper.getSingleton().init();
    }

    @Override
    public void turnOn() {
        if (Prism.isYunMachine()) {
            return;
        }

        // 引导提示最多显示 PRISM_REALTIME_PROMPT_COUNT 次
        int count = CacheUtils.getInt(PRISM_REALTIME_PROMPT_COUNT_KEY);
        // Example: a stored count of 1 shows the tip and stores 2; from then on the tip is not
        // shown again.
        if (count < PRISM_REALTIME_PROMPT_COUNT) {
            showFirstTimeUseMessage();
            count++;
            CacheUtils.putInt(PRISM_REALTIME_PROMPT_COUNT_KEY, count);
        }

        // 没有用户名时先弹出输入面板
        Object obj = PrismStore.getInstance().get("username");
        // The store entry wins over the static fallback. With neither, only the host panel is
        // shown, no listener is registered and the handler stays inactive.
        if (obj == null && TextUtils.isEmpty(mUserName)) {
            HostPanel hostPanel = new HostPanel(PrismStore.context);
            hostPanel.show();
        } else {
            PrismMonitor.getInstance().addOnPrismMonitorListener(mOnPrismMonitorListener);
            isActive = true;
            showRealtimePanel();
            // Capture permission is requested through ScreenshotActivity only when
            // ScreenshotService reports it as missing.
            if (!ScreenshotService.isGrantPermission()) {
                grantPermission();
            }
        }
    }

    @Override
    public void turnOff() {

        PrismMonitor.getInstance().removeOnPrismMonitorListener(mOnPrismMonitorListener);
        isActive = false;
        // The panel is hidden, not released, so showRealtimePanel reuses it on the next turnOn.
        if (mRealtimePanel != null) {
            mRealtimePanel.hidden();
        }

        DataToolHandler.getInstance().hideDataAnalyseBtnPanel();
    }

    /**
     * 首次使用该功能引导提示
     */
    private void showFirstTimeUseMessage() {
        MessageTipPanel panel = new MessageTipPanel(PrismStore.context);
        panel.setContent("选定呈现模式后试试点击任意区域，快速提取关心的埋点到DChat");
        panel.setPositiveButton("知道了", null);
        panel.show();
    }

    @Override
    public boolean onBackKey() {
        return false;
    }

    @Override
    public boolean isActive() {
        return isActive;
    }

    @Override
    public boolean touchEvent(PrismWindow window, MotionEvent ev) {
        mRealtimePanel.rouseTrack();
        return false;
    }

    public static void setUserName(String userName) {
        // Null or empty names are ignored, so an earlier name is kept.
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        mUserName = userName;
    }

    public static String getUserName() {
        // A non-null store entry is cast to String, so a value of any other type there throws
        // ClassCastException.
        Object obj = PrismStore.getInstance().get("username");
        if (obj == null) {
            return mUserName;
        }
        return (String) obj;
    }

    public static Bitmap getCkScreenshotBitmap() {
        return mCkScreenshotBitmap;
    }

    public static Bitmap getSwScreenshotBitmap() {
        return mSwScreenshotBitmap;
    }

    /**
     * 截取当前屏幕
     */
    public static void swScreenshot() {
        mSwScreenshotBitmap = ScreenshotService.startScreenShot();
    }

    /**
     * 清除截图
     */
    public static void clearScreenshot() {
        // Drops both static bitmaps; the getters return null until the next capture.
        mCkScreenshotBitmap = null;
        mSwScreenshotBitmap = null;
    }

    /**
     * 点选截图
     */
    private void ckScreenshot(float x, float y) {
        // Touches outside tracking mode leave the previous click screenshot in place.
        if (!mRealtimePanel.isTrack()) {
            return;
        }
        mCkScreenshotBitmap = ScreenshotService.startScreenShot(x, y);
    }

    public void showRealtimePanel() {

        // The panel is created once, full width and wrapping its content height, and is reused on
        // later calls.
        if (null != mRealtimePanel) {
            mRealtimePanel.show();
            return;
        }

        mRealtimePanel = new RealtimePanel(PrismStore.context);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRealtimePanel.setLayoutParams(param);
        mRealtimePanel.show();
    }

    //********************** Monitor *****************************************
    PrismMonitor.OnPrismMonitorListener mOnPrismMonitorListener = new PrismMonitor.OnPrismMonitorListener() {
        @Override
        public void onEvent(EventData event) {
            // Only event type 0, a touch, is handled. The y coordinate is shifted up by half the
            // status bar height using integer division: a down y of 500 with height 75 gives 500 -
            // 37 = 463.
            switch (event.eventType) {
                case 0: // 触摸事件
                    // 点选截图
                    float x = event.mDownX;
                    float y = event.mDownY - getStatusBarHeight() / 2;
                    ckScreenshot(x, y);
                    break;
            }
        }
    };

    private void grantPermission() {
        // The current activity is preferred as the launcher, with the stored context as the
        // fallback. FLAG_ACTIVITY_NEW_TASK is required when starting from a non-activity context
        // and is set on both paths.
        Activity topActivity = AppLifecycler.getInstance().getCurrentActivity();
        if (topActivity != null) {
            Intent intent = new Intent(topActivity, ScreenshotActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            topActivity.startActivity(intent);
        } else {
            Intent intent = new Intent(PrismStore.context, ScreenshotActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PrismStore.context.startActivity(intent);
        }
    }

    private int getStatusBarHeight() {
        // A measured height is cached. A result of 0 is not cached, so the height is measured
        // again on the next call.
        if (mStatusBarHeight != 0) {
            return mStatusBarHeight;
        }
        Rect rectangle = new Rect();
        PrismWindow window = PrismWindowManager.getInstance().getTopWindow();
        // Takes the top of the topmost prism window's visible display frame as the status bar
        // height.
        window.getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
        mStatusBarHeight = rectangle.top;
        return mStatusBarHeight;
    }
}
