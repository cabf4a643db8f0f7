/*
 * Last step of the chain, choosing between one-key login and the default way from the one-key
 * provider's phone prefetch. A missing or unsupported provider gives the default way. A prefetched
 * phone number gives one-key unless the login-type whitelist leaves out "onekey". If a fetch is
 * still running and prefetch refresh is off, the step waits on a listener, and a timer reports the
 * default way after TIME_OUT if the fetch has not finished by then. Every other case reports the
 * default way.
 */
package com.didi.unifylogin.strategy;

import android.text.TextUtils;

import com.didi.thirdpartylogin.base.ThirdPartyLoginManager;
import com.didi.thirdpartylogin.base.onekey.AbsOneKeyLogin;
import com.didi.thirdpartylogin.base.onekey.OnGetPhoneListener;
import com.didi.thirdpartylogin.base.onekey.OneKeyPhoneModel;
import com.didi.thirdpartylogin.base.onekey.RequestOneKeyScene;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginOmegaUtil;

import java.util.Timer;
import java.util.TimerTask;

class OneKeyRecommendStrategy extends AbsRecommendStrategy{

    private static final String TAG = "OneKeyRecommendStrategy";

    /**
     * Set by the timer task and checked by the finish listener, so the listener skips reporting
     * once the timeout has fired.
     */
    private boolean isTimeOut = false;

    public OneKeyRecommendStrategy(LoginWayHelper helper) {
        super(helper);
    }

    @Override
    void doStrategy() {

        LoginLog.write(TAG + " doStrategy");
        final AbsOneKeyLogin oneKeyLogin = ThirdPartyLoginManager.getAbsOneKeyLogin();

        if (oneKeyLogin == null || !oneKeyLogin.isSupport()) {

            LoginLog.write(TAG + "->oneKeyLogin is null");
            nextStrategy();
            return;
        }

        OneKeyPhoneModel oneKeyPhoneModel = oneKeyLogin.getPrePhone();
        if (oneKeyPhoneModel != null && !TextUtils.isEmpty(oneKeyPhoneModel.getmPhoneNumber())) {

            LoginLog.write(TAG + "->has pre phone");
            // "onekey" is this way's whitelist entry. With validity on and the entry absent, the
            // default way is reported even though a phone number is ready.
            if(LoginStore.getInstance().getLoginTypeValidity() && !LoginStore.getInstance().getAvailableLoginType().contains("onekey")){
                callBack(LoginWayHelper.DEFAULT_LOGIN);
            }else{
                callBack(LoginWayHelper.ONE_KEY_LOGIN);
            }
            return;
        } else if (!LoginConfig.isPrefetchRefresh() && oneKeyLogin.isGettingPhone()) {

            LoginLog.write(TAG + "->isGettingPhone");
            // Runs on the Timer's own thread 1500 ms after scheduling; it reports the default way
            // and sets the flag that silences the listener.
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    LoginLog.write(TAG + "->getting phone timeout");
                    callBack(LoginWayHelper.DEFAULT_LOGIN);
                    new LoginOmegaUtil("pub_passport_strategy_getting_phone_timeout_bt").send();
                    isTimeOut = true;
                }
            };

            // Each wait gets its own Timer, and cancelling it when the fetch finishes stops the
            // fallback.
            final Timer timer = new Timer();
            timer.schedule(timerTask, LoginWayHelper.TIME_OUT);

            oneKeyLogin.registerGetPhoneListener(new OnGetPhoneListener() {

                @Override
                public void onGetPhoneSuccess(OneKeyPhoneModel oneKeyPhoneModel) {

                }

                @Override
                public void onGetPhoneFail(String msg) {

                }

                @Override
                public void onGetPhoneFinish() {
                    // The timeout already reported a result, so a late finish is ignored.
                    if (isTimeOut) {
                        return;
                    }
                    timer.cancel();
                    // Success is read from the provider's state, because the success and fail
                    // callbacks above are empty.
                    boolean isSuccess = oneKeyLogin.isPreGetPhone();
                    new LoginOmegaUtil("pub_passport_strategy_getting_phone_finish_bt").add("status", isSuccess).send();
                    LoginLog.write("isGettingPhone " + isSuccess);
                    if(isSuccess){
                        if(LoginStore.getInstance().getLoginTypeValidity() && !LoginStore.getInstance().getAvailableLoginType().contains("onekey")){
                            callBack(LoginWayHelper.DEFAULT_LOGIN);
                        }else{
                            callBack(LoginWayHelper.ONE_KEY_LOGIN);
                            new LoginOmegaUtil("pub_passport_strategy_getting_phone_onekey_en").send();

                        }

                    }else{
                        callBack(LoginWayHelper.DEFAULT_LOGIN);
                    }

                    // Unregistered after a result has been reported on the non-timeout path.
                    oneKeyLogin.unregisterGetPhoneListener();
                }

                @Override
                public RequestOneKeyScene onGetScene() {
                    return RequestOneKeyScene.SCENE_ONE_KEY_INIT;
                }
            });

            return;
        }

        // Reached when no phone number is prefetched and either prefetch refresh is on or no fetch
        // is running.
        callBack(LoginWayHelper.DEFAULT_LOGIN);

    }

    /**
     * Called only when no usable one-key provider exists.
     */
    @Override
    void nextStrategy() {
        callBack(LoginWayHelper.DEFAULT_LOGIN);
    }
}
