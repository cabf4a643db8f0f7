/*
 * Connects the floating tool panel to the app's windows and keeps track of which tool is active.
 * init starts the monitor, the float manager and lifecycle tracking, then subscribes to the
 * WindowObserver so each added Window is wrapped in a PrismWindow and registered with
 * PrismWindowManager. Tools are registered with addTool into an ordered map from tool to handler
 * and listed in a ToolLayout, and mActiveTool records the single selected tool. Layout taps pass
 * through the optional interceptor and then turn handlers on or off, while touch and back-key
 * events from wrapped windows are forwarded to the active tool's handler. The layout methods need
 * init to have completed first.
 */
package com.garvilix.prism.tool.core;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.didiglobal.booster.instrument.ShadowToast;
import com.garvilix.prism.monitor.PrismMonitor;
import com.garvilix.prism.monitor.R;
import com.garvilix.prism.monitor.core.GlobalWindowManager;
import com.garvilix.prism.monitor.core.WindowObserver;
import com.garvilix.prism.tool.Prism;
import com.garvilix.prism.tool.common.MessageTipPanel;
import com.garvilix.prism.tool.common.PrismStore;
import com.garvilix.prism.tool.core.tool.ITool;
import com.garvilix.prism.tool.core.tool.IToolHandler;
import com.garvilix.prism.tool.core.tool.IToolInterceptor;
import com.garvilix.prism.tool.core.tool.ToolLayout;
import com.garvilix.prism.tool.realtime.RealtimeTool;
import com.garvilix.prism.tool.test.AppTestResult;
import com.garvilix.prism.tool.test.TestToolHandler;

import java.util.LinkedHashMap;

public class PrismToolManager {

    /**
     * Created lazily by getInstance while holding the class lock.
     */
    private static PrismToolManager sPrismToolManager = null;

    /**
     * Set only after the SDK check passes, so a repeated init on a supported device returns early
     * and does not register a second window listener.
     */
    private boolean mInitialized;

    private Context mContext;
    private ToolLayout mToolLayout;
    /**
     * Insertion-ordered and keyed by the tool instance, so handlers are found through the same
     * object that was passed to addTool.
     */
    private LinkedHashMap<ITool, IToolHandler> mTools = new LinkedHashMap<>();
    /**
     * The one tool whose state is shown as on in the layout, or null when none is selected.
     */
    private ITool mActiveTool;
    private IToolInterceptor mToolInterceptor;

    private WindowObserver.WindowObserverListener mWindowObserverListener;
    /**
     * Once true, later show calls never auto-launch a tool again, because every branch of show
     * sets it on the first pass.
     */
    private boolean mIsExpand;
    /**
     * Blocks only show; hidden, expand and collapse are unaffected.
     */
    private boolean mHiddenFixed;

    private PrismToolManager() {

    }

    /**
     * The lock is taken on every call, not just the first, so concurrent first callers still share
     * one instance.
     */
    public static PrismToolManager getInstance() {
        synchronized (PrismToolManager.class) {
            if (sPrismToolManager == null) {
                sPrismToolManager = new PrismToolManager();
            }
            return sPrismToolManager;
        }
    }

