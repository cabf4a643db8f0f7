/*
 * Shows the lock-failure report page without a map. createPresenter builds the inner presenter.
 * initComponents attaches this fragment to it and finds the report root. The presenter's onCreate
 * then calls showReportView. That call builds a report view and presenter for the flow type from
 * the arguments, then adds permission and image-select components to containerView. Permission
 * results are forwarded to the permission component, and back press pops the navigation back
 * stack.
 */
package com.quavinex.blackhorse.ui.template.lockfailreport;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.didi.bike.LifecyclePresenterGroup;
import com.didi.bike.base.navigation.MapRequired;
import com.didi.bike.components.imageselect.ImageSelectComponent;
import com.didi.bike.components.lockfailreport.presenter.LockReportPresenter;
import com.didi.bike.components.lockfailreport.view.LockReportViewImpl;
import com.didi.bike.components.permission.PermissionComponentImpl;
import com.didi.bike.htw.data.unlock.LockFailReportCountRemainResponse;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.R;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.ui.base.OneBikeComponentFragment;

@MapRequired(needsMap = false)
@ServiceInfo(name = "lock_fail_report", alias = "en_lock_fail_report")
public class DidiLockFailReportFragment extends OneBikeComponentFragment implements LockFailReportView{

    /**
     * Created in createPresenter and used in initComponents, so createPresenter has to run first.
     */
    private LockReportFragmentPresenter reportPresenter;
    private FrameLayout reportRoot;
    private PermissionComponentImpl permissionComponent;
    private ImageSelectComponent imageSelectComponent;


    @Override
    protected void initComponents(ViewGroup root) {
        // 初始化顶层的引用
        reportPresenter.attachView(this);
        // showReportView adds the report view into this root, so the root has to be found before
        // the presenter's onCreate calls showReportView.
        reportRoot = root.findViewById(R.id.bike_lock_report_root);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bike_lock_fail_report_fragment_layout;
    }

    @Override
    public void showReportView(){
        // FLOWTYPE_OLD is used only when there are no arguments; if arguments exist without the
        // key, getInt gives 0.
        int flowType = LockFailReportCountRemainResponse.FlowType.FLOWTYPE_OLD.getType();
        Bundle bundle = getArguments();
        if (bundle != null) {
            flowType = bundle.getInt("lock_fail_report_flowtype");
        }
        LockReportViewImpl lockReportView = new LockReportViewImpl(getContext(), flowType);
        LockReportPresenter presenter = new LockReportPresenter(getContext(), flowType);
        // The view and its presenter are wired to each other, and the presenter becomes a child of
        // rootPresenter so it follows the page lifecycle.
        presenter.setIView(lockReportView);
        lockReportView.setListener(presenter);
        addChildPresenter(rootPresenter, presenter);

        View view = lockReportView.getView();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The report view fills reportRoot on both axes.
        reportRoot.addView(view,lp);

        // The permission and image-select components are built by hand with type 900 and the
        // activity and fragment set, since they need both to request permissions and pick images;
        // they make their presenters from a host (as the bike page's twin gives them).
        permissionComponent = new PermissionComponentImpl();
        ComponentHost host = ComponentHost.from(getBusinessContext(), 900, 900);
        host.bindActivity(getActivity()).bindFragment(this);
        permissionComponent.init(host, containerView);
        addChildPresenter(rootPresenter, permissionComponent.getPresenter());

        // The image-select component gets a second host, built the same way as the permission
        // host, rather than sharing it.
        imageSelectComponent = new ImageSelectComponent();
        ComponentHost host1 = ComponentHost.from(getBusinessContext(), 900, 900);
        host1.bindActivity(getActivity()).bindFragment(this);
        imageSelectComponent.init(host1, containerView);
        addChildPresenter(rootPresenter, imageSelectComponent.getPresenter());
    }

    @Override
    protected LifecyclePresenterGroup createPresenter() {
        reportPresenter = new LockReportFragmentPresenter(getBusinessContext(), getContext(), getArguments());
        return reportPresenter;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the permission component can act on the results of the requests it made.
        permissionComponent.onPermissionResult(requestCode, permissions, grantResults);
    }


    /**
     * Inner, non-static presenter; it keeps the BusinessContext for back navigation.
     */
    public class LockReportFragmentPresenter extends LifecyclePresenterGroup<LockFailReportView>{
        private BusinessContext businessContext;
        public LockReportFragmentPresenter(BusinessContext businessContext,Context context, Bundle bundle) {
            super(context, bundle);
            this.businessContext = businessContext;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Builds the report UI through the view, so the view must already be attached, as
            // initComponents does.
            view.showReportView();
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
        }

        @Override
        protected boolean onBackPressed(IPresenter.BackType type) {

            // 执行普通的退出逻辑
            businessContext.getNavigation().popBackStack();
            // Returning true marks the back press as handled.
            return true;

        }
    }

}
