/*
 * Base class for custom dialog content, where a subclass supplies a layout id and its view
 * lookups. The code expects this call order: setHost, setDialogInterface, createView and then
 * onViewCreated. onViewCreated finds the views, wires the optional positive, negative and cancel
 * buttons, and binds the constructor data. Button clicks ask the DialogListener whether to dismiss
 * through the stored DialogInterface. Helper methods show loading dialogs and toasts through
 * services taken from ServiceManager, using the host Fragment's context.
 */
package com.quavinex.blackhorse.baseservice.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.didi.bike.services.ServiceManager;
import com.didiglobal.booster.instrument.ShadowToast;
import com.quavinex.blackhorse.baseservice.toast.ToastService;
import com.quavinex.blackhorse.baseservice.toast.ToastType;

public abstract class DialogViewProvider<T> {

    private final T mData;

    /**
     * Null until setHost is called; obtainViewModel, getContext, showLoading and showNoticeToast
     * dereference it, so they need setHost to run first.
     */
    private Fragment mHost;

    private LifecycleOwner mLifecycleOwner;

    /**
     * Null until setDialogInterface is called; until then dismiss() does nothing.
     */
    private DialogInterface mDialogInterface;

    /**
     * Set by createView; findView dereferences it, so subclasses can call findView only after
     * createView.
     */
    private View mView;

    private DialogListener mDialogListener;

    /**
     * Defaults to true, unlike the DialogInfo Builder, whose default is false.
     */
    private boolean cancellable = true;

    public DialogViewProvider(T data, DialogListener dialogListener) {
        this.mDialogListener = dialogListener;
        mData = data;
    }

    /**
     * The method's own T shadows the class's T. ViewModelProviders.of(mHost) scopes the model to
     * the host Fragment.
     */
    protected final <T extends ViewModel> T obtainViewModel(Class<T> modelClass) {
        return ViewModelProviders.of(mHost).get(modelClass);
    }

    protected abstract int getLayoutId();

    protected abstract void findViews(View view);

    public final View createView(LayoutInflater inflater, ViewGroup container) {
        // Passing attachToRoot false lets the dialog host place the view itself; the view is kept
        // for findView.
        mView = inflater.inflate(getLayoutId(), container, false);
        return mView;
    }

    public final void setDialogInterface(DialogInterface dialogInterface) {
        mDialogInterface = dialogInterface;
    }

    protected final void dismiss() {
        if (mDialogInterface != null) {
            mDialogInterface.dismiss();
        }
    }

    /**
     * 用于监听这个positive事件，如果不需要监听positive事件，请返回Null
     */
    protected View getPositiveView() {
        return null;
    }

    /**
     * 用于监听这个negative事件，如果不需要监听negative事件，请返回Null
     */
    protected View getNegativeView() {
        return null;
    }

    /**
     * 用于监听这个取消事件，如果不需要监听取消事件，请返回Null
     */
    protected View getCancelView() {
        return null;
    }

    protected final <T extends View> T findView(int viewId) {
        return mView.findViewById(viewId);
    }

    /**
     * The order matters: views must be found before listeners are attached to them and before
     * bindData fills them with mData.
     */
    public final void onViewCreated(View view) {
        findViews(view);
        registerForListeners();
        bindData(mData);
    }

    protected void bindData(T data) {
    }

    /**
     * A getter that returns null leaves that view without a click listener, so subclasses opt in
     * by overriding only the ones they need.
     */
    private void registerForListeners() {
        View positive = getPositiveView();
        if (positive != null) {
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPositive();
                }
            });
        }
        View negative = getNegativeView();
        if (negative != null) {
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNegative();
                }
            });
        }
        View cancelView = getCancelView();
        if (cancelView != null) {
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });
        }
    }

    /**
     * Asks allowLeftClick whether to auto-dismiss and dismisses when there is no listener. For
     * example, a listener that returns false keeps the dialog open.
     */
    private void onPositive() {
        boolean autoDismiss = true;
        if (mDialogListener != null) {
            autoDismiss = mDialogListener.allowLeftClick();
        }
        if (autoDismiss) {
            dismiss();
        }
    }

    /**
     * Mirrors onPositive but asks allowRightClick instead.
     */
    private void onNegative() {
        boolean autoDismiss = true;
        if (mDialogListener != null) {
            autoDismiss = mDialogListener.allowRightClick();
        }
        if (autoDismiss) {
            dismiss();
        }
    }

    /**
     * Dismisses first and then reports onNeutral; unlike positive and negative clicks, the
     * listener cannot stop this dismissal.
     */
    protected void cancel() {
        dismiss();
        if (mDialogListener != null) {
            mDialogListener.onNeutral();
        }
    }

    protected LifecycleOwner getLifecycle() {
        return mLifecycleOwner;
    }

    public void setHost(Fragment fragment, LifecycleOwner owner) {
        mHost = fragment;
        mLifecycleOwner = owner;
    }

    protected DialogInterface showLoading(int resId) {
        return showLoading(mHost.getString(resId));
    }

    /**
     * Shows a non-cancellable loading dialog in the host's child fragment manager with an empty
     * tag. It returns the handle so the caller can dismiss it later.
     */
    protected DialogInterface showLoading(CharSequence content) {
        DialogService dialogService = ServiceManager.getInstance().getService(getContext(), DialogService.class);
        DialogInterface dialogInterface = dialogService.createLoadingDialog(getContext(), content, false);
        dialogInterface.show(mHost.getChildFragmentManager(), "");
        return dialogInterface;
    }

    protected Context getContext() {
        return mHost.getContext();
    }

    protected void showToast(int resId) {
        Context context = getContext();
        // Fragment.getContext returns null when the fragment is not attached, in which case no
        // toast is shown.
        if (context != null) {
            showToast(context.getString(resId));
        }
    }

    protected void showToast(CharSequence content) {
        ToastService toastService = ServiceManager.getInstance().getService(getContext(), ToastService.class);
        ShadowToast.show(toastService.makeToast(ToastType.Msg, content));
    }

    protected void showNoticeToast(int resId) {
        showNoticeToast(mHost.getString(resId));
    }

    protected void showNoticeToast(CharSequence content) {
        ToastService toastService = ServiceManager.getInstance().getService(getContext(), ToastService.class);
        ShadowToast.show(toastService.makeToast(ToastType.Notice, content));
    }

    public boolean isCancellable() {
        return cancellable;
    }

    public void setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
    }

    /**
     * Unlike cancel(), this only notifies onNeutral and never calls dismiss.
     */
    public void onCancel() {
        if (mDialogListener != null) {
            mDialogListener.onNeutral();
        }
    }

    public Fragment getHost() {
        return mHost;
    }

    public DialogListener getDialogListener() {
        return mDialogListener;
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.mDialogListener = dialogListener;
    }

    public T getData() {
        return mData;
    }
}
