package com.quavinex.blackhorse.ui.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.core.view.ViewCompat;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.didi.bike.LifecyclePresenterGroup;
import com.didi.bike.base.navigation.MapRequired;
import com.didi.onecar.base.AbsNormalFragment;
import com.didi.onecar.base.ActivityStack;
import com.didi.onecar.base.DialogEventDispatcher;
import com.didi.ride.util.RideLog;
import com.didi.onecar.base.ToastHandler;
import com.didi.onecar.base.dialog.DialogInfo;
import com.didi.onecar.base.IComponent;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;
import com.didi.onecar.base.PresenterGroup;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.INavigation;
import com.quavinex.blackhorse.baseservice.dialog.DialogConfig;
import com.quavinex.blackhorse.baseservice.dialog.DialogDelegate;
import com.quavinex.blackhorse.baseservice.dialog.DialogHandle;
import com.quavinex.blackhorse.baseservice.dialog.DialogInterface;
import com.quavinex.blackhorse.baseservice.dialog.DialogViewProvider;
import com.quavinex.blackhorse.baseui.base.DialogHelper;
import com.quavinex.blackhorse.baseui.dialog.DialogManager;

/**
 * The component page of the bike pages: the layout of getLayoutId, the presenter group that
 * createPresenterGroup (or createPresenter) makes, with the view's lifecycle, and the components
 * that initViews sets up in the layout and adds to the group.
 */
