package com.didi.unifylogin.utils.callback;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.base.view.contract.LoginBaseView;
import com.didi.unifylogin.store.LoginStore;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

/**
 * Answer of a passport request for a login page: ends the page's loading, hands the response to
 * the presenter, and shows the server's error when the presenter leaves it unhandled.
 */
public abstract class ResponseCallback<T extends BaseResponse> implements RpcService.Callback<T> {

    protected LoginBaseView baseView;
    /** The application's context; appContext is its other name. */
    protected Context baseContext;
    protected Context appContext;
    /** The login activity of the page, for dialogs and themed text; ownerContext is its other name. */
    protected Context activityContext;
    protected Context ownerContext;
    /** When true, the page's loading ends as soon as the answer comes. */
    protected boolean isAuto;

    public ResponseCallback(LoginBaseView view) {
        this(view, true);
    }

    public ResponseCallback(LoginBaseView view, boolean isAuto) {
        this.baseView = view;
        this.isAuto = isAuto;
        AbsLoginBaseActivity activity = view != null ? view.getLoginActivity() : null;
        baseContext = activity != null ? activity.getApplicationContext() : LoginStore.getContext();
        appContext = baseContext;
        activityContext = activity != null ? activity : baseContext;
        ownerContext = activityContext;
    }

    @Override
    public void onSuccess(T response) {
        if (isAuto) {
            baseView.finishView();
        }
        if (response == null) {
            baseView.showErrorTip(baseContext.getString(R.string.login_unify_net_error));
            return;
        }
        if (!handleResponse(response)) {
            baseView.finishView();
            baseView.showErrorTip(TextUtils.isEmpty(response.error)
                    ? baseContext.getString(R.string.login_unify_net_error) : response.error);
        }
    }

    /**
     * True once the response is handled, so that no error is shown. Presenters override this or
     * onResponse.
     */
    protected boolean handleResponse(T response) {
        return onResponse(response);
    }

    /** The other name presenters give handleResponse; unhandled unless overridden. */
    protected boolean onResponse(T response) {
        return false;
    }

    @Override
    public void onFailure(IOException exception) {
        baseView.finishView();
        baseView.showErrorTip(baseContext.getString(R.string.login_unify_net_error));
    }
}
