/*
 * Base fragment for ride pages that binds a lifecycle-aware presenter group to the fragment's view
 * lifecycle and hosts components. Subclasses supply a layout id, a presenter group and a hook run
 * after inflation; the final onCreatePresenter and onCreateViewImpl wire these together and log
 * the time from attach to first layout. The fragment keeps its own ViewModelStore, cleared
 * whenever its view is destroyed, and its business context falls back to the one stored on
 * ActivityStack during onCreate. initComponent builds a ComponentHost from the page id, bundles,
 * activity and fragment before handing it to each component.
 */
package com.didi.ride.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.core.view.ViewCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.onecar.base.AbsNormalFragment;
import com.didi.onecar.base.BaseView;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.IComponent;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;
import com.didi.onecar.base.PresenterGroup;
import com.didi.onecar.base.PageIdMapper;
import com.didi.onecar.base.ActivityStack;
import com.didi.ride.R;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.ui.widget.RideCommonTitleBar;
import com.didi.ride.util.RideUtil;
import com.didi.ride.util.RideLog;
import com.didi.sdk.app.BusinessContext;

public abstract class LifecycleNormalFragment<P extends LifecyclePresenterGroup> extends AbsNormalFragment
        implements LifecycleOwner, ViewModelStoreOwner {

    /**
     * Read from the arguments in onCreate; stays null when there are no arguments or the key is
     * absent.
     */
    protected String bizType;
    protected P presenterGroup;
    protected ViewGroup rootView;
    /**
     * Set in onAttach and used by logLoadDuration as the start of the measured load time.
     */
    private long attachTime;
    /**
     * One store per fragment instance; onDestroyViewImpl clears it, so view models held here are
     * cleared each time the view is destroyed.
     */
    private ViewModelStore viewModelStore = new ViewModelStore();
    /**
     * Class name plus identity hash, so lifecycle log lines from two instances of the same page
     * can be told apart.
     */
    private String fragmentTag = getClass().getName() + "@" + System.identityHashCode(this);

    protected abstract int getLayoutId();

    protected abstract P createPresenterGroup();

    protected abstract void onViewInflated(ViewGroup rootView);

    public void onIntEvent(int eventType) {
    }

    /** The business type the page was opened for ("key_biz_type" of the arguments). */
    protected String getBizType() {
        return bizType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores this page's business context on ActivityStack first; getBusinessContext falls
        // back to it whenever the parent returns null.
        ActivityStack.setBusinessContext(getBusinessContext());
        if (getArguments() != null) {
            bizType = getArguments().getString("key_biz_type");
        }
        RideLog.log("FragmentLifecycle", fragmentTag + "#onCreate()");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachTime = System.currentTimeMillis();
    }

    @Override
    final protected PresenterGroup onCreatePresenter() {
        // The group gets the view lifecycle rather than the fragment's, so its observers follow
        // the view; getViewLifecycleOwner throws if no view lifecycle exists at call time.
        presenterGroup = createPresenterGroup();
        Lifecycle lifecycle = getViewLifecycleOwner().getLifecycle();
        presenterGroup.setLifecycle(lifecycle);
        return presenterGroup;
    }

    @Override
    final protected View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateViewImpl(inflater, container, savedInstanceState);

        RideLog.log("FragmentLifecycle", fragmentTag + "#onCreateViewImpl()");

        try {
            // Inflated without attaching to container; the layout root must be a ViewGroup or the
            // cast throws.
            rootView = (ViewGroup) inflater.inflate(getLayoutId(), container, false);
        } catch (Resources.NotFoundException e) {
            // 加载布局报错
            RideTrace.createEvent("ofo_home_layout_inflate_error").send();
            // After tracing and logging the missing resource, the same layout is inflated once
            // more; a second failure is not caught and propagates.
            TechServices.getLocationService().debug("plugin", "" + e.toString());
            rootView = (ViewGroup) inflater.inflate(getLayoutId(), container, false);
        }

        onViewInflated(rootView);
        // One-shot listener: it removes itself on the first global layout, so the duration is
        // logged once per created view; if rootView was already cleared it skips removal but still
        // logs.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (rootView != null) {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                logLoadDuration();
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pages with a custom title bar keep their own styling; otherwise only a title_bar view
        // that is a RideCommonTitleBar gets the common background.
        if (RideUtil.isCustomTitleBar()) {
            return;
        }
        View titleBar = view.findViewById(R.id.title_bar);
        if (titleBar instanceof RideCommonTitleBar) {
            titleBar.setBackgroundResource(R.drawable.common_titlebar_bg);
        }
    }

    protected void logLoadDuration() {
        // Milliseconds from onAttach to the first layout; for example, attach at 1000 and layout
        // at 1350 logs 350.
        RideLog.log(getClass().getSimpleName() + "加载完成耗时：" + (System.currentTimeMillis() - attachTime));
    }

    @Override
    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }

    @Override
    protected void onResumeImpl() {
        super.onResumeImpl();
        RideLog.log("FragmentLifecycle", fragmentTag + "#onResumeImpl()");
    }

    @Override
    protected void onPauseImpl() {
        super.onPauseImpl();
        RideLog.log("FragmentLifecycle", fragmentTag + "#onPauseImpl()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RideLog.log("FragmentLifecycle", fragmentTag + "#onDestroy()");
    }

    @Override
    protected void onDestroyViewImpl() {
        // View models are cleared before the parent tears down the view, and rootView is dropped
        // afterwards.
        viewModelStore.clear();
        super.onDestroyViewImpl();
        clearViews();
        RideLog.log("FragmentLifecycle", fragmentTag + "#onDestroyViewImpl()");
    }

    /**
     * Whether the page is on its way out (removed, detached or its activity finishing): refreshes
     * stop, and the exit animation and clearViews run only then.
     */
    protected boolean hasViews() {
        // True when the fragment is not added, is being removed or detached, or its activity is
        // null or finishing.
        return !isAdded() || isRemoving() || isDetached()
                || getActivity() == null || getActivity().isFinishing();
    }

    /** Drops the page's view references; pages clear their own views after calling this. */
    protected void clearViews() {
        rootView = null;
    }

    /** Marks the view as the page's heading, where accessibility services start reading. */
    protected void bindTitleView(View root, View title) {
        if (root != null && title != null) {
            ViewCompat.setAccessibilityHeading(title, true);
        }
    }

    protected void addView(ViewGroup root, View view) {
        bindTitleView(root, view);
    }

    /** The exit animation runs only while the page is on its way out. */
    protected boolean needExitAnimation() {
        return hasViews();
    }

    /** The business context holds the map that the page's map components draw on. */
    protected BusinessContext getMapHolder() {
        return getBusinessContext();
    }

    /** The name the page's components are hosted under, handed to its top presenter as its scene. */
    protected String getPageOwner() {
        return getNavigation();
    }

    /** The scene the page's top presenter is created under: the name its components are hosted under. */
    protected String getParentScene() {
        return getPageOwner();
    }

    /** The page itself, as the view the routers go back from. */
    public BaseView getBaseView() {
        return this;
    }

    @Override
    public BusinessContext getBusinessContext() {
        BusinessContext context = super.getBusinessContext();
        return context == null ? ActivityStack.getBusinessContext() : context;
    }

    @Override
    protected <T extends IComponent> void initComponent(T component, String name, ViewGroup container, int position, Bundle bundle) {
        // The mapped page id is used when non-empty, else the raw one. The component's bundle is
        // copied into the host extras first, then the fragment arguments, so an argument key
        // overrides the same bundle key; when bundle is the arguments object itself it is copied
        // only once.
        String pageId = PageIdMapper.map(getPageId());
        if (TextUtils.isEmpty(pageId)) {
            pageId = getPageId();
        }
        ComponentHost componentHost = ComponentHost.create(getBusinessContext(), pageId, position).setName(name);
        if (bundle != null) {
            componentHost.extras.putAll(bundle);
        }
        Bundle bundles = getArguments();
        if (bundles != null && bundles != bundle) {
            componentHost.extras.putAll(bundles);
        }
        componentHost.setActivity(getActivity()).setFragment(this);
        component.init(componentHost, container);
    }

    /** A component with no bundle of its own: it gets the fragment's arguments. */
    protected <T extends IComponent> void initComponent(T component, String name, ViewGroup container, int position) {
        initComponent(component, name, container, position, null);
    }

    protected View getComponentView(IComponent component) {
        // Null when the component, its view or that view's root is null.
        return component == null ? null : (component.getView() != null ? component.getView().getView() : null);
    }

    protected void addComponentView(ViewGroup parent, IView componentView) {
        // Position -1 appends the view after the parent's existing children.
        addComponentView(parent, componentView, -1);
    }

    protected void addComponentView(ViewGroup parent, IView componentView, int position) {
        View componentRootView = componentView != null ? componentView.getView() : null;
        // A null component view or null root view is skipped, leaving parent unchanged.
        if (componentRootView != null) {
            parent.addView(componentRootView, position);
        }
    }

    protected void addComponentView(ViewGroup parent, IView componentView, ViewGroup.LayoutParams params) {
        addComponentView(parent, componentView, -1, params);
    }

    protected void addComponentView(ViewGroup parent, IView componentView, int position, ViewGroup.LayoutParams params) {
        View componentRootView = componentView != null ? componentView.getView() : null;
        if (componentRootView != null) {
            parent.addView(componentRootView, position, params);
        }
    }

    protected void addPresenter(PresenterGroup group, IPresenter presenter) {
        // Null presenters are ignored, so callers may pass optional presenters without checks.
        if (presenter != null) {
            group.addChild(presenter);
        }
    }
}
