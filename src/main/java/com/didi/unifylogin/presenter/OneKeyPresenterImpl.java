package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.thirdpartylogin.base.OneKeyManager;
import com.didi.thirdpartylogin.base.ThirdPartLoginInfo;
import com.didi.thirdpartylogin.base.onekey.AbsOneKeyLogin;
import com.didi.unifylogin.presenter.contract.LoginPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.contract.OneKeyView;

import java.util.ArrayList;
import java.util.List;

/**
 * The one-key login page's presenter: the carrier's token for the fetched number goes to the
 * passport's auth, as any other party's login does; without a one-key login the user types a
 * number instead.
 */
public class OneKeyPresenterImpl extends AbstractLoginPresenter<OneKeyView> implements LoginPresenter {

    public OneKeyPresenterImpl(OneKeyView view, Context context) {
        super(view, context);
    }

    /** The confirm button, the agreement accepted: the one-key login. */
    @Override
    public void proceed() {
        autoLogin();
    }

    @Override
    public void autoLogin() {
        AbsOneKeyLogin oneKeyLogin = OneKeyManager.getOneKeyLogin();
        if (oneKeyLogin == null || !oneKeyLogin.isSupport()) {
            openOtherPhone();
            return;
        }
        view.showLoading(null);
        requestThirdPartyToken(oneKeyLogin, true);
    }

    @Override
    public void openOtherPhone() {
        applyState(LoginState.STATE_INPUT_PHONE);
    }

    /**
     * The other ways to log in: this page is the one-key login itself, and while the server's list
     * of login types is valid only the ways it names are kept.
     */
    @Override
    public List<ThirdPartLoginInfo> getThirdPartyChannels() {
        OneKeyManager.refreshLoginList();
        List<String> loginTypes = LoginStore.getInstance().getLoginTypeList();
        boolean filtered = LoginStore.getInstance().getLoginTypeValidity() && loginTypes != null;
        List<ThirdPartLoginInfo> channels = new ArrayList<>();
        for (ThirdPartLoginInfo info : OneKeyManager.getLoginList()) {
            if (!info.isOneKey() && (!filtered || loginTypes.contains(info.getLoginType()))) {
                channels.add(info);
            }
        }
        return channels;
    }
}
