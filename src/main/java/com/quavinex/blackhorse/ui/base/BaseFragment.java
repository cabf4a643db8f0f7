/*
 * Base class for pages that are shown as fragments. It builds the page view from a layout id or
 * from a subclass view, and it tracks shown, destroyed and rendered flags through lifecycle
 * callbacks. Pages are started through FragmentStack navigation and RideRouter. The request code
 * travels in the new page's arguments, and the result comes back when that page is removed.
 * Results and runnables that arrive while a page is below the resumed or started state are kept in
 * fields and replayed in onResume. onCreate must run first, because the handler and dialog manager
 * that later calls use are created there.
 */
package com.quavinex.blackhorse.ui.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.CallSuper;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.bike.services.ServiceManager;
import com.didi.commoninterfacelib.statusbar.StatusBarUtil;
import com.didi.onecar.base.ActivityStack;
import com.didi.ride.base.RideRouter;
import com.didi.ride.util.RideLog;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.NavigationImpl;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.quavinex.blackhorse.baseservice.dialog.DialogConfig;
import com.quavinex.blackhorse.baseservice.dialog.DialogDelegate;
import com.quavinex.blackhorse.baseservice.dialog.DialogHandle;
import com.quavinex.blackhorse.baseservice.dialog.DialogInfo;
import com.quavinex.blackhorse.baseservice.dialog.DialogInterface;
import com.quavinex.blackhorse.baseservice.dialog.DialogViewProvider;
import com.quavinex.blackhorse.baseservice.dialog.LoadingDialog;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.baseui.dialog.DialogManager;
import com.quavinex.blackhorse.biz.base.BaseViewModel;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.webview.WebViewFragment;
import com.quavinex.blackhorse.ui.webview.WebViewLauncher;
import com.quavinex.blackhorse.utils.MainHandler;
import com.quavinex.blackhorse.utils.log.Logger;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Key events reach a page through KeyEvent.Callback, but only onKeyUp with the back key does
 * anything, and it hands off to onBackPressed. The DialogManager methods forward to a delegate
 * that is bound to the child FragmentManager.
 */
public abstract class BaseFragment extends Fragment implements KeyEvent.Callback, DialogManager {
    /**
     * Holds runnables from postWhenStarted and postDelayedWhenStarted that came due while the page
     * was below STARTED. They are not run at onStart; onResume runs them in the order they were
     * offered.
     */
    private Queue<Runnable> pendingTasks = new LinkedList<>();

