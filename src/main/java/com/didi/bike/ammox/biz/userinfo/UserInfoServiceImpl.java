/*
 * Wraps the account LoginService to answer login, user and privacy queries and to notify listeners
 * of login changes. init2 must run first: it stores the context, creates both listener lists and
 * registers a local broadcast receiver for action_login and action_logout. That receiver records
 * privacy agreement, sends an event code to LoginEventListeners and a logged-out flag to
 * LoginStateListeners. logoutLocally notifies the server and clears local data. loginThenLogout
 * chains it with clearing the session once the account service reports a logout.
 */
package com.didi.bike.ammox.biz.userinfo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ebike.data.sidemenu.LogoutReq;
import com.didi.bike.ebike.data.sidemenu.LogoutResult;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.didi.ride.biz.RideTrace;
import com.didi.unifylogin.api.LoginManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.baseservice.account.LoginService;
import com.quavinex.blackhorse.biz.intent.IntentFactory;
import com.quavinex.blackhorse.biz.login.cert.CertManager;

import java.util.ArrayList;
import java.util.List;

@ServiceInfo(api = 8)
public class UserInfoServiceImpl implements UserInfoService {
    private LoginService accountService;
    /**
     * Null until init2. addEventListener has no duplicate check, so a listener added twice hears
     * each event twice.
     */
    private List<LoginEventListener> stateListeners;
    private BroadcastReceiver loginReceiver;
    private List<LoginStateListener> loginStateListeners;
    private Context context;

    /**
     * On a failed login it logs and reports a trace event with scene oneKeyLogin; success needs no
     * handling here.
     */
    private LoginListeners.LoginCallback loginListener = new LoginListeners.LoginCallback() {
        @Override
        public void onFail() {
            Log.e("UserInfoServiceImpl", "onLoginFail: ");
            RideTrace.createEvent("qj_bike_third_service_fail_bt").addParam("scene", "oneKeyLogin").report();
        }


        @Override
        public void onSuccess(String s) {

        }
    };

    @Override
    public boolean shouldShowInsuranceHint() {
        boolean exec = false;
        // Only a logged-in user can see the hint. The stored flag is kept per user by appending
        // getUserToken to the key, and is false when unset.
        if (isLogin()) {
            StorageService store = ServiceManager.getInstance().getService(context, StorageService.class);
            exec = store.getBoolean("key_show_insurance_hint_dialog" + getUserToken(), false);
        }
        return exec;
    }


    @Override
    public boolean isLoggedOut() {
        return !isLogin();
    }


    @Override
    public boolean isPrivacyAgreed() {
        StorageService store = ServiceManager.getInstance().getService(context, StorageService.class);
        // Stays false until the flag is stored; the login and logout broadcasts both set it to
        // true.
        return store.getBoolean("privacy_page_privacy_agreed", false);
    }

    @Override
    public void notifyLoginSuccess() {
        dispatchLoginState(true);
    }

    /**
     * The app's own package name identifies it to the tracker.
     */
    @Override
    public String getTrackAppId() {
        // Returns an empty string when init2 has not set a context.
        return context == null ? "" : context.getPackageName();
    }

    private void dispatchLoginState(boolean isLogout) {
        if (loginStateListeners == null || loginStateListeners.isEmpty()) {
            return;
        }
        // Listeners are called on a copy, so one may add or remove listeners from its own callback
        // without breaking the loop.
        ArrayList<LoginStateListener> listeners = new ArrayList<>(loginStateListeners);
        for (LoginStateListener listener : listeners) {
            listener.onLoginStateChanged(isLogout);
        }
        listeners.clear();
    }


    @Override
    public void init2(Context context) {
        this.context = context;
        accountService = ServiceManager.getInstance().getService(context, LoginService.class);
        stateListeners = new ArrayList<>();
        loginStateListeners = new ArrayList<>();
        IntentFilter filter = new IntentFilter("action_login");
        filter.addAction("action_logout");
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }

                StorageService store = ServiceManager.getInstance().getService(context, StorageService.class);

