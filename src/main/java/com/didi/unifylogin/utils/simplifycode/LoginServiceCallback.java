/*
 * Base for the RPC callbacks of login screens, doing the shared work before a subclass sees a
 * response: it hides the loading indicator, rejects a null response and stores any returned
 * secSessionId. It then calls the subclass's handleResponse and shows a generic error when that
 * returns false. A network failure always hides loading and shows the network-error string.
 */
package com.didi.unifylogin.utils.simplifycode;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;
import com.didi.unifylogin.store.LoginStore;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

/**
 * 登录服务回调基类
 * 用于提前预处理逻辑，再调用子类，加强复用性
 */
public abstract class LoginServiceCallback<T extends BaseResponse> implements RpcService.Callback<T> {

    protected ILoginBaseFragment callbackView;

    /**
     * When true, onSuccess hides the loading indicator itself; when false the subclass has to do
     * it, though onFailure hides it either way.
     */
    protected boolean isAuto = true;

    protected Context context;

    public LoginServiceCallback(ILoginBaseFragment callbackView) {
        init(callbackView, true);
    }
    
    public LoginServiceCallback(ILoginBaseFragment callbackView, boolean isAuto) {
        init(callbackView, isAuto);
    }

    /**
     * callbackView must be non-null because its activity is read at once; the application context
     * rather than the activity is kept, with LoginStore's context as the fallback when no activity
     * is attached.
     */
    public void init(ILoginBaseFragment callbackView, boolean isAuto) {
        this.callbackView = callbackView;
        this.isAuto = isAuto;
        AbsLoginBaseActivity activity = callbackView.getBaseActivity();
        if (activity != null) {
            context = activity.getApplicationContext();
        } else {
            context = LoginStore.getContext();
        }
    }

    @Override
    public void onSuccess(T response) {
        if (isAuto) {
            callbackView.hideLoading();
        }

        if (response == null) {
            callbackView.showError(R.string.login_unify_net_error);
            return;
        }

        if (response.secSessionId != null) {
            LoginStore.getInstance().setSecSessionId(response.secSessionId);
        }

        // A false return means the subclass did not handle the response, so the server's error
        // text is shown, or the network-error string when that text is empty.
        if (!handleResponse(response)) {
            // 通用处理，展示Error信息
            callbackView.showError(TextUtils.isEmpty(response.error) ?
                    context.getResources().getString(R.string.login_unify_net_error) : response.error);
        }
    }

    protected abstract boolean handleResponse(T response);

    @Override
    public void onFailure(IOException exception) {
        callbackView.hideLoading();
        callbackView.showError(R.string.login_unify_net_error);
        exception.printStackTrace();
    }
}
