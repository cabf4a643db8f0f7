/*
 * Hosts the lock-fail report page and assembles its parts inside one presenter group.
 * createPresenterGroup builds the group and keeps it in presenter, onViewInflated makes this
 * fragment the group's view and finds the container, and when the group is added its onAdd calls
 * back initComponents. That method reads the flow type from the arguments, builds the report view
 * and presenter for that flow, puts the view into the container and adds the report, permission
 * and image-selection presenters to the group. onViewInflated relies on presenter already
 * existing, and initComponents relies on container being set.
 */
package com.didi.bike.components.lockfailreport;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.didi.bike.base.navigation.MapRequired;
import com.didi.bike.components.imageselect.ImageSelectComponent;
import com.didi.bike.components.lockfailreport.presenter.LockReportPresenter;
import com.didi.bike.components.lockfailreport.view.LockFailReportView;
import com.didi.bike.components.lockfailreport.view.LockReportViewImpl;
import com.didi.bike.components.permission.PermissionComponentImpl;
import com.didi.bike.htw.data.unlock.LockFailReportCountRemainResponse;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.R;
import com.didi.ride.base.LifecycleNormalFragment;
import com.didi.ride.base.LifecyclePresenterGroup;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

/**
 * 关锁失败提交错误信息
 */
@ServiceInfo(name = "lock_fail_report")
@MapRequired(needsMap = false)
public class LockFailReportFragment extends LifecycleNormalFragment implements LockFailReportView {
    /**
     * Set only in createPresenterGroup, and that same object is returned as the page's presenter
     * group.
     */
    private LockReportFragmentPresenter presenter;
    //顶层容器
    private FrameLayout container;
    //权限管理
    private PermissionComponentImpl permissionDelegate;
    //选择图片
    private ImageSelectComponent imageSelectDelegate;

    @Override
    protected void onViewInflated(ViewGroup view) {
        // Makes this fragment the group's mView, which onAdd uses to call initComponents.
        presenter.setIView(LockFailReportFragment.this);
        // initComponents adds the report view to this container, so it has to be found before the
        // group is added.
        container = view.findViewById(R.id.bike_lock_report_root);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bike_lock_fail_report_fragment_layout;
    }

    @Override
    public void initComponents() {
        // Without arguments the old flow is used; a bundle that lacks the key gives getInt's
        // default of 0 instead.
        int flowType = LockFailReportCountRemainResponse.FlowType.FLOWTYPE_OLD.getType();
        final Bundle bundle = getArguments();
        if (null != bundle) {
            flowType = bundle.getInt("lock_fail_report_flowtype");
        }
        // The view and the presenter get the same flow type, so the layout and the logic follow
        // one flow.
        LockReportViewImpl lockReportView = new LockReportViewImpl(getContext(),
                flowType);
        LockReportPresenter lockReportPresenter = new LockReportPresenter(getContext(), flowType);
        // Two-way wiring: the presenter pushes data to the view, and the view sends clicks to the
        // presenter as its ReportListener.
        lockReportPresenter.setIView(lockReportView);
        lockReportView.setListener(lockReportPresenter);
        // Joining the inherited group lets this presenter receive the page's lifecycle and back
        // events.
        addPresenter(presenterGroup, lockReportPresenter);
        View view = lockReportView.getView();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // The report view fills the whole container.
        container.addView(view, layoutParams);

        //权限
        permissionDelegate = new com.didi.bike.components.permission.PermissionComponentImpl();
        // Both delegates get their own host with page id and position 900, the lock-fail report
        // page's id (as its shell twin adds its components), each bound to this activity and
        // fragment.
        ComponentHost host = ComponentHost.from(getBusinessContext(), 900, 900);
        host.bindActivity(getActivity()).bindFragment(this);
        permissionDelegate.init(host, rootView);
        // Its presenter joins the group too, and permission results reach the component through
        // onRequestPermissionsResult.
        addPresenter(presenterGroup, permissionDelegate.getPresenter());
        //选择图片
        imageSelectDelegate = new ImageSelectComponent();
        ComponentHost host1 = ComponentHost.from(getBusinessContext(), 900, 900);
        host1.bindActivity(getActivity()).bindFragment(this);
        // Both components are initialised against the fragment's rootView.
        imageSelectDelegate.init(host1, rootView);
        addPresenter(presenterGroup, imageSelectDelegate.getPresenter());

    }

    @Override
    protected LifecyclePresenterGroup createPresenterGroup() {
        // Built with the fragment's arguments and kept in presenter so that onViewInflated can
        // attach this fragment as its view.
        presenter = new LockReportFragmentPresenter(getBusinessContext(), getContext(), getArguments());
        return presenter;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The base handling runs first, and then the results go to the permission component.
        permissionDelegate.onPermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * 页面对应的 presenter 组
     */
    public class LockReportFragmentPresenter extends LifecyclePresenterGroup<LockFailReportView> {

        private BusinessContext mBusinessContext;

        public LockReportFragmentPresenter(BusinessContext businessContext,
                                           Context context, Bundle bundle) {
            super(context, bundle);
            this.mBusinessContext = businessContext;
        }

        @Override
        protected void onAdd(Bundle bundle) {
            super.onAdd(bundle);
            // The child presenters are therefore only created once the group has been added.
            mView.initComponents();
        }

        @Override
        protected void onRemove() {
            super.onRemove();

        }

        @Override
        protected boolean onBackPressed(IPresenter.BackType type) {
            if (null != LockFailReportFragment.this.presenterGroup) {
                // Back is passed to the group's goBack, and true is returned whether or not a
                // group exists.
                LockFailReportFragment.this.presenterGroup.goBack();
            }
            return true;
        }
    }
}
