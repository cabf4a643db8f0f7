/*
 * Hosts one child interrupt page at a time inside a given container. showView first hides the
 * previous child, then looks up a component for the show type through SpiUtil. It swaps the child
 * presenter via Callback, wires the new presenter and view, places the view in the container, and
 * passes the title on. Title changes from the current child also end up in Callback.onSetTitle.
 * setCallback and setUnlockHandler need to be called before showView, because presenters are
 * registered through the callback and receive the handler during wiring.
 */
package com.didi.ride.component.unlock.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.bike.utils.SpiUtil;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.ToastHandler;
import com.didi.onecar.base.dialog.DialogInfo;
import com.didi.ride.component.interrupt.IReadyComp;
import com.didi.ride.component.unlock.IInterruptContainerView;
import com.didi.ride.component.unlock.RideUnlockHandler;
import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.ride.component.unlock.subcomp.view.RideAbsInterruptView;
import com.didi.ride.util.LogUtils;
import com.didi.sdk.app.BusinessContext;

public class RideUnlockView implements IInterruptContainerView, RideAbsInterruptView.OnTitleChangeListener {

    private final BusinessContext mBizContext;
    private ViewGroup mContainer;
    private RideAbsInterruptView mChildView;
    private RideAbsInterruptPresenter mChildPresenter;
    private IInterruptContainerView.Callback mCallback;
    private RideUnlockHandler mUnlockHandler;

    /**
     * The container may be null, in which case child views are set up but never attached.
     */
    public RideUnlockView(BusinessContext bizCtx, ViewGroup container, String supportDownLockBizType) {
        mBizContext = bizCtx;
        mContainer = container;
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void showView(String showType, Bundle bundle) {
        // Hiding and detaching the old child happens before the lookup, so an unresolvable
        // showType leaves the old page hidden while its presenter remains registered.
        if (mChildView != null && mChildView.getView() != null) {
            mChildView.getView().setVisibility(View.GONE);
            mChildView.setOnTitleChangeListener(null);
        }

        IReadyComp comp = getComp(showType);
        LogUtils.d("RideUnlockView#showView() called, viewType===" + showType + ", comp=" + comp);
        if (comp == null) {
            return;
        }
        // The previous presenter is removed only once a new component has been found.
        if (mChildPresenter != null) {
            // 移除上一个子页面的presenter
            removeChild(mChildPresenter);
        }
        mChildView = comp.getView(mBizContext.getContext(), mContainer, bundle);
        mChildPresenter = comp.getPresenter(mBizContext, bundle);
        LogUtils.d("childView===" + mChildView + ", childP=" + mChildPresenter);
        // Trace data, view and unlock handler are all set before addChild, so the presenter is
        // fully wired when the callback registers it; the handler is null if setUnlockHandler was
        // never called.
        if (mChildPresenter != null) {
            mChildPresenter.restoreTraceData(bundle);
            mChildPresenter.setIView(mChildView);
            mChildPresenter.setUnlockHandler(mUnlockHandler);
            addChild(mChildPresenter);
        }

        if (mChildView != null) {
            // The child view is bound even when the component supplied no presenter, in which case
            // it receives null.
            mChildView.bindPresenter(mChildPresenter);
            mChildView.setupView(bundle);

            if (mContainer != null) {
                mChildView.onInit(mContainer);
                View childContent = mChildView.getView();
                if (childContent != null) {
                    // Clearing the container first ensures only the new child's content is
                    // present; it fills the container completely.
                    mContainer.removeAllViews();
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    mContainer.addView(childContent, params);
                }

                ViewGroup parent = null;
                if (mContainer.getParent() instanceof ViewGroup) {
                    parent = ((ViewGroup) mContainer.getParent());
                }

                if (parent != null) {
                    // 教育，背景透明面
                    if ("education".equals(showType)) {
                        parent.setBackgroundColor(Color.TRANSPARENT);
                    } else {
                        parent.setBackgroundColor(Color.WHITE);
                    }
                }
            }

            // The listener is attached last, after the old child's listener was cleared, so only
            // the current child can change the title.
            mChildView.setOnTitleChangeListener(this);
        }

        // 更新子页面标题
        String title = comp.getTitle(mBizContext.getContext(), bundle);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }

    @Override
    public void showDialog(DialogInfo dialogInfo) {
        // do nothing
    }

    @Override
    public void dismissDialog(int dialogId) {
        // do nothing
    }

    @Override
    public void onDialogClicked(int dialogId, int which) {
        // do nothing
    }

    @Override
    public boolean isDialogShowing() {
        return false;
    }

    @Override
    public void showToast(ToastHandler.ToastInfo toastInfo) {
        // do nothing
    }

    @Override
    public void setBackVisible(boolean visible) {
        // do nothing
    }

    private void removeChild(IPresenter presenter) {
        if (mCallback != null) {
            mCallback.onRemoveChild(presenter);
        }
    }

    private void addChild(IPresenter presenter) {
        if (mCallback != null) {
            mCallback.onAddChild(presenter);
        }
    }

    @Override
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void setUnlockHandler(RideUnlockHandler unlockHandler) {
        mUnlockHandler = unlockHandler;
    }

    @Override
    public void setTitle(String title) {
        if (mCallback != null) {
            mCallback.onSetTitle(title);
        }
    }

    /**
     * Components are looked up by show type; any exception from loading is printed and treated the
     * same as no component.
     */
    private IReadyComp getComp(String viewType) {
        IReadyComp comp;
        try {
            comp = SpiUtil.load(IReadyComp.class, viewType);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        if (comp == null) {
            return null;
        }
        return comp;
    }

    @Override
    public void onTitleChange(String title) {
        setTitle(title);
    }
}
