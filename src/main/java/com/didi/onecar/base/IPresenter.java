package com.didi.onecar.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.didi.onecar.base.dialog.DialogInfo;
import com.didi.sdk.app.BusinessContext;

/**
 * Logic of one component. Its {@link PresenterGroup} hands it the page lifecycle through the
 * dispatch methods; it reaches the page (navigation, activities, permissions, dialogs) through
 * its group and the group's {@link IPageSwitcher}. Fields and hooks appear under each of the
 * names that the presenters of the tree use: context and mContext, view and mView; onAdd, onCreate,
 * onInit and onLoad on adding; onRemove and onDestroy on removal.
 */
public abstract class IPresenter<V> {

    public enum BackType {
        TopLeft, BackKey
    }

    protected Context mContext;
    protected Context context;
    protected V mView;
    protected V view;

    /** Leaves the page given by its fragment (see {@link PageBackRouter}). */
    protected final PageBackRouter router = new PageBackRouter();

    private PresenterGroup<?> mParent;

    public IPresenter(Context context) {
        this.mContext = context;
        this.context = context;
    }

    public void setIView(V v) {
        mView = v;
        view = v;
    }

    public V getIView() {
        return mView;
    }

    public Context getContext() {
        return mContext;
    }

    void setParent(PresenterGroup<?> parent) {
        mParent = parent;
    }

    protected PresenterGroup<?> getParent() {
        return mParent;
    }

    /** The page switcher of the group this presenter belongs to, or null before it is added. */
    protected IPageSwitcher getPageSwitcher() {
        return mParent == null ? null : mParent.getPageSwitcher();
    }

    // Lifecycle, dispatched by the group.

    public void dispatchAdd(Bundle arguments) {
        onAdd(arguments);
        onCreate(arguments);
        onInit(arguments);
        onLoad(arguments);
    }

    public void dispatchRemove() {
        onRemove();
        onDestroy();
    }

    public void dispatchPageStart() {
        onPageStart();
        onStart();
    }

    public void dispatchPageResume() {
        onPageResume();
        onResume();
    }

    public void dispatchPagePause() {
        onPagePause();
        onPause();
    }

    public void dispatchPageStop() {
        onPageStop();
        onStop();
    }

    /** The page hands its state (the bundle it was opened with) over once it is added. */
    public void dispatchRestore(Bundle savedInstanceState) {
        onRestore(savedInstanceState);
    }

    public void dispatchPageShow() {
        onPageShow();
        onShow();
    }

    public void dispatchPageHide() {
        onPageHide();
        onHide();
    }

    public void dispatchLeaveHome() {
        onLeaveHome();
    }

    public void dispatchBackHome(Bundle bundle) {
        onBackHome(bundle);
    }

    public boolean dispatchBackPressed(BackType backType) {
        return onBackPressed(backType);
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    public void dispatchRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /** A button of a dialog shown by the page was pressed. */
    public void dispatchDialogAction(int dialogType, int action) {
        onDialogAction(dialogType, action);
    }

    protected void onDialogAction(int dialogType, int action) {
    }

    /**
     * Another page is about to draw on the shared map and asks this page to put the map back to
     * its own state first. Presenters that draw on the map do so here; a group passes it on to its
     * children.
     */
    public void resetMap() {
    }

    protected void onAdd(Bundle arguments) {
    }

    protected void onCreate(Bundle arguments) {
    }

    protected void onInit(Bundle arguments) {
    }

    protected void onLoad(Bundle arguments) {
    }

    protected void onRemove() {
    }

    protected void onDestroy() {
    }

    protected void onPageStart() {
    }

    protected void onStart() {
    }

    protected void onPageResume() {
    }

    protected void onResume() {
    }

    protected void onPagePause() {
    }

    protected void onPause() {
    }

    protected void onPageStop() {
    }

    /** Another name of {@link #onPageStop}, called after it. */
    protected void onStop() {
    }

    protected void onRestore(Bundle savedInstanceState) {
    }

    protected void onPageShow() {
    }

    protected void onPageHide() {
    }

    /** Other names of {@link #onPageShow} and {@link #onPageHide}. */
    protected void onShow() {
    }

    protected void onHide() {
    }

    protected void onLeaveHome() {
    }

    protected void onBackHome(Bundle bundle) {
    }

    /** True when the presenter consumed the back action. */
    protected boolean onBackPressed(BackType backType) {
        return false;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    // Navigation, through the page switcher.

    protected boolean forward(Class<? extends Fragment> fragment, Bundle bundle) {
        IPageSwitcher switcher = getPageSwitcher();
        return switcher != null && switcher.forward(fragment, bundle);
    }

    public void goBack() {
        IPageSwitcher switcher = getPageSwitcher();
        if (switcher != null) {
            switcher.goBack();
        }
    }

    protected void goBack(Bundle bundle) {
        IPageSwitcher switcher = getPageSwitcher();
        if (switcher != null) {
            switcher.goBack(bundle);
        }
    }

    protected void goBackRoot() {
        IPageSwitcher switcher = getPageSwitcher();
        if (switcher != null) {
            switcher.goBackRoot();
        }
    }

    protected void goBackRoot(Bundle bundle) {
        IPageSwitcher switcher = getPageSwitcher();
        if (switcher != null) {
            switcher.goBackRoot(bundle);
        }
    }

    /** The fragment of the page, or null before the presenter is on a page. */
    protected Fragment getHost() {
        IPageSwitcher switcher = getPageSwitcher();
        return switcher == null ? null : switcher.getHost();
    }

    protected Fragment getFragment() {
        return getHost();
    }

    protected Fragment getHostFragment() {
        return getHost();
    }

    /** The page as a container the routers open from and go back from; null off a page. */
    protected PageContainer getPageContext() {
        Fragment host = getHost();
        return host instanceof PageContainer ? (PageContainer) host : null;
    }

    /** The activity of the page; the context's activity before the presenter is on a page. */
    protected FragmentActivity getActivity() {
        Fragment host = getHost();
        if (host != null) {
            return host.getActivity();
        }
        return mContext instanceof FragmentActivity ? (FragmentActivity) mContext : null;
    }

    protected FragmentActivity getHostActivity() {
        return getActivity();
    }

    /** The page fragment, whose lifecycle the presenter's observers follow. */
    protected LifecycleOwner getLifecycleOwner() {
        return getHost();
    }

    /** The business of the page, given to the page's group. */
    protected BusinessContext getBusinessContext() {
        return mParent == null ? null : mParent.getBusinessContext();
    }

    protected void startActivity(Intent intent) {
        startActivity(intent, null);
    }

    protected void startActivity(Intent intent, Bundle options) {
        mContext.startActivity(intent, options);
    }

    protected void startActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode, null);
    }

