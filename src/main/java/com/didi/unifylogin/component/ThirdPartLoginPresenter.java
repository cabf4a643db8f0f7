package com.didi.unifylogin.component;

import android.content.Context;

import com.didi.one.unifylogin.login.R;
import com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase;
import com.didi.thirdpartylogin.base.ThirdPartLoginInfo;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;
import com.didi.unifylogin.onekey.OneKeyLoginHelper;
import com.didi.unifylogin.utils.LoginOmegaUtil;

/**
 * Presenter for the third-party and one-key login entries; it picks the loading style, routes to
 * the login flow, and reports failures to the view.
 */
public class ThirdPartLoginPresenter extends LoginBasePresenter<ILoginBaseFragment> {

    private boolean isThirdCallBack;

    public ThirdPartLoginPresenter(ILoginBaseFragment loginBaseFragment, Context context) {
        super(loginBaseFragment, context);
    }

    /**
     * Starts a login the page lists: another party's login through its token, others (the
     * phone page entry) run their own login.
     */
    public void startLogin(ThirdPartLoginInfo info, boolean isShowBtnLoading) {
        if (info instanceof AbsThirdPartyLoginBase) {
            getThirdPartyToken((AbsThirdPartyLoginBase) info, isShowBtnLoading);
        } else if (info != null) {
            requestThirdPartyToken(info, true);
        }
    }

    /**
     * get third party【thirdParty】's support status whether support or not ,if not support ,show error
     */
    public void getThirdPartyToken(AbsThirdPartyLoginBase thirdParty, boolean isShowBtnLoading) {
        if (thirdParty == null) {
            return;
        }

        // An unsupported provider never shows a loading state, so the view only ever receives an
        // error here.
        if (thirdParty.isSupport()) {
            if(!isShowBtnLoading){
                view.showLoading(null);
            }else {
                view.showBtnLoading();
            }

            // One-key login goes through OneKeyLoginHelper rather than requestThirdPartyToken, even
            // though both come from the same thirdParty object.
            if (thirdParty.isOneKeyLogin()) {
                OneKeyLoginHelper.openOneKey(view, context);
            }else {
                requestThirdPartyToken(thirdParty, true);
            }
        }else {
            if(thirdParty.isOneKeyLogin()){
                view.showError(context.getResources().getString(R.string.login_unify_onekey_get_token_error));
                new LoginOmegaUtil("tone_p_x_onekeylogin_fail").add("error_type","getphone").send();
            }else {
                view.showError(context.getResources().getString(R.string.login_unify_third_party_get_token_error));
            }
        }
        // The click event is sent whether or not the provider is supported, but never when
        // thirdParty is null.
        new LoginOmegaUtil("tone_p_x_login_social_ck",thirdParty).send();

    }

    public void onWindowVisibilityChanged(int i) {
    }

}
