/*
 * Builds a PermissionPresenter from the host's context and no view, since createView returns null.
 * Host permission results are forwarded to the presenter, and dropped while no presenter exists.
 */
package com.didi.bike.components.permission;

import android.view.ViewGroup;

import com.didi.bike.components.permission.presenter.PermissionPresenter;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;

public class PermissionComponentImpl extends PermissionComponent {
    @Override
    protected IPresenter createPresenter(ComponentHost host) {
        return createPermissionPresenter(host);
    }

    /**
     * A separate factory that subclasses can override to supply another presenter.
     */
    protected PermissionPresenter createPermissionPresenter(ComponentHost host) {
        return new PermissionPresenter<>(host.businessContext.getContext());
    }

    @Override
    protected ComponentView createView(ComponentHost componentHost, ViewGroup parent) {
        return null;
    }

    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (getPresenter() != null) {
            getPresenter().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
