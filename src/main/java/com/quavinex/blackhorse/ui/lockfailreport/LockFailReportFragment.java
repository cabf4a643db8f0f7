/*
 * A lock-failure report page that builds three components, for the report form, permissions and
 * image selection, and joins their presenters under one LockFailReportPresenter. The title bar's
 * left button and the back handling both go through that presenter. Android permission results
 * reach the fragment and are passed on to the permission component. Only the report component's
 * view is added into the report container explicitly.
 */
package com.quavinex.blackhorse.ui.lockfailreport;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.bike.LifecyclePresenterGroup;
import com.didi.bike.component.imageselect.RideImageSelectComponent;
import com.didi.bike.component.lockfailreport.RideLockFailReportComponent;
import com.didi.bike.component.permission.RidePermissionComponent;
import com.didi.onecar.base.IPresenter;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.biz.router.PageParam;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.OneBikeComponentFragment;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;

/**
 * Registered as a Fragment service under this alias, so the router can open it by name; the page
 * param asks for no map.
 */
@ServiceProvider(value = Fragment.class, alias = "ride_old_lock_fail_report")
@PageParam(needMap = false)
public class LockFailReportFragment extends OneBikeComponentFragment {

    private FrameLayout reportRoot;
    private RidePermissionComponent permissionComponent;
    private RideImageSelectComponent imageSelectComponent;

    @Override
    protected int getLayoutId() {
        return R.layout.ride_lock_fail_report_fragment_layout;
    }

    @Override
    protected LifecyclePresenterGroup createPresenter() {
        return new LockFailReportPresenter(getContext(), getArguments());
    }

    @Override
    protected void initViews(ViewGroup container) {
        TitleBar titleBar = container.findViewById(R.id.title_bar);
        // The left button sends a TopLeft back press to the presenter, so it ends up in
        // LockFailReportPresenter.onBackPressed; the right button does nothing.
        titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                if (presenter != null) {
                    presenter.handleBackPressed(IPresenter.BackType.TopLeft);
                }
            }

            @Override
            public void onRightClick() {

            }
        });
        reportRoot = container.findViewById(R.id.bike_lock_report_root);
        setupComponents();
    }

    /**
     * Must run after reportRoot and rootView are set, since each component is attached to one of
     * them; each child presenter is added to the page presenter so it follows the page's
     * lifecycle.
     */
    private void setupComponents() {
        RideLockFailReportComponent lockFailReportComponent = new RideLockFailReportComponent();
        addComponent(lockFailReportComponent, null, reportRoot, 900);
        addView(reportRoot, lockFailReportComponent.getView());
        addPresenter(presenter, lockFailReportComponent.getPresenter());

        permissionComponent = new RidePermissionComponent();
        // The permission and image-select components get rootView as their container but no
        // addView call here, unlike the report component.
        addComponent(permissionComponent, null, rootView, 900);
        addPresenter(presenter, permissionComponent.getPresenter());

        imageSelectComponent = new RideImageSelectComponent();
        addComponent(imageSelectComponent, null, rootView, 900);
        addPresenter(presenter, imageSelectComponent.getPresenter());
    }

    /**
     * Depends on setupComponents having run in initViews, because permissionComponent is only
     * assigned there.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionComponent.dispatchPermissionResult(requestCode, permissions, grantResults);
    }
}
