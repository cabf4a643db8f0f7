/*
 * Permission component without a view that creates a PermissionPresenter from the business context
 * and forwards runtime permission results to it.
 */
package com.didi.bike.component.permission;

import androidx.annotation.NonNull;
import android.view.ViewGroup;

import com.didi.bike.component.permission.presenter.PermissionPresenter;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;

public class RidePermissionComponent extends AbsPermissionComponent {


    @Override
    protected IView onCreateView(ComponentParams componentParams, ViewGroup viewGroup) {
        // No view is created; the component works only through its presenter.
        return null;
    }

    @Override
    protected PermissionPresenter onCreatePresenter(ComponentParams componentParams) {
        return createPresenter(componentParams);
    }

    /**
     * onCreatePresenter delegates here, so subclasses can override this to supply a different
     * presenter.
     */
    protected PermissionPresenter createPresenter(ComponentParams componentParams) {
        return new PermissionPresenter(componentParams.bizCtx.getContext());
    }

    public void dispatchPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results that arrive before a presenter exists are dropped.
        if (getPresenter() != null) {
            getPresenter().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