    // 页面 resume 后第一次空闲时，回调渲染完成
    private MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
        @Override
        public boolean queueIdle() {
            // pageRendered keeps this to one call per view. onDestroyView clears it, so a
            // recreated view reports again, while a plain pause and resume of the same view does
            // not.
            if (isResumed() && !pageRendered) {
                pageRendered = true;
                onPageRenderFinish();
            }
            Looper.myQueue().removeIdleHandler(idleHandler);
            return false;
        }
    };

    /**
     * Created in onCreate, so post2, postDelayed and the other posting methods can only be used
     * after onCreate.
     */
    private MainHandler mainHandler;
    /**
     * Read by notifyTargetResult when this page is removed. If it is still null then, the starter
     * receives resultCode 0.
     */
    private Bundle result;
    /**
     * Fallback for the container id while rootView has no parent yet.
     */
    private ViewGroup containerView;
    private View rootView;
    /**
     * Set by onDestroyView so that the next onCreateView calls onViewRecreated exactly once.
     */
    private boolean needsRecreate;
    private boolean attached = true;
    /**
     * log 用标签
     */
    private String logTag = getClass().getName() + "@" + System.identityHashCode(this);

    /**
     * 0 means not yet known; getContainerId resolves it lazily.
     */
    private int containerId;

    /**
     * 0 means nothing is pending. This matches the default read for "key_request_code", so a page
     * started with code 0 never produces a pending result.
     */
    private int pendingRequestCode;
    private Bundle pendingResult;
    private DialogManager dialogManager;

    // 记录当前 Fragment 是否已经显示
    // 视图创建后为true，视图销毁后为false
    private boolean shown = false;
    // 如果已请求finish，则finishing=true
    private boolean finishing = false;

    /**
     * True from onDestroyView until the next onCreateView. onKeyUp ignores keys during that
     * window.
     */
    private boolean destroyed = false;

    protected boolean immersive = false;

    private boolean pageRendered;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainHandler = new MainHandler();
        RideLog.debug("FragmentLifecycle", logTag + "#onCreate()");
        // Uses the child FragmentManager, so dialogs built through the DialogManager methods
        // belong to this page.
        dialogManager = new DialogManagerImpl(getContext(), getChildFragmentManager());
        getFragmentManager().registerFragmentLifecycleCallbacks(fragmentCallbacks,
                false);
        shown = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        RideLog.debug("FragmentLifecycle", logTag + "#onCreateView()");
        this.containerView = container;
        destroyed = false;
        int layoutId = getLayoutId();
        if (layoutId > 0) {
            rootView = inflater.inflate(layoutId, container, false);
        }
        if (rootView == null) {
            rootView = createContentView(savedInstanceState);
        }
        // The listener returns true for every event, so the root consumes all touches and views
        // drawn behind it in the same parent never get them.
        if (shouldBlockTouch() && rootView != null) {
            View.OnTouchListener touchListener = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            };
            rootView.setOnTouchListener(touchListener);
        }
        // onViewRecreated runs before the view is returned, so a subclass sees it before
        // onViewCreated.
        if (needsRecreate) {
            onViewRecreated();
            needsRecreate = false;
        }
        return rootView;
    }

    protected void onViewRecreated() {
        RideLog.debug("FragmentLifecycle", logTag + " view recreated...");
    }

    /**
     * The cast throws ClassCastException if the root view is not a ViewGroup.
     */
    protected ViewGroup getRootViewGroup() {
        return (ViewGroup) rootView;
    }

    /**
     * 设置 Fragment 的结果，Fragment Pop 后，会将结果传递给请求结果的组件。
     *
     * @param result 结果
     */
    public final void setResult(Bundle result) {
        this.result = result;
    }

    /**
     * The result set by setResult, which PageManager hands to the page below when this one closes.
     */
    public Bundle getResult() {
        return result;
    }

    /**
     * PageManager sets the container it adds the page to.
     */
    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    /**
     * Whether PageManager keeps this page (shown, or hidden with needsVisibilityCallback) when another
     * page is started over it, instead of removing it; no page asks for it by default.
     */
    public boolean isResident() {
        return false;
    }

    /**
     * Whether PageManager hides this page and calls onHide/onShow when it is covered or uncovered.
     */
    public boolean needsVisibilityCallback() {
        return false;
    }

    /**
     * 将 code 和 result 交给 onFragmentResult，result 为 null 时 resultCode 为 0。
     *
     * @param result 结果
     */
    public final void dispatchResult(int requestCode, Bundle result) {
        // For example, dispatchResult(5, bundle) calls onFragmentResult(5, 1, bundle), and
        // dispatchResult(5, null) calls onFragmentResult(5, 0, null).
        onFragmentResult(requestCode, result == null ? 0 : 1, result);
    }

    /**
     * Fragment 将结果转发给 parent
     *
     * @param requestCode 请求 code
     * @param result      结果
     */
    @SuppressWarnings("ConstantConditions")
    public void forwardToParent(int requestCode, Bundle result) {
        Fragment parent = getParentFragment();
        if (parent == null) {
            return;
        }

        // Parents that are not a BaseFragment are skipped without notice.
        if (parent instanceof BaseFragment) {
            ((BaseFragment) parent).onChildResult(requestCode, result);
        }
    }

    /**
     * 通知 parent Fragment 消息
     *
     * @param requestCode 请求 code
     */
    public void notifyParent(int requestCode) {
        forwardToParent(requestCode, null);
    }

    /**
     * 子 Fragment 返回结果
     *
     * @param requestCode 请求 code
     * @param result      结果 Bundle，可能为 null
     */
    protected void onChildResult(int requestCode, Bundle result) {
    }

    /**
     * Fragment 接受到结果，进入 onFragmentResult
     *
     * @param requestCode 请求 requestCode
     * @param resultCode  0 表示取消了，非 0 表示返回了结果
     * @param result      该 Fragment 处理过后传递过来的结果。为 null 可能代表 cancel
     */
    protected void onFragmentResult(int requestCode, int resultCode, Bundle result) {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        logDebug("onViewCreated");
        // The view may not be added to its container yet at this point. In that case
        // initContainerId takes the id of the container passed to onCreateView.
        initContainerId();
        try {
            // Asks the whole activity window to lay out again. Any exception is printed and
            // ignored so that view creation goes on.
            Context context = view.getContext();
            if (context instanceof Activity) {
                ((Activity) context).getWindow().getDecorView().requestLayout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * shown changes only here and in onHide, so an override that skips super leaves isShown out of
     * step.
     */
    public void onShow() {
        logDebug("onShow");
        shown = true;
    }

    /**
     * Prefers the id of the root view's real parent, then the onCreateView container. If neither
     * exists, containerId keeps its old value.
     */
    private void initContainerId() {
        if (rootView != null) {
            View parent = (View) rootView.getParent();
            if (parent != null) {
                containerId = parent.getId();
                logDebug("fragment container id is :" + containerId);
            } else if (containerView != null) {
                containerId = containerView.getId();
                logDebug("fragment container id is :" + containerId);
            }
        }
    }

    protected View createContentView(@Nullable Bundle savedInstanceState) {
        return rootView;
    }

    public int getContainerId() {
        // Only 0 triggers a retry. A parent without an id yields View.NO_ID (-1), which is
        // non-zero and so is kept.
        if (containerId == 0) {
            initContainerId();
        }
        return containerId;
    }

    @SuppressWarnings("unchecked")
    public final <T extends View> T findView(@IdRes int id) {
        return (T) rootView.findViewById(id);
    }

    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void onStart() {
        super.onStart();
        RideLog.debug("FragmentLifecycle", logTag + "#onStart()");
    }

    @Override
    public void onResume() {
        // Order matters here. The pending result is delivered first, then queued tasks run, so
        // those tasks already see the result. The idle handler is added last and reports render
        // finish once the queue first goes idle after this resume.
        super.onResume();
        StatusBarUtil.setStatusBar(getActivity(), true, -1);
        RideLog.debug("FragmentLifecycle", logTag + "#onResume()");
        OmegaSDK.fireFragmentResumed(this);
        if (pendingRequestCode != 0) {
            dispatchResult(pendingRequestCode, pendingResult);
            pendingRequestCode = 0;
            pendingResult = null;
        }
        // Polls until the queue is empty, so every task queued while stopped runs once and then
        // leaves the queue.
        Runnable runnable = pendingTasks.poll();
        while (runnable != null) {
            runnable.run();
            runnable = pendingTasks.poll();
        }
        Looper.myQueue().addIdleHandler(idleHandler);
    }

    protected void onPageRenderFinish() {
        logDebug("onPageRenderFinish");
    }

    @Override
    public void onPause() {
        super.onPause();
        RideLog.debug("FragmentLifecycle", logTag + "#onPause()");
        OmegaSDK.fireFragmentPaused(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        RideLog.debug("FragmentLifecycle", logTag + "#onStop()");

        // isRemoving is true only when this page is being taken out. A page that is merely covered
        // therefore sends no result.
        if (isRemoving()) {
            notifyTargetResult();
        }
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RideLog.debug("FragmentLifecycle", logTag + "#onDestroyView()");
        // Marks the view as gone so that key handling stops, the next view creation counts as a
        // recreation, and render finish is reported again.
        destroyed = true;
        needsRecreate = true;
        pageRendered = false;
    }

    public void onHide() {
        logDebug("onHide");
        shown = false;
    }

    @CallSuper
    @Override
    public void onDestroy() {
        super.onDestroy();
        RideLog.debug("FragmentLifecycle", logTag + "#onDestroy()");
        getFragmentManager().unregisterFragmentLifecycleCallbacks(fragmentCallbacks);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Returning true tells the caller that the back key was handled by the page.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (isDestroyed()) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return onBackPressed();
        }
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return false;
    }

    protected boolean isDestroyed() {
        return destroyed;
    }

    /**
     * 启动 Fragment
     *
     * @param clazz Fragment class
     * @param <T>   Fragment type
     */
    public final <T extends BaseFragment> void startFragment(Class<T> clazz) {
        startFragment(clazz, null);
    }

    /**
     * 启动 Fragment
     *
     * @param clazz Fragment class
     * @param args  参数
     * @param <T>   Fragment type
     */
    public final <T extends BaseFragment> void startFragment(Class<T> clazz, Bundle args) {
        FragmentRequest request = new FragmentRequest();
        request.targetClass = clazz;
        request.args = args;
        startFragment(request);
    }

    /**
     * 启动 Fragment
     *
     * @param request 请求 (包括目标和参数)
     */
    public final void startFragment(FragmentRequest request) {
        startFragmentForResult2(request, 0);
    }

    /**
     * 启动 Fragment：FragmentIntent 是同一请求在 PageManager 里的名字 (目标、参数、模式)
     */
    public final void startFragment(FragmentIntent intent) {
        // A null intent is ignored. mode is copied, but startFragmentForResult2 hands only
        // targetClass, args and animation to the router.
        if (intent == null) {
            return;
        }
        FragmentRequest request = new FragmentRequest();
        request.targetClass = intent.targetClass;
        request.args = intent.bundle;
        request.mode = intent.mode;
        startFragment(request);
    }

    /**
     * Whether this page sits in the activity's main container (the frame FragmentStack registers).
     */
    public boolean isMainContainer() {
        return getContainerId() == NavigationManager.getInstance().getMainContainerId();
    }

    /**
     * Writes the request code into the target's arguments, logs the container, builds a navigation
     * for this page's manager and container, and passes it to RideRouter together with the map
     * from MapService. If this page is detached and has no FragmentManager, nothing starts.
     */
    public final void startFragmentForResult2(FragmentRequest request, int requestCode) {
        if (request == null) {
            return;
        }
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            RideLog.error("fm==null!!! inside startFragmentForResult");
            return;
        }

        // 传递 requestCode 到目标页面
        if (request.args == null) {
            request.args = new Bundle();
        }
        // The started page reads this key in notifyTargetResult when it is removed.
        request.args.putInt("key_request_code", requestCode);

        int fmContainer = getContainerId();
        // The resource names serve only the log line. For an id that is not a resource, such as 0,
        // the lookup throws, and that exception is caught so the start still proceeds.
        try {
            String containerTypeName = getResources().getResourceTypeName(fmContainer);
            String containerName = getResources().getResourceEntryName(fmContainer);
            RideLog.info("startFragmentForResult() called, target===" + request.targetClass + ", fmContainer="
                    + containerTypeName + "/" + containerName);
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }

        // Only pages started from bh_drawer_frame carry this flag in their arguments.
        if (fmContainer == R.id.bh_drawer_frame) {
            request.args.putBoolean("BUNDLE_KEY_TRASACTION_ADD", true);
        }

        // The navigation is bound to this page's manager and container, so the new page lands in
        // the same container. That is how notifyTargetResult later finds this page through
        // getContainerId.
        NavigationImpl navigation = FragmentStack.getInstance().createNavigation(fm, fmContainer);
        MapService mapService = ServiceManager.getInstance().getService(getContext(), MapService.class);
        BusinessContext context = new BusinessContext();
        context.initContext(ActivityStack.getContext(), navigation, mapService.getMap(), null);
        RideRouter.getInstance().startFragment(context,
                request.targetClass, request.args, request.animation);
    }

    /**
     * finishing is never reset, so repeated calls remove at most one entry from FragmentStack per
     * instance.
     */
    public void finish2() {
        logDebug("finish");
        if (finishing) {
            return;
        }
        logDebug("doFinish");
        finishing = true;
        int containerId = getContainerId();
        FragmentStack.getInstance().removeFragment(containerId);
    }

    public boolean onBackPressed() {
        return false;
    }

    /**
     * 是否show 状态
     */
    public boolean isShown() {
        return shown;
    }

    protected boolean shouldBlockTouch() {
        return false;
    }

    protected boolean shouldLog() {
        return true;
    }

    /**
     * Scoped to this fragment, so repeated calls return the same instance for as long as the
     * fragment lives, across view recreations. getViewModel below does the same without logging
     * and accepts any ViewModel type.
     */
    protected final <T extends BaseViewModel> T createViewModel(Class<T> viewModel) {
        T t = ViewModelProviders.of(this).get(viewModel);
        logDebug("create ViewModel : " + t.getClass().getSimpleName() + "/" + t.hashCode());
        return t;
    }

    protected void onAfterInit() {
    }

    public void startWebView(String url) {
        startWebView(url, 0);
    }

    /**
     * Hides the keyboard first so it does not stay over the web page. keepStack is set on the
     * request, but startFragmentForResult2 does not read it.
     */
    protected void startWebView(String url, int requestCode) {
        hideKeyboard();
        FragmentRequest request = new FragmentRequest();
        request.keepStack = true;
        request.targetClass = WebViewFragment.class;
        request.args = WebViewLauncher.createBundle(url);
        startFragmentForResult2(request, requestCode);
    }

    public void sendLocalBroadcast(Intent request) {
        Context context = getContext();
        LocalBroadcastManager.getInstance(context).sendBroadcast(request);
    }

    /**
     * One filter covers all the actions. With no actions the filter matches no intent.
     */
    public void registerLocalReceiver(BroadcastReceiver receiver, String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        Context context = getContext();
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public void unregisterLocalReceiver(BroadcastReceiver receiver) {
        Context context = getContext();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    /**
     * Registers on the activity rather than the local manager, so unregistering must also go
     * through the activity, with unregisterReceiver2.
     */
    public void registerReceiver4(BroadcastReceiver receiver, String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        getActivity().registerReceiver(receiver, filter);
    }

    public void unregisterReceiver2(BroadcastReceiver receiver) {
        getActivity().unregisterReceiver(receiver);
    }

    protected void logDebug(String log) {
        if (!shouldLog()) {
            return;
        }
        Logger.log(getClass().getSimpleName() + "/" + hashCode(), log);
    }

    protected void log(String log) {
        logDebug(log);
    }

    /**
     * findView under the names the pages call it by.
     */
    public final <T extends View> T findViewById(@IdRes int id) {
        return findView(id);
    }

    protected final <T extends ViewModel> T getViewModel(Class<T> viewModel) {
        return ViewModelProviders.of(this).get(viewModel);
    }

    public final void startFragmentForResult(FragmentRequest request, int requestCode) {
        startFragmentForResult2(request, requestCode);
    }

    /**
     * startFragment under the names the pages call it by.
     */
    public final void launch(FragmentRequest request) {
        startFragment(request);
    }

    public final void navigate(FragmentRequest request) {
        startFragment(request);
    }

    public final void navigateTo(FragmentRequest request) {
        startFragment(request);
    }

    public void finishFragment() {
        finish2();
    }

    public void finish() {
        finish2();
    }

    /**
     * Shows a loading dialog with the message, hosted by this page.
     */
    public LoadingDialog showLoading(int msg) {
        // Each call builds a new BHDialogHelper over the child FragmentManager, so no helper state
        // is kept from one call to the next. The returned LoadingDialog is what dismissLoading or
        // the caller uses later.
        return new LoadingDialog(new BHDialogHelper(getContext(), getChildFragmentManager()).showLoading(msg));
    }

    public LoadingDialog showLoading(int msg, boolean cancellable) {
        return new LoadingDialog(new BHDialogHelper(getContext(), getChildFragmentManager()).showLoading(msg, cancellable));
    }

    public LoadingDialog showLoading(CharSequence msg) {
        return new LoadingDialog(dialogHelper().showLoading(msg));
    }

    public LoadingDialog showLoading(CharSequence msg, boolean cancellable) {
        return new LoadingDialog(dialogHelper().showLoading(msg, cancellable));
    }

    public DialogInterface showDialog(DialogInfo info) {
        return dialogHelper().showDialog(info);
    }

    public DialogInterface showBottomDialog(DialogViewProvider provider) {
        return dialogHelper().showBottomDialog(provider);
    }

    public boolean isShown(DialogInterface dialog) {
        return dialogHelper().isShown(dialog);
    }

    public void dismiss(DialogInterface dialog) {
        dialogHelper().dismiss(dialog);
    }

    public void showNoticeToast(int msg) {
        dialogHelper().showNoticeToast(msg);
    }

    public void showNoticeToast(CharSequence msg) {
        dialogHelper().showNoticeToast(msg);
    }

    /**
     * Dialogs, loading and toasts of this page, hosted by its child FragmentManager.
     */
    private BHDialogHelper dialogHelper() {
        return new BHDialogHelper(getContext(), getChildFragmentManager());
    }

    public LoadingDialog showLoadingDialog(int msg) {
        return showLoading(msg);
    }

    public LoadingDialog showLoadingDialog(int msg, boolean cancellable) {
        return showLoading(msg, cancellable);
    }

    public LoadingDialog showLoadingDialog(CharSequence msg) {
        return new LoadingDialog(new BHDialogHelper(getContext(), getChildFragmentManager()).showLoading(msg));
    }

    public void showToast(int msg) {
        new BHDialogHelper(getContext(), getChildFragmentManager()).showToast(msg);
    }

    public void showToast(CharSequence msg) {
        new BHDialogHelper(getContext(), getChildFragmentManager()).showToast(msg);
    }

    public void showToastRes(int msg) {
        showToast(msg);
    }

    /**
     * Closes the loading dialog if it is still showing.
     */
    public void dismissLoading(DialogHandle dialog) {
        // A null handle or one that is no longer showing is ignored, so a second call does
        // nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Only one result is held. A second call before onResume replaces the first.
     */
    protected void setPendingResult(int requestCode, Bundle result) {
        this.pendingRequestCode = requestCode;
        this.pendingResult = result;
    }

    protected void clearPendingResult() {
        pendingRequestCode = 0;
        pendingResult = null;
    }

    /**
     * 通知目标 Fragment，本 Fragment 返回结果
     */
    private void notifyTargetResult() {
        // For example, page A starts B with code 7, so B's arguments hold 7. B calls
        // setResult(bundle) and is removed, and onStop runs this. If A is resumed, it receives
        // onFragmentResult(7, 1, bundle) at once. Otherwise the result waits for A's onResume. If
        // B never set a result, A receives resultCode 0.
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        int requestCode = args.getInt("key_request_code", 0);
        if (requestCode == 0) {
            return;
        }
        // 结果交给同一容器中由 FragmentStack 找到的 fragment: one still resumed (the side-menu frame adds pages
        // over it) gets it now, one whose view went with the cover gets it when it resumes.
        Fragment target = FragmentStack.getInstance().getFragmentById(getContainerId());
        if (target instanceof BaseFragment && target.isResumed()) {
            ((BaseFragment) target).dispatchResult(requestCode, result);
        } else if (target instanceof BaseFragment) {
            ((BaseFragment) target).setPendingResult(requestCode, result);
        }
    }

    /**
     * The DialogManager methods from here on forward to the manager created in onCreate, so they
     * cannot be used before onCreate.
     */
    @Override
    public DialogHandle buildDialog(DialogConfig configuration) {
        return dialogManager.buildDialog(configuration);
    }

    /**
     * Shows the provider's view in a centred dialog hosted by the child FragmentManager.
     */
    public DialogInterface showDialog(DialogViewProvider provider) {
        return new BHDialogHelper(getContext(), getChildFragmentManager()).showDialog(provider);
    }

    @Override
    public DialogHandle createDialogWithListener(DialogDelegate dialogListener) {
        return dialogManager.createDialogWithListener(dialogListener);
    }

    @Override
    public DialogHandle createDialog(int style) {
        return dialogManager.createDialog(style);
    }

    @Override
    public DialogHandle createCancelableDialog(int style, boolean canceledOnTouchOutside) {
        return dialogManager.createCancelableDialog(style, canceledOnTouchOutside);
    }

    @Override
    public void showAlert(int contentId) {
        dialogManager.showAlert(contentId);
    }

    @Override
    public void showMessage(CharSequence contentStr) {
        dialogManager.showMessage(contentStr);
    }

    @Override
    public void setTheme(int templateType) {
        dialogManager.setTheme(templateType);
    }

    @Override
    public void showTitle(CharSequence titleStr) {
        dialogManager.showTitle(titleStr);
    }

    @Override
    public DialogHandle attachListener(DialogDelegate dialogListener) {
        return dialogManager.attachListener(dialogListener);
    }

    @Override
    public boolean dismissDialog(DialogHandle dialog) {
        return dialogManager.dismissDialog(dialog);
    }

    @Override
    public void hideDialog(final DialogHandle dialog) {
        // Hiding waits until the page is started, so a hide requested while stopped happens at the
        // next onResume. The showing check runs at that point, not at the time of the call.
        postWhenStarted(new Runnable() {
            @Override
            public void run() {
                if (dialog == null || !dialog.isShowing()) {
                    return;
                }
                dialogManager.hideDialog(dialog);
            }
        });
    }

    /**
     * Watches every fragment in the parent manager but acts only on this one. onShow fires when
     * its view is created and onHide when the view is destroyed. The isShown checks keep either
     * from firing twice in a row.
     */
    private FragmentManager.FragmentLifecycleCallbacks fragmentCallbacks =
            new FragmentManager.FragmentLifecycleCallbacks() {

                @Override
                public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                    super.onFragmentViewCreated(fm, f, v, savedInstanceState);
                    if (BaseFragment.this == f && !isShown()) {
                        onShow();
                    }
                }

                @Override
                public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
                    super.onFragmentViewDestroyed(fm, f);
                    if (BaseFragment.this == f && isShown()) {
                        onHide();
                    }
                }
            };

    /**
     * 键盘是否显示
     */
    protected boolean isKeyboardVisible() {
        // For example, with a density of 2.75 the limit is 275 px. A root bottom of 2000 with a
        // visible frame bottom of 1200 gives a difference of 800, which is above the limit, so the
        // keyboard counts as open.
        if (rootView == null) {
            return false;
        }
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        //判断底部高度的值是否大于100，就可以判断键盘是打开还是关闭的
        DisplayMetrics metrics = rootView.getResources().getDisplayMetrics();
        float limit = 100 * metrics.density;
        int systemBottom = rootView.getBottom();
        return systemBottom - rect.bottom > limit;
    }

    /**
     * Makes the view the page's input: it takes the focus and the soft keyboard opens on it once it
     * is attached (hideKeyboard closes it again).
     */
    protected void bindInputView(final View inputView) {
        if (inputView == null) {
            return;
        }
        // Focus is taken first so the input method targets this view. The show request is posted
        // so that it runs after the view is attached.
        inputView.requestFocus();
        inputView.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager manager = (InputMethodManager) inputView.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager != null) {
                    manager.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }

    public void hideKeyboard() {
        Activity activity = getActivity();
        // Uses whatever view holds focus in the activity, which need not lie inside this page. If
        // nothing has focus, there is nothing to hide.
        if (activity.getCurrentFocus() == null) {
            return;
        }
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(activity.getCurrentFocus()
                        .getWindowToken(), 0);
    }

    /**
     * All posting goes through mainHandler, so removeCallbacks cancels only runnables posted
     * through these methods.
     */
    public void post2(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long timeout) {
        mainHandler.postDelayed(runnable, timeout);
    }

    public void removeCallbacks(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }

    /**
     * post2, postDelayed and removeCallbacks under the names the components call them by.
     */
    public void post(Runnable runnable) {
        post2(runnable);
    }

    public void postDelay(Runnable runnable, long timeout) {
        postDelayed(runnable, timeout);
    }

    public void remove(Runnable runnable) {
        removeCallbacks(runnable);
    }

    public void postDelayedWhenStarted(final Runnable runnable, int millis) {
        // The started check happens when the delay ends, not when the runnable is posted. If the
        // page is below STARTED by then, the runnable waits in pendingTasks until the next
        // onResume.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.log("morning", "postDelayedOnActive=" + getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED));
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    runnable.run();
                } else {
                    pendingTasks.offer(runnable);
                }
            }
        }, millis);
    }

    public void postWhenStarted(final Runnable runnable) {
        // Same rule as postDelayedWhenStarted, but without a delay and through postSafe.
        mainHandler.postSafe(new Runnable() {
            @Override
            public void run() {
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    runnable.run();
                } else {
                    pendingTasks.offer(runnable);
                }
            }
        });
    }

    /**
     * 设置SoftInputMode
     */
    public void setSoftInputMode(int mode) {
        // Changes the soft input mode of the whole activity window. The mode stays after this page
        // leaves, and a missing activity or window is ignored.
        Activity activity = getActivity();

        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }

        window.setSoftInputMode(mode);
    }

    /**
     * 设置SoftInputAdjustNothing
     */
    public void setSoftInputAdjustNothing() {
        Activity activity = getActivity();

        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    /**
     * 当前是否是顶部fragment
     */
    public boolean isTopFragment() {
        // Compares container ids, not fragment identity.
        return FragmentStack.getInstance().getCurrentId() == getContainerId();
    }
}
