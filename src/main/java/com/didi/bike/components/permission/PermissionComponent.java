/*
 * Base permission component typed to PermissionPresenter. Its bind is empty, so this class binds
 * no view to the presenter.
 */
package com.didi.bike.components.permission;

import com.didi.bike.components.permission.presenter.PermissionPresenter;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;

public abstract class PermissionComponent extends BaseComponent<ComponentView, PermissionPresenter> {

    @Override
    protected void bind(ComponentHost componentHost, ComponentView componentView, IPresenter presenter) {

    }
}