    public void init(Application application) {
        mContext = application.getApplicationContext();
        // Below Android 6.0 (API 23) only a long toast is shown, and init returns before
        // mInitialized is set, so nothing else, including mToolLayout, is created.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ShadowToast.show(Toast.makeText(mContext
                    , "棱镜：为保证更好的使用体验，请使用6.0及以上的Android系统版本。"
                    , Toast.LENGTH_LONG));
            return;
        }
        if (mInitialized) {
            return;
        }
        mInitialized = true;

        // 初始化监控基础信息
        PrismMonitor.getInstance().init(application);
        PrismMonitor.getInstance().setKeepMonitoring(true);
        PrismMonitor.getInstance().start();

        // 初始化浮窗
        PrismFloatManager.getInstance().init(application);

        // 初始化activity和Window生命周期监控
        AppLifecycler.getInstance().init(application);

        // Added windows go through addPrismWindow, which drops null and already tracked windows,
        // and removals go straight to PrismWindowManager.
        mWindowObserverListener = new WindowObserver.WindowObserverListener() {
            @Override
            public void add(Window window) {
                addPrismWindow(window);
            }

            @Override
            public void remove(Window window) {
                PrismWindowManager.getInstance().removePrismWindow(window);
            }
        };
        WindowObserver windowObserver = GlobalWindowManager.getInstance().getWindowObserver();
        windowObserver.addWindowObserverListener(mWindowObserverListener);

        // addTool, show, expand and the other layout calls use this field, so they rely on init
        // having reached this point.
        mToolLayout = new ToolLayout(mContext);
        mToolLayout.setOnToolLayoutListener(mOnToolLayoutListener);
    }

    public void launchAddPrismWindow() {
        // Runs half a second after the call on the main thread and wraps every window view the
        // observer already holds, since the listener only sees windows added after it was
        // registered.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                WindowObserver windowObserver = GlobalWindowManager.getInstance().getWindowObserver();
                for (int i = 0; i < windowObserver.size(); i++) {
                    View child = windowObserver.get(i);
                    Window window = (Window) child.getTag(R.id.prism_window);
                    // A view that is not yet bound has no Window under the prism_window tag, so it
                    // is bound and the tag read again; a result that is still null is dropped by
                    // addPrismWindow.
                    if ((window == null)) {
                        windowObserver.bindWindow(child);
                        window = (Window) child.getTag(R.id.prism_window);
                    }
                    addPrismWindow(window);
                }

                Prism.mIsInitFinish = true;

                // A pending scan-code test is started once, and the flag and the saved mOid and
                // mUrl are cleared, so another run of this code does not start it again.
                if (TestToolHandler.isScanCodeLaunch) {
                    TestToolHandler.startScanCodeTest(TestToolHandler.mOid, TestToolHandler.mUrl);
                    TestToolHandler.isScanCodeLaunch = false;
                    TestToolHandler.mUrl = null;
                    TestToolHandler.mOid = null;
                }
            }
        }, 500L);
    }

    private void addPrismWindow(Window window) {
        if (window == null) {
            return;
        }
        // This check keeps one PrismWindow per Window, and therefore one callback wrapper and one
        // focus listener.
        if (PrismWindowManager.getInstance().isExistWindow(window)) {
            return;
        }
        final PrismWindow prismWindow = new PrismWindow(window);
        PrismWindowManager.getInstance().addPrismWindow(prismWindow);
        // Each time the window gains focus the float manager is told about it; loss of focus is
        // ignored.
        prismWindow.getDecorView().getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                if (hasFocus) {
                    PrismFloatManager.getInstance().onWindowChanged(prismWindow);
                }
            }
        });
    }

    public void setUserInfo(String phone) {
    }

    public Context getContext() {
        return mContext;
    }

    public void addTool(ITool tool) {
        // A tool without a menu or handler is dropped without notice. The handler is read once
        // here, and touch, back-key and tap routing later use this stored copy.
        if (tool == null || tool.getToolMenu() == null || tool.getToolHandler() == null) {
            return;
        }
        mTools.put(tool, tool.getToolHandler());
        mToolLayout.addTool(tool);
    }

    public void reset() {
        // Only a handler that reports itself active is turned off; a selected tool whose handler
        // is inactive stays selected. The handler is read from the tool here, not from mTools.
        if (mActiveTool != null && mActiveTool.getToolHandler().isActive()) {
            mActiveTool.getToolHandler().turnOff();
            mToolLayout.setToolState(mActiveTool, false);
            mActiveTool = null;
        }
    }

    /**
     * The first unblocked show picks one startup action. When Prism.isYunMachine() is true, the
     * realtime tool is launched. Otherwise, a pending app test or scan test launches the test tool
     * without expanding. With neither, mIsExpand is simply set, so later calls do nothing beyond
     * showing the layout.
     */
    public void show() {
        if (mHiddenFixed) {
            return;
        }
        mToolLayout.show();
        if (Prism.isYunMachine()) {
            if (!mIsExpand) {
                mIsExpand = true;
                Prism.launchRealtimeTool();
            }
        } else {
            if (TestToolHandler.isHaveAppTest() || TestToolHandler.isHaveAppScanTest()) {
                if (!mIsExpand) {
                    mIsExpand = true;
                    Prism.launchTestToolNoExpand();
                }
            } else {
                mIsExpand = true;
            }
        }
    }

    public void hidden() {
        mToolLayout.hidden();
    }

    public void setHiddenFixed(boolean hiddenFixed) {
        mHiddenFixed = hiddenFixed;
    }

    public void collapse() {
        mToolLayout.collapse();
    }

    public void add(View view) {
        mToolLayout.addPanel(view);
    }

    public void remove(View view) {
        mToolLayout.removePanel(view);
    }

    public void addOnPositionChangeListener(PrismFloatLayout.OnPositionChangeListener onPositionChangeListener) {
        mToolLayout.addOnPositionChangeListener(onPositionChangeListener);
    }

    public void removeOnPositionChangeListener(PrismFloatLayout.OnPositionChangeListener onPositionChangeListener) {
        mToolLayout.removeOnPositionChangeListener(onPositionChangeListener);
    }

    public IToolInterceptor getToolInterceptor() {
        return mToolInterceptor;
    }

    public void setToolInterceptor(IToolInterceptor toolInterceptor) {
        mToolInterceptor = toolInterceptor;
    }


    /**
     * Returns false when no tool is selected or its handler is missing or inactive, which leaves
     * the event unconsumed for the caller.
     */
    public boolean touchEvent(PrismWindow window, MotionEvent ev) {
        if (mActiveTool == null) {
            return false;
        }
        IToolHandler iToolHandler = mTools.get(mActiveTool);
        if (iToolHandler != null && iToolHandler.isActive()) {
            return iToolHandler.touchEvent(window, ev);
        }
        return false;
    }

    public boolean dispatchBackKeyEvent() {
        if (mActiveTool == null) {
            return false;
        }
        IToolHandler iToolHandler = mTools.get(mActiveTool);
        if (iToolHandler != null && iToolHandler.isActive()) {
            // Reached only after the float manager has declined the key in PrismWindow.
            return iToolHandler.onBackKey();
        }
        return false;
    }

    /**
     * Expands at once if asked, then posts the tap to the main looper so the tool goes through the
     * same interceptor and toggle logic as a real tap. For the tool that is already active, this
     * turns it off, except the realtime tool when Prism.isYunMachine() is true.
     */
    public void launchTool(final ITool tool, boolean isNeedExpand) {
        if (isNeedExpand) {
            expand();
        }
        new Handler(Looper.getMainLooper()).post(
                new Runnable() {
                    @Override
                    public void run() {
                        mOnToolLayoutListener.onToolClick(tool);
                    }
                }
        );
    }

    /**
     * Changes only the selection and the layout's on/off state and never turns a handler on or
     * off. Selecting the active tool again clears it, unless it is a RealtimeTool, which stays on.
     */
    public void skipTool(ITool tool) {
        if (mActiveTool == null) {
            mActiveTool = tool;
            mToolLayout.setToolState(mActiveTool, true);
        } else {
            if (tool == mActiveTool) {
                if (tool instanceof RealtimeTool) {
                    mToolLayout.setToolState(mActiveTool, true);
                } else {
                    mToolLayout.setToolState(mActiveTool, false);
                    mActiveTool = null;
                }
            } else {
                mToolLayout.setToolState(mActiveTool, false);
                mActiveTool = tool;
                mToolLayout.setToolState(mActiveTool, true);
            }
        }
    }

    /**
     * Always leaves the given tool selected and shown as on, switching the previous tool's state
     * off first; no handler is touched, and selecting the active tool again only sets it on again.
     */
    public void launchTool(ITool tool) {
        if (mActiveTool == null) {
            mActiveTool = tool;
            mToolLayout.setToolState(mActiveTool, true);
        } else {
            mToolLayout.setToolState(mActiveTool, false);
            mActiveTool = tool;
            mToolLayout.setToolState(mActiveTool, true);
        }
    }

    public void expand() {
        // Asks for overlay permission when it is missing but does not wait for the result before
        // continuing.
        if (!PrismFloatManager.hasFloatingWindowPermission(mContext)) {
            PrismFloatManager.grantPermission();
        }
        // When an app test or scan test exists, a short tip panel is shown instead of expanding,
        // and its message depends on whether a test is currently running; the layout expands only
        // when no such test exists.
        if (AppTestResult.isTesting() && (TestToolHandler.isHaveAppScanTest() || TestToolHandler.isHaveAppTest())) {
            MessageTipPanel panel = new MessageTipPanel(PrismStore.context);
            panel.setContent("请先结束测试，再使用其它功能！");
            panel.setDelayExit();
            panel.show();
            return;
        } else if (!AppTestResult.isTesting() && (TestToolHandler.isHaveAppScanTest() || TestToolHandler.isHaveAppTest())) {
            MessageTipPanel panel = new MessageTipPanel(PrismStore.context);
            panel.setContent("测试状态同步中，但不影响正常测试");
            panel.setDelayExit();
            panel.show();
            return;
        }
        mToolLayout.expand();
    }

    public void setFocusable(boolean isFocusable) {
        if (!PrismFloatManager.hasFloatingWindowPermission(mToolLayout.getContext())) {
            return;
        }
        // Proceeds only when the layout sits in its own window with WindowManager params.
        if (mToolLayout.getLayoutParams() instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams layoutParams =
                    (WindowManager.LayoutParams) mToolLayout.getLayoutParams();
            // The whole flags field is replaced, not just the focus bit. Focusable leaves only
            // FLAG_NOT_TOUCH_MODAL, so touches outside the panel still reach the windows behind
            // it; non-focusable adds FLAG_NOT_FOCUSABLE, so the panel does not take key focus.
            if (isFocusable) {
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            } else {
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            }
            mToolLayout.setLayoutParams(layoutParams);
            // The new params take effect only once the float manager pushes them to the window.
            PrismFloatManager.getInstance().update(mToolLayout);
        }
    }

    public void logoCollapse() {
        mToolLayout.logoCollapse();
    }

    public ITool getActiveTool() {
        return mActiveTool;
    }

    /**
     * Tap handling, after the interceptor has had the chance to consume the tap. With nothing
     * active, the tool is selected and turned on. Tapping the active tool again turns it off and
     * clears it, except a RealtimeTool when Prism.isYunMachine() is true, which only has its on
     * state reapplied. Tapping a different tool turns the old one off before the new one is turned
     * on.
     */
    private ToolLayout.OnToolLayoutListener mOnToolLayoutListener = new ToolLayout.OnToolLayoutListener() {
        @Override
        public void onExpand() {
            expand();
        }

        @Override
        public void onToolClick(ITool tool) {
            if (mToolInterceptor != null) {
                if (mToolInterceptor.intercept(tool)) {
                    return;
                }
            }

            if (mActiveTool == null) {
                mActiveTool = tool;
                mToolLayout.setToolState(mActiveTool, true);
                // The tool must have been registered with addTool, because its handler is looked
                // up in mTools.
                mTools.get(mActiveTool).turnOn();
            } else {
                if (tool == mActiveTool) {
                    if (Prism.isYunMachine() && tool instanceof RealtimeTool) {
                        mToolLayout.setToolState(mActiveTool, true);
                    } else {
                        mToolLayout.setToolState(mActiveTool, false);
                        mTools.get(mActiveTool).turnOff();
                        mActiveTool = null;
                    }
                } else {
                    mToolLayout.setToolState(mActiveTool, false);
                    mTools.get(mActiveTool).turnOff();
                    mActiveTool = tool;
                    mToolLayout.setToolState(mActiveTool, true);
                    mTools.get(mActiveTool).turnOn();
                }
            }
        }
    };
}
