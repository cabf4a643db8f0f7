/*
 * Base for permission components that pair a PermissionPresenter with a plain IView; bind is
 * empty, so no view-presenter wiring happens at this level.
 */
package com.didi.bike.components.permission;

import com.didi.bike.components.permission.presenter.PermissionPresenter;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IView;

public abstract class AbsPermissionComponent extends BaseComponent<IView, PermissionPresenter> {

    @Override
    protected void bind(ComponentParams params, IView view, PermissionPresenter iPresenter) {
    }

}
