/*
 * Base class for the pages of a multi-step login flow, each hosted as a child of a
 * LoginIndicatorFragment. onCreate gets the shared LoginViewModel, restores or builds a
 * LoginFlowData, and keeps the parent. Every navigate call puts that same flow data into the
 * target page's arguments under "key_login_flow_data", so the next page's createFlowData picks it
 * up. Once the view exists, a login-result observer closes the dialog and exits. Back presses pop
 * the parent's page stack, and the parent handles them itself at the root page.
 */
package com.quavinex.blackhorse.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.dialog.DialogInterface;
import com.quavinex.blackhorse.baseservice.passport.PassportService;
import com.quavinex.blackhorse.biz.login.LoginViewModel;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.login.LoginIndicatorFragment;
import com.quavinex.blackhorse.ui.login.data.LoginFlowData;

public abstract class BaseUnityLoginFragment extends BaseFragment {

    protected LoginViewModel viewModel;

    private LoginFlowData flowData;
    private LoginIndicatorFragment indicatorFragment;

    protected DialogInterface dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = getViewModel(LoginViewModel.class);
        flowData = createFlowData();
        // The cast needs the parent to be a LoginIndicatorFragment, or it throws
        // ClassCastException; a null parent makes navigate and onBackPressed fail later.
        indicatorFragment = (LoginIndicatorFragment) getParentFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        observeViewModel();
    }

    private void observeViewModel() {
        // Tying the observer to the view lifecycle removes it when the view is destroyed, so
        // re-creating the view adds no duplicate observer.
        viewModel.getLoginResult().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                handleLoginState((Boolean) o);
            }

            public void handleLoginState(Boolean state) {
                // The dialog is dismissed for every emitted value, null included.
                dismissDialog(dialog);
                if (state == null) {
                    return;
                }
                // Any non-null value, false as well as true, leads to exitWithResult(1).
                exitWithResult(1);
            }
        });
    }


    private LoginFlowData createFlowData() {
        LoginFlowData data = null;
        // The service is used only when no flow data arrived in the arguments.
        PassportService service = ServiceManager.getInstance().getService(getContext(), PassportService.class);
        if (getArguments() != null) {
            data = (LoginFlowData) getArguments().getSerializable("key_login_flow_data");
        }
        // This is the case for a page with no arguments or without the key, so the flow starts
        // from the phone and country code held by the passport service.
        if (data == null) {
            data = new LoginFlowData();
            data.setPhone(service.getPhone());
            data.setCountryCode(service.getCountryCode(null));
        }
        return data;
    }

    /**
     * 获取整个登陆流程用到的数据
     *
     * @return LoginFlowData
     */
    public final LoginFlowData getFlowData() {
        return flowData;
    }

    /**
     * 跳转到某一个页面
     *  @param classToNavigate 目的页面class
     * @param arguments       跳转传递数据
     * @param keepPrevious    是否保留上一个页面
     * @param mode            跳转模式
     *
     */
    public final void navigate(Class<? extends BaseFragment> classToNavigate, Bundle arguments,
                               boolean keepPrevious, int mode) {
        FragmentIntent intent = new FragmentIntent();
        intent.targetClass = classToNavigate;
        intent.keepPrevious = keepPrevious;
        intent.mode = mode;
        // A null bundle is replaced so the flow data is always attached; a bundle supplied by the
        // caller gets the entry added to it.
        if (arguments == null) {
            arguments = new Bundle();
        }
        // The target page's createFlowData reads this key, so it does not build fresh data from
        // the passport service.
        arguments.putSerializable("key_login_flow_data", flowData);
        intent.bundle = arguments;
        indicatorFragment.getPageManager().startFragment4(intent);
    }

    /**
     * Uses the defaults of no extra arguments, keepPrevious false and mode 0; the two methods
     * below each change only one of these.
     */
    public final void navigateTo(Class<? extends BaseFragment> classToNavigate) {
        navigate(classToNavigate, null, false, 0);
    }

    public final void navigateWithFlag(Class<? extends BaseFragment> classToNavigate, boolean keepPrevious) {
        navigate(classToNavigate, null, keepPrevious, 0);
    }

    public final void navigateWithMode(Class<? extends BaseFragment> classToNavigate, int mode) {
        navigate(classToNavigate, null, false, mode);
    }

    /**
     * A null context returns destDes unchanged; otherwise an empty destDes becomes the
     * bh_server_error text, so "" gives that text and "Code expired" stays as it is.
     */
    public final String getMessageOrDefault(Context context, int errNo, String destDes) {
        if (context == null) {
            return destDes;
        }
        String defaultMessage = context.getString(R.string.bh_server_error);
        return getMessage(context, errNo, destDes, defaultMessage);
    }

    public final String getMessage(Context context, int errNo, String destDes, String defaultDes) {
        if (context == null) {
            return destDes;
        }
        if (TextUtils.isEmpty(destDes)) {
            return defaultDes;
        } else {
            return destDes;
        }
    }

    @Override
    public boolean onBackPressed() {
        // With two or more pages in this container the top one is popped; with one, the root page,
        // the parent decides. Either way true is returned, so the event counts as handled.
        if (indicatorFragment.getPageManager().getStackSize(getContainerId()) > 1) {
            indicatorFragment.getPageManager().doBackIgnoreBackPress(getContainerId());
        } else {
            // 已在根页面，交给父页面处理返回
            indicatorFragment.onBackPressed();
        }
        return true;
    }
}