                if ("action_login".equals(intent.getAction())) {
                    // Both broadcasts store the privacy flag before notifying, so listeners
                    // already see isPrivacyAgreed as true. Login sends event 0 with isLogout
                    // false; logout sends event 3 with true.
                    store.putBoolean("privacy_page_privacy_agreed", true);
                    dispatchEvent(0);
                    dispatchLoginState(false);
                } else if ("action_logout".equals(intent.getAction())) {
                    store.putBoolean("privacy_page_privacy_agreed", true);
                    dispatchEvent(3);
                    dispatchLoginState(true);
                }
            }
        };
        // Only broadcasts sent through LocalBroadcastManager in this process reach the receiver.
        LocalBroadcastManager.getInstance(this.context).registerReceiver(loginReceiver, filter);
        LoginManager.getInstance().addLoginCallback(loginListener);
    }

    @Override
    public void addEventListener(LoginEventListener listener) {
        stateListeners.add(listener);
    }

    @Override
    public void removeEventListener(LoginEventListener listener) {
        stateListeners.remove(listener);
    }

    @Override
    public boolean isLogin() {
        // Logged in when the account service accepts its own current token.
        return accountService.checkAccount(accountService.getToken());
    }

    @Override
    public String getUserId() {
        return ServiceManager.getInstance().getService(context, LoginService.class).getPhone();
    }

    @Override
    public String getUserPhone() {
        return ServiceManager.getInstance().getService(context, LoginService.class).getToken();
    }

    @Override
    public String getUserToken() {
        return ServiceManager.getInstance().getService(context, LoginService.class).getUid();
    }

    private void dispatchEvent(int eventType) {
        for (LoginEventListener listener : stateListeners) {
            listener.onLoginEvent(eventType);
        }
    }


    /**
     * 本地退出：通知服务端登出，清理 token、本地缓存和证书信息，并广播登出
     */
    public void logoutLocally() {
        // The server logout result is ignored and any exception is swallowed, so the local cleanup
        // below runs even when the request can't be sent.
        try {
            LogoutReq logoutReq = new LogoutReq();
            BizServices.getKop().request(logoutReq, new KopCallback<LogoutResult>() {
                @Override
                public void onSuccess(LogoutResult logoutResult) {

                }

                @Override
                public void onFailure(int i, String s) {

                }
            });

        } catch (Exception e) {

        }
        // After the request is handed off, the token is refreshed, the cached riding info and home
        // popup are dropped, certificate data is cleared and the logout intent is broadcast.
        accountService.refreshToken();
        StorageService store = ServiceManager.getInstance().getService(context, StorageService.class);
        store.remove("key_riding_info");
        store.remove("key_cached_marketing_home_popup_window_activity");
        CertManager.getInstance().clearCertInfo(context);
        LocalBroadcastManager.getInstance(context).sendBroadcast(IntentFactory.logoutIntent);
    }


    @Override
    public void logout() {
        // Only clears the account session; server notification and local cleanup happen in
        // logoutLocally.
        accountService.clearSession();

    }

    @Override
    public void addStateListener(UserInfoService.LoginStateListener listener) {
        // Unlike addEventListener, this keeps each listener only once.
        if (!loginStateListeners.contains(listener)) {
            loginStateListeners.add(listener);
        }
    }

    @Override
    public void removeStateListener(UserInfoService.LoginStateListener listener) {
        loginStateListeners.remove(listener);
    }

    @Override
    public void loginThenLogout() {
        // Nothing runs now. The listener waits for the account service's logout, then cleans up
        // locally before clearing the session; onFailure is ignored.
        accountService.addLogoutListener(new LoginListeners.LogoutListener() {
            @Override
            public void onFailure() {
                // 不需要处理
            }

            @Override
            public void onSuccess(Activity activity) {
                logoutLocally();
                logout();
            }
        });
    }

    @Override
    public void cancelLogin() {
        accountService.launchLogin();
    }

    @Override
    public void login() {
        accountService.launchLogin();
    }

}
