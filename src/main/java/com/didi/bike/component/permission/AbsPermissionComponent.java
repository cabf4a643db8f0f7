/*
 * Base permission component whose bind step does nothing; subclasses supply only the view and a
 * PermissionPresenter.
 */
package com.didi.bike.component.permission;

import com.didi.bike.component.permission.presenter.PermissionPresenter;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IView;

public abstract class AbsPermissionComponent extends BaseComponent<IView, PermissionPresenter> {
    @Override
    protected void bind(ComponentParams params, IView baseView, PermissionPresenter baseComponentPresenter) {
    }
}
