/*
 * Hosts one interrupt component at a time inside a container and links it to the surrounding page
 * through a Callback. showView looks up a component by id through SpiUtil, builds its view and
 * presenter, connects them to each other and to the unlock handler, and places the view in the
 * container. The page's presenter list is updated through the callback: the old presenter is
 * removed and the new one added. Titles come from the component's name and from later title
 * changes, and are passed on to the callback. setUnlockHandler and setCallback must be called
 * before showView, because the handler is read and presenters are registered at that moment.
 */
package com.didi.bike.readyunlock.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.bike.readyunlock.IInterruptContainerView;
import com.didi.bike.readyunlock.IReadyComp;
import com.didi.bike.readyunlock.RideUnlockHandler;
import com.didi.bike.readyunlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.bike.readyunlock.subcomp.view.RideAbsInterruptView;
import com.didi.bike.utils.SpiUtil;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.ToastHandler;
import com.didi.onecar.base.dialog.DialogInfo;
import com.didi.sdk.app.BusinessContext;

/**
 * 行中组件加载、解锁等容器view
 */
public class RideUnlockView implements IInterruptContainerView, RideAbsInterruptView.OnTitleChangeListener {

    private final BusinessContext businessContext;
    private ViewGroup container;

    private RideUnlockHandler unlockHandler;
    private Callback callback;

    private RideAbsInterruptPresenter interruptPresenter;
    private RideAbsInterruptView interruptView;

    public RideUnlockView(BusinessContext businessContext, ViewGroup container, String bizScene) {
        this.businessContext = businessContext;
        this.container = container;
    }

    @Override
    public View getView() {
        // Returns null; the component views are placed in the container passed to the constructor.
        return null;
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onDismiss(boolean manually) {

    }

    public void onFlowResult(int code, int flowCode) {

    }

    @Override
    public void showView(String compId, Bundle bundle) {
        // The current view is hidden and its title listener is detached before loading, so a
        // failed load returns with the previous page hidden.
        if (interruptView != null && interruptView.getView() != null) {
            interruptView.getView().setVisibility(View.GONE);
            interruptView.setOnTitleChangeListener(null);
        }

        IReadyComp component = loadComponent(compId);
        if (component == null) {
            return;
        }

        if (interruptPresenter != null) {
            removePresenter(interruptPresenter);
        }

        // View and presenter come from the same bundle, and either one may be null, which the
        // checks below allow for.
        interruptView = component.createView(businessContext.getContext(), container, bundle);
        interruptPresenter = component.createPresenter(businessContext, bundle);
        if (interruptPresenter != null) {
            // The presenter receives the bundle first, then its view and the current handler; the
            // handler is whatever setUnlockHandler stored last, possibly null.
            interruptPresenter.onBundleReceived(bundle);
            interruptPresenter.setIView(interruptView);
            interruptPresenter.setHandler(unlockHandler);
            addPresenter(interruptPresenter);
        }

        if (interruptView != null) {
            interruptView.setPresenter(interruptPresenter);
            interruptView.bindData(bundle);
            if (container != null) {
                interruptView.attachToGroup(container);
                View componentView = interruptView.getView();
                if (componentView != null) {
                    // The container is cleared only when the new component supplies a view; then
                    // it fills the container.
                    container.removeAllViews();
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    container.addView(componentView, params);
                }
            }

            // The listener is attached only to the newly shown view; the previous view's listener
            // was cleared at the top of this method.
            interruptView.setOnTitleChangeListener(this);
        }

        String viewTitle = component.getName(businessContext.getContext(), bundle);
        // An empty component name keeps the title that is already showing.
        if (!TextUtils.isEmpty(viewTitle)) {
            setTitle(viewTitle);
        }
    }

    @Override
    public void setUnlockHandler(RideUnlockHandler unlockHandler) {
        this.unlockHandler = unlockHandler;
    }

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void showDialog(DialogInfo info) {

    }

    @Override
    public void dismissDialog(int dialogId) {

    }

    @Override
    public void showToast(ToastHandler.ToastInfo info) {

    }

    /**
     * The interrupt pages show their own dialogs; this container shows none (as ride's twin).
     */
    @Override
    public boolean isDialogShowing() {
        return false;
    }

    @Override
    public void onDialogClicked(int dialogId, int action) {

    }

    /**
     * The host page owns the back button.
     */
    @Override
    public void setBackVisible(boolean visible) {

    }

    @Override
    public void onTitleChanged(String title) {
        setTitle(title);
    }

    private void removePresenter(IPresenter presenter) {
        if (callback != null) {
            callback.removePresenter(presenter);
        }
    }

    private void addPresenter(IPresenter presenter) {
        if (callback != null) {
            callback.addPresenter(presenter);
        }
    }

    @Override
    public void setTitle(String title) {
        // Without a callback, titles are silently dropped, as are presenter additions and
        // removals.
        if (callback != null) {
            callback.setTitle(title);
        }
    }

    private IReadyComp loadComponent(String compId) {
        IReadyComp component;
        try {
            // Any exception from the lookup is printed and turned into null, so showView treats a
            // failed load the same as an unknown id.
            component = SpiUtil.load(IReadyComp.class, compId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        if (component == null) {
            return null;
        }

        return component;
    }

}