    /**
     * Starts through the page with a request code of the page's own, so the result comes back to
     * this presenter.
     */
    protected void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        IPageSwitcher switcher = getPageSwitcher();
        if (switcher != null) {
            switcher.startActivityForResult(intent, requestCodeForHost(requestCode), options);
        }
    }

    protected void requestPermissions(String[] permissions, int requestCode) {
        Fragment host = getHost();
        if (host != null) {
            host.requestPermissions(permissions, requestCodeForHost(requestCode));
        }
    }

    /**
     * The request code the page uses for this presenter's code: the group adds the child's place
     * in the upper bits, and {@link PresenterGroup} routes the result back by them.
     */
    protected int requestCodeForHost(int requestCode) {
        return mParent == null ? requestCode : mParent.requestCodeForChild(this, requestCode);
    }

    // Dialogs and toasts, shown by the group's view.

    public void showDialog(DialogInfo dialogInfo) {
        if (mParent != null) {
            mParent.showDialog(dialogInfo);
        }
    }

    public void dismissDialog(int id) {
        if (mParent != null) {
            mParent.dismissDialog(id);
        }
    }

    /** The other name of {@link #dismissDialog}. */
    protected void removeDialog(int id) {
        dismissDialog(id);
    }

    protected boolean isDialogShowing() {
        return mParent != null && mParent.isDialogShowing();
    }

    protected void showToast(ToastHandler.ToastInfo toastInfo) {
        ToastHandler.show(mContext, toastInfo);
    }

    protected void showToastInfo(ToastHandler.ToastInfo toastInfo) {
        showToast(toastInfo);
    }

    /** As {@link #showToast}: the handler shows it on the main thread, from any thread. */
    protected void postToast(ToastHandler.ToastInfo toastInfo) {
        showToast(toastInfo);
    }

    // Events.

    protected <T> void subscribe(String event, BaseEventPublisher.OnEventListener<T> listener) {
        BaseEventPublisher.getPublisher().subscribe(event, listener);
    }

    protected <T> void unsubscribe(String event, BaseEventPublisher.OnEventListener<T> listener) {
        BaseEventPublisher.getPublisher().unsubscribe(event, listener);
    }

    protected void doPublish(String event) {
        BaseEventPublisher.getPublisher().publish(event);
    }

    protected void doPublish(String event, Object data) {
        BaseEventPublisher.getPublisher().publish(event, data);
    }

    /** The other names of {@link #doPublish} that presenters use. */
    protected void publish(String event) {
        doPublish(event);
    }

    protected void publish(String event, Object data) {
        doPublish(event, data);
    }

    protected void publishEvent(String event) {
        doPublish(event);
    }

    protected void publishEvent(String event, Object data) {
        doPublish(event, data);
    }

    protected void postEvent(String event) {
        doPublish(event);
    }

    protected void postEvent(String event, Object data) {
        doPublish(event, data);
    }
}
