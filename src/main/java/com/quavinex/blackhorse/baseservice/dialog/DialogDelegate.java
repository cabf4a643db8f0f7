/*
 * Base class for custom dialog content that carries a data model. A subclass supplies the layout,
 * initView and optional left, right and neutral views. createView inflates the layout and keeps
 * the root. bind then runs initView, wires the click listeners and passes the stored data to
 * onBind. Left and right clicks dismiss the dialog unless the DialogListener vetoes it, while the
 * neutral click always dismisses. attach must run before getViewModel, getContext or any toast
 * helper, and createView must run before findView.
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

import com.toast.compat.util.ToastHelper2;
import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.toast.ToastService;
import com.quavinex.blackhorse.baseservice.toast.ToastType;

public abstract class DialogDelegate<T> {
    private Fragment fragment;
    private LifecycleOwner lifecycleOwner;
    private View rootView;
    private DialogHandle dialogHandle;
    private DialogListener callback;
    private boolean enabled = true;

    /**
     * Model passed to onBind when binding runs; it is fixed at construction.
     */
    private final T data;


    public DialogDelegate(T data, DialogListener callback) {
        this.callback = callback;
        this.data = data;
    }

    /**
     * The method's T is its own type parameter and hides the class's data type. The ViewModel is
     * scoped to the fragment, so attach must have run first.
     */
    protected final <T extends ViewModel> T getViewModel(final Class<T> vmClass) {
        return ViewModelProviders.of(fragment).get(vmClass);
    }


    protected abstract int getLayoutRes();

    /**
     * Must run before findView, which searches the root view stored here.
     */
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(getLayoutRes(), container, false);
        return rootView;
    }

    public final void setDialogHandle(DialogHandle handle) {
        this.dialogHandle = handle;
    }

    /**
     * Does nothing until setDialogHandle has supplied a handle.
     */
    protected final void dismissDialog() {
        if (dialogHandle != null) {
            dialogHandle.dismiss();
        }
    }

    protected final <T extends View> T findView(int id) {
        return rootView.findViewById(id);
    }

    protected abstract void initView(View rootView);

    protected void onBind(T model) {

    }

    /**
     * Order matters: initView runs first so that subclasses can set up the views that the get*View
     * hooks return, then the listeners are wired, then onBind receives the stored data.
     */
    public final void bind(View rootView) {
        initView(rootView);
        bindClickListeners();
        onBind(data);
    }

    private void bindClickListeners() {
        View leftView = getLeftView();
        if (leftView != null) {
            leftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLeftClick();
                }
            });
        }
        View rightView = getRightView();
        if (rightView != null) {
            rightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightClick();
                }
            });
        }
        View neutralView = getNeutralView();
        if (neutralView != null) {
            neutralView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNeutralClick();
                }
            });
        }
    }

    /**
     * A subclass returns a view here to give it the left-click behaviour; returning null leaves it
     * unwired.
     */
    protected View getLeftView() {
        return null;
    }

    protected View getRightView() {
        return null;
    }

    protected View getNeutralView() {
        return null;
    }

    /**
     * Without a listener the click always dismisses. With a listener, the dialog stays open when
     * allowLeftClick returns false.
     */
    private void onLeftClick() {
        boolean allow = true;
        if (callback != null) {
            allow = callback.allowLeftClick();
        }
        if (allow) {
            dismissDialog();
        }
    }

    private void onRightClick() {
        boolean allow = true;
        if (callback != null) {
            allow = callback.allowRightClick();
        }
        if (allow) {
            dismissDialog();
        }
    }


    /**
     * Dismisses before notifying, and unlike the left and right clicks there is no veto.
     */
    protected void onNeutralClick() {
        dismissDialog();
        if (callback != null) {
            callback.onNeutral();
        }
    }

    public void attach(Fragment fragment, LifecycleOwner lifecycleOwner) {
        this.fragment = fragment;
        this.lifecycleOwner = lifecycleOwner;
    }


    /**
     * Returns null when the fragment is detached, and throws NullPointerException if called before
     * attach.
     */
    protected Context getContext() {
        return fragment.getContext();
    }

    /**
     * Skips the toast when there is no context.
     */
    protected void showToastById(int msgRes) {
        Context context = getContext();
        if (context != null) {
            showToast(context.getString(msgRes));
        }
    }

    protected void showToast(CharSequence text) {
        ToastHelper2.show(ServiceManager.getInstance()
                .getService(getContext(), ToastService.class).makeToast(ToastType.Msg, text));
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Calls onNeutral without dismissing the dialog.
     */
    public void onConfirm() {
        if (callback != null) {
            callback.onNeutral();
        }
    }

    public Fragment getFragment() {
        return fragment;
    }

    public DialogListener getCallback() {
        return callback;
    }

    public void setCallback(DialogListener callback) {
        this.callback = callback;
    }

    public T getData() {
        return data;
    }
}