public abstract class OneBikeComponentFragment extends AbsNormalFragment
        implements ViewModelStoreOwner, DialogEventDispatcher, DialogManager, DialogHelper, KeyEvent.Callback {

    /**
     * The page's presenter group; presenter and rootPresenter are the same group under the names
     * some pages use.
     */
    protected LifecyclePresenterGroup presenterGroup;
    protected LifecyclePresenterGroup presenter;
    protected LifecyclePresenterGroup rootPresenter;
    protected LifecyclePresenterGroup topPresenter;

    /**
     * The inflated layout; rootContainer and containerView are the same view, where components add
     * their views.
     */
    protected ViewGroup rootView;
    protected ViewGroup rootContainer;
    protected ViewGroup containerView;

    private final ViewModelStore viewModelStore = new ViewModelStore();
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private boolean loadLogged;
    private com.didi.onecar.base.dialog.DialogManager dialogManager;
    private DialogManager alertManager;

    protected abstract int getLayoutId();

    /**
     * The page's presenter group; by default the one createPresenter makes.
     */
    protected LifecyclePresenterGroup createPresenterGroup() {
        return createPresenter();
    }

    /**
     * A page without presenters of its own gets a plain group for its components.
     */
    protected LifecyclePresenterGroup createPresenter() {
        return new LifecyclePresenterGroup<Object>(getContext(), getArguments());
    }

    /**
     * Finds the layout's views and sets up the page's components.
     */
    protected void initViews(ViewGroup root) {
    }

    /**
     * Called after initViews, for pages that set their components up apart from their views.
     */
    protected void initComponents(ViewGroup root) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.setBusinessContext(getBusinessContext());
    }

    @Override
    protected PresenterGroup onCreatePresenter() {
        LifecyclePresenterGroup group = createPresenterGroup();
        if (group != null) {
            group.setLifecycle(getViewLifecycleOwner().getLifecycle());
        }
        presenterGroup = group;
        presenter = group;
        rootPresenter = group;
        topPresenter = group;
        return group;
    }

    @Override
    protected View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(getLayoutId(), container, false);
        rootContainer = rootView;
        containerView = rootView;
        initViews(rootView);
        initComponents(rootView);
        loadLogged = false;
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The first layout of a created view ends its load.
                if (!loadLogged) {
                    loadLogged = true;
                    logLoadDuration();
                    notifyReadyCallback();
                }
                onLayoutChanged();
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        return rootView;
    }

    @Override
    protected void onResumeImpl() {
        super.onResumeImpl();
        onPageResume();
        if (!isHidden()) {
            onPageVisible();
            onPageShown();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            onPageVisible();
            onPageShown();
        } else if (hidden) {
            onPageHidden();
        }
    }

    /**
     * The page came to the front (resumed).
     */
    protected void onPageResume() {
    }

    /**
     * The page is resumed and not hidden.
     */
    protected void onPageVisible() {
    }

    /**
     * The page is shown to the user, right after onPageVisible.
     */
    protected void onPageShown() {
    }

    /**
     * The page was hidden (another page covers it in the stack).
     */
    protected void onPageHidden() {
    }

    /**
     * The view was laid out for the first time: the page has loaded. Pages close their
     * performance sections here.
     */
    protected void logLoadDuration() {
        RideLog.log("FragmentLifecycle", getClass().getSimpleName() + "#loaded");
    }

    /**
     * The page's views are laid out for the first time, so their sizes can be read: pages tell
     * their presenters here.
     */
    protected void notifyReadyCallback() {
    }

    /**
     * The layout's size or position changed; pages fit the map's padding to their panels here.
     */
    protected void onLayoutChanged() {
    }

    @Override
    protected void onDestroyViewImpl() {
        if (rootView != null && layoutListener != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        layoutListener = null;
        viewModelStore.clear();
        super.onDestroyViewImpl();
        presenterGroup = null;
        presenter = null;
        rootPresenter = null;
        topPresenter = null;
    }

    /**
     * Key events that a host activity hands to its top page (as the Dimina container does): only
     * BACK is handled, on key up, through onBackPressed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && onBackPressed();
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return false;
    }

    @Override
    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }

    @Override
    public BusinessContext getBusinessContext() {
        BusinessContext context = super.getBusinessContext();
        return context == null ? ActivityStack.getBusinessContext() : context;
    }

    /**
     * The tag that the page's components are registered under: the page's id.
     */
    protected String getSourceTag() {
        return getPageId();
    }

    /**
     * The page's source tag under the names pages use for it (sid, business id, scene, host).
     */
    protected String getSid() {
        return getSourceTag();
    }

    protected String getBusinessId() {
        return getSourceTag();
    }

    protected String getScene() {
        return getSourceTag();
    }

    protected String getComponentHost() {
        return getSourceTag();
    }

    /**
     * The business context that pages are opened in.
     */
    protected BusinessContext getNavigationContext() {
        return getBusinessContext();
    }

    /**
     * Whether the page is on its way out: removed, detached or its activity finishing.
     */
    protected boolean isPageFinishing() {
        return !isAdded() || isRemoving() || isDetached()
                || getActivity() == null || getActivity().isFinishing();
    }

    /**
     * Whether the page's view is gone (or not made yet).
     */
    protected boolean isViewDestroyed() {
        return rootView == null || getView() == null;
    }

    /**
     * Whether the page can no longer show anything: its view is gone or it is finishing.
     */
    protected boolean isFragmentDestroyed() {
        return isViewDestroyed() || isPageFinishing();
    }

    /**
     * Whether the page shows no map: the map then takes no padding from the page's panels.
     */
    protected boolean isMapFull() {
        MapRequired mapRequired = getClass().getAnnotation(MapRequired.class);
        return mapRequired != null && !mapRequired.needsMap();
    }

    protected void addChildPresenter(PresenterGroup parent, IPresenter child) {
        if (parent != null && child != null) {
            parent.addChild(child);
        }
    }

    protected void addPresenter(PresenterGroup parent, IPresenter child) {
        addChildPresenter(parent, child);
    }

    protected void attachPresenter(PresenterGroup parent, IPresenter child) {
        addChildPresenter(parent, child);
    }

    /**
     * Sets the component up on this page; the names below are the ones pages call it by.
     */
    protected <T extends IComponent> void addComponent(T component, String name, ViewGroup container, int pageId) {
        initComponent(component, name, container, pageId);
    }

    /**
     * The component's Android view, or null when the component or its view is missing.
     */
    protected View getComponentView(IComponent component) {
        return component == null || component.getView() == null ? null : component.getView().getView();
    }

    protected <T extends IComponent> void addComponentWithArgs(T component, String name, ViewGroup container, int pageId, Bundle args) {
        initComponent(component, name, container, pageId, args);
    }

    protected <T extends IComponent> void initComponentWithArgs(T component, String name, ViewGroup container, int pageId, Bundle args) {
        initComponent(component, name, container, pageId, args);
    }

    protected <T extends IComponent> void createComponent(T component, String name, ViewGroup container, int pageId, Bundle args) {
        initComponent(component, name, container, pageId, args);
    }

    /**
     * Takes the component off the page: its view out of container, its presenter out of the
     * page's group, then the component is destroyed.
     */
    protected void removeComponent(IComponent component, ViewGroup container) {
        if (component == null) {
            return;
        }
        IView view = component.getView();
        if (container != null && view != null && view.getView() != null) {
            container.removeView(view.getView());
        }
        IPresenter child = component.getPresenter();
        if (presenterGroup != null && child != null) {
            presenterGroup.removeChild(child);
        }
        component.onDestroy();
    }

    protected void addComponentView(ViewGroup parent, IView componentView) {
        View view = componentView != null ? componentView.getView() : null;
        if (parent != null && view != null) {
            parent.addView(view);
        }
    }

    protected void addComponentView(ViewGroup parent, IView componentView, ViewGroup.LayoutParams params) {
        insertComponentView(parent, componentView, -1, params);
    }

    /**
     * Adds the component's view to parent at index (-1: last), with params when given.
     */
    protected void insertComponentView(ViewGroup parent, IView componentView, int index, ViewGroup.LayoutParams params) {
        View view = componentView != null ? componentView.getView() : null;
        if (parent == null || view == null) {
            return;
        }
        if (params == null) {
            parent.addView(view, index);
        } else {
            parent.addView(view, index, params);
        }
    }

    protected void addComponentViewAt(ViewGroup parent, IView componentView, int index) {
        insertComponentView(parent, componentView, index, null);
    }

    protected void addComponentViewWithParams(ViewGroup parent, IView componentView, ViewGroup.LayoutParams params) {
        insertComponentView(parent, componentView, -1, params);
    }

    protected void addView(ViewGroup parent, IView componentView) {
        addComponentView(parent, componentView);
    }

    protected void addView(ViewGroup parent, IView componentView, ViewGroup.LayoutParams params) {
        addComponentView(parent, componentView, params);
    }

    protected void attachView(ViewGroup parent, IView componentView) {
        addComponentView(parent, componentView);
    }

    /**
     * Marks view as the page's heading, where accessibility services start reading.
     */
    protected void bindTitleView(ViewGroup root, View view) {
        if (root != null && view != null) {
            ViewCompat.setAccessibilityHeading(view, true);
        }
    }

    protected void bindAccessibilityView(ViewGroup root, View view) {
        bindTitleView(root, view);
    }

    /**
     * Leaves the page through the business context's navigation, else through the page switcher.
     */
    protected void finishPage() {
        BusinessContext context = getBusinessContext();
        INavigation navigation = context == null ? null : context.getNavigation();
        if (navigation != null) {
            navigation.popBackStack();
        } else {
            goBack(null);
        }
    }

    protected void goBack() {
        finishPage();
    }

    // Dialogs, toasts and title of the page, for the presenters' group view.

    private com.didi.onecar.base.dialog.DialogManager dialogManager() {
        if (dialogManager == null) {
            dialogManager = new com.didi.onecar.base.dialog.DialogManager(getBusinessContext(), this);
        }
        return dialogManager;
    }

    public void showDialog(DialogInfo dialogInfo) {
        if (dialogInfo != null && !isPageFinishing()) {
            dialogManager().show(dialogInfo);
        }
    }

    public void dismissDialog(int id) {
        if (dialogManager != null) {
            dialogManager.dismissByType(id);
        }
    }

    public boolean isDialogShowing() {
        return dialogManager != null && dialogManager.isShowing();
    }

    /**
     * A button of the dialog of that type was pressed: the page's answer goes to onDialogClicked.
     */
    @Override
    public void onDialogAction(int dialogType, int action) {
        onDialogClicked(dialogType, action);
    }

    /**
     * Pages that show dialogs handle their buttons here.
     */
    public void onDialogClicked(int dialogId, int action) {
    }

    public void showToast(ToastHandler.ToastInfo toastInfo) {
        ToastHandler.show(getContext(), toastInfo);
    }

    /**
     * Pages with a title bar show the title there; others show it as the activity's title.
     */
    public void setTitle(String title) {
        if (getActivity() != null) {
            getActivity().setTitle(title);
        }
    }

    /**
     * Pages with a title bar show or hide its back button here.
     */
    public void setBackVisible(boolean visible) {
    }

    // Alert dialogs of the app's own style, hosted by the child fragment manager.

    private DialogManager alertManager() {
        if (alertManager == null) {
            alertManager = new DialogManagerImpl(getContext(), getChildFragmentManager());
        }
        return alertManager;
    }

    @Override
    public DialogHandle createDialog(int dialogTheme) {
        return alertManager().createDialog(dialogTheme);
    }

    @Override
    public DialogHandle createCancelableDialog(int dialogTheme, boolean cancelable) {
        return alertManager().createCancelableDialog(dialogTheme, cancelable);
    }

    @Override
    public DialogHandle buildDialog(DialogConfig config) {
        return alertManager().buildDialog(config);
    }

    @Override
    public DialogHandle createDialogWithListener(DialogDelegate listener) {
        return alertManager().createDialogWithListener(listener);
    }

    @Override
    public DialogHandle attachListener(DialogDelegate listener) {
        return alertManager().attachListener(listener);
    }

    @Override
    public boolean dismissDialog(DialogHandle dialog) {
        return alertManager().dismissDialog(dialog);
    }

    @Override
    public void hideDialog(DialogHandle dialog) {
        alertManager().hideDialog(dialog);
    }

    @Override
    public void setTheme(int dialogTheme) {
        alertManager().setTheme(dialogTheme);
    }

    @Override
    public void showTitle(CharSequence title) {
        alertManager().showTitle(title);
    }

    @Override
    public void showMessage(CharSequence message) {
        alertManager().showMessage(message);
    }

    @Override
    public void showAlert(int resId) {
        alertManager().showAlert(resId);
    }

    // Dialogs, loadings and toasts of the app's own style (DialogHelper), hosted by the child
    // fragment manager.

    private DialogHelper dialogHelper() {
        return new BHDialogHelper(getContext(), getChildFragmentManager());
    }

    @Override
    public DialogInterface showDialog(com.quavinex.blackhorse.baseservice.dialog.DialogInfo info) {
        return dialogHelper().showDialog(info);
    }

    @Override
    public DialogInterface showBottomDialog(DialogViewProvider dialogProvider) {
        return dialogHelper().showBottomDialog(dialogProvider);
    }

    @Override
    public DialogInterface showDialog(DialogViewProvider provider) {
        return dialogHelper().showDialog(provider);
    }

    @Override
    public DialogInterface showLoading(int messageResId) {
        return dialogHelper().showLoading(messageResId);
    }

    @Override
    public DialogInterface showLoading(int messageResId, boolean cancelable) {
        return dialogHelper().showLoading(messageResId, cancelable);
    }

    @Override
    public DialogInterface showLoading(CharSequence message) {
        return dialogHelper().showLoading(message);
    }

    @Override
    public DialogInterface showLoading(CharSequence message, boolean cancelable) {
        return dialogHelper().showLoading(message, cancelable);
    }

    @Override
    public boolean isShown(DialogInterface dialogInterface) {
        return dialogHelper().isShown(dialogInterface);
    }

    @Override
    public void dismiss(DialogInterface dialogInterface) {
        dialogHelper().dismiss(dialogInterface);
    }

    @Override
    public void showToast(int messageResId) {
        dialogHelper().showToast(messageResId);
    }

    @Override
    public void showToast(CharSequence message) {
        dialogHelper().showToast(message);
    }

    @Override
    public void showNoticeToast(CharSequence message) {
        dialogHelper().showNoticeToast(message);
    }

    @Override
    public void showNoticeToast(int messageResId) {
        dialogHelper().showNoticeToast(messageResId);
    }
}
