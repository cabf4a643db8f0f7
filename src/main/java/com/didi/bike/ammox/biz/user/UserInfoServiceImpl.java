/*
 * Implements the user session on top of the platform PassportService and local storage.
 * attachContext must run first: it caches the context and PassportService, creates both listener
 * lists, and registers a local broadcast receiver and a one-key-login listener. Most methods
 * depend on those fields. Login and logout broadcasts become login-state and visitor-mode
 * notifications, while logout itself clears local session data and broadcasts the logout intent.
 * onDetach clears the lists and undoes both registrations.
 */
package com.didi.bike.ammox.biz.user;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.ebike.data.sidemenu.LogoutResult;
import com.didi.bike.ebike.data.sidemenu.LogoutReq;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.didi.ride.biz.RideTrace;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.listener.LoginListeners;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.baseservice.passport.PassportService;
import com.quavinex.blackhorse.biz.BuildConfig;
import com.quavinex.blackhorse.biz.common.intent.CommonIntent;
import com.quavinex.blackhorse.biz.login.cert.CertManager;

import java.util.ArrayList;
import java.util.List;

@ServiceProvider(priority = 8, value = UserInfoService.class)
public class UserInfoServiceImpl implements UserInfoService {
    private static final String TAG = "UserInfoServiceImpl";

    /**
     * Created in attachContext; duplicates are allowed, so a listener added twice is notified
     * twice.
     */
    private List<LoginStateChangedListener> loginStateChangedListeners;
    /**
     * Created in attachContext; additions are de-duplicated by equals.
     */
    private List<IVisitorModeChangedListener> mVisitorModeChangedListeners;

    /**
     * Kept so onDetach can unregister the same instance that attachContext registered.
     */
    private BroadcastReceiver loginoutReceiver;

    private Context mContext;
    /**
     * Cached by attachContext for isLoginValid, logout, login and account changes; the getters
     * below look the service up again instead.
     */
    private PassportService mPassportService;

    @Override
    public boolean agreeInsuranceProtocols() {
        // Logged-out users get false without touching storage. The flag is stored per user: for
        // uid "42" the key is "key_show_insurance_hint_dialog42", and a null uid yields a key
        // ending in "null".
        if (isLoginValid()) {
            StorageService storageService = ServiceManager.getInstance().getService(mContext, StorageService.class);
            return storageService.getBoolean("key_show_insurance_hint_dialog" + this.getUid(), false);
        }
        return false;
    }

    @Override
    public boolean isVisitor() {
        // Derived only from login validity, so enterVisitorMode does not change what this returns.
        return !isLoginValid();
    }

    @Override
    public boolean newPrivacyActivityAgreed() {
        StorageService storageService = ServiceManager.getInstance().getService(mContext, StorageService.class);
        // Defaults to false until set; the broadcast receiver in attachContext sets it to true on
        // both login and logout.
        return storageService.getBoolean("privacy_page_privacy_agreed", false);
    }

    @Override
    public void enterVisitorMode() {
        // Only notifies visitor-mode listeners; no state is stored here.
        notifyVisitorModeChanged(true);
    }

    @Override
    public boolean isLoginValid() {
        // Asks the passport service whether the login tied to its current phone is valid.
        return mPassportService.isLoginValid(mPassportService.getPhone());
    }

    /**
     * Watchers are accepted and dropped, so they are never notified.
     */
    @Override
    public void addUserStateChangedWatcher(UserStateChangedListener listener) {

    }

    @Override
    public void removeUserStateChangedWatcher(UserStateChangedListener listener) {

    }

    @Override
    public void addLoginStateChangedListener(LoginStateChangedListener loginStateChangedListener) {
        loginStateChangedListeners.add(loginStateChangedListener);
    }

    @Override
    public void removeLoginStateChangedListener(LoginStateChangedListener loginStateChangedListener) {
        loginStateChangedListeners.remove(loginStateChangedListener);
    }

    @Override
    public String getToken() {
        // Looked up on each call rather than using the cached mPassportService.
        PassportService passportService = ServiceManager.getInstance().getService(mContext, PassportService.class);
        return passportService.getToken();
    }

    @Override
    public String getPhone() {
        PassportService passportService = ServiceManager.getInstance().getService(mContext, PassportService.class);
        return passportService.getPhone();
    }

    @Override
    public String getUid() {
        PassportService passportService = ServiceManager.getInstance().getService(mContext, PassportService.class);
        return passportService.getUid();
    }

    @Override
    public void logout() {
        // The server-side logout is fire-and-forget: its result is ignored and any exception
        // thrown while sending is swallowed, so the local cleanup below always runs.
        try {
            LogoutReq logoutReq = new LogoutReq();
            AmmoxBizService.getKopService().performRequest(logoutReq,
                    new HttpCallback<LogoutResult>() {
                        @Override
                        public void onSuccess(LogoutResult resp) {

                        }

                        @Override
                        public void onFail(int code, String msg) {

                        }
                    });
        } catch (Exception e) {

        }
        // 清除登录信息
        mPassportService.clearPassportInfo();
        StorageService storageService = ServiceManager.getInstance().getService(mContext, StorageService.class);
        // Removes cached riding info and a cached marketing pop-up so neither outlives the
        // session.
        storageService.remove("key_riding_info");
        storageService.remove("key_cached_marketing_home_popup_window_activity");
        //清除人脸认证信息
        CertManager.getInstance().clearCertInfo(mContext);

        // Sent last, after all local data is cleared, so receivers observe the logged-out state.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        localBroadcastManager.sendBroadcast(CommonIntent.LOGOUT);
    }

    @Override
    public void login() {
        // 用户登录
        mPassportService.gotoLogin();
    }

    /**
     * Debug builds throw; release builds do nothing and never invoke the listener.
     */
    @Override
    public void showUnLoginLegalDialogWithMenuId(IVisitorModeChangedListener listener) {
        // CHECKSTYLE:OFF
        if (BuildConfig.DEBUG) {
            throw new RuntimeException("Not Support API");
        }
    }

    @Override
    public void addVisitorModeChangedListener(IVisitorModeChangedListener visitorModeChangedListener) {
        if (!mVisitorModeChangedListeners.contains(visitorModeChangedListener)) {
            mVisitorModeChangedListeners.add(visitorModeChangedListener);
        }
    }

    @Override
    public void removeVisitorModeChangedListener(IVisitorModeChangedListener listener) {
        mVisitorModeChangedListeners.remove(listener);
    }

    @Override
    public void changePhone() {
        // On success the old session is cleared before the login screen opens, so the new phone
        // signs in afresh; cancelling leaves the session unchanged.
        mPassportService.gotoModifyAccount(new LoginListeners.SetCellListener() {
            @Override
            public void onSuccess(Activity activity) {
                logout();
                login();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void changePsw() {
        mPassportService.changePsw();
    }


    @Override
    public void attachContext(Context context) {
        mContext = context;
        mPassportService = ServiceManager.getInstance().getService(mContext, PassportService.class);
        loginStateChangedListeners = new ArrayList<>();
        mVisitorModeChangedListeners = new ArrayList<>();

        // Listens for both login and logout actions on the app-local broadcast bus.
        IntentFilter intentFilter = new IntentFilter("action_login");
        intentFilter.addAction("action_logout");
        //   登录广播
        loginoutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context mContext, Intent intent) {
                if (intent == null) {
                    return;
                }
                StorageService storageService = ServiceManager.getInstance().getService(mContext, StorageService.class);
                String action = intent.getAction();
                // Both branches set the privacy-agreed flag, then notify login listeners before
                // visitor-mode listeners. Login gives STATE_OK and visitor false; logout gives
                // STATE_OUT and visitor true.
                if ("action_login".equals(action)) {
                    storageService.putBoolean("privacy_page_privacy_agreed", true);
                    notifyLoginEvent(LoginStateChangedListener.STATE_OK);
                    notifyVisitorModeChanged(false);
                } else if ("action_logout".equals(action)) {
                    storageService.putBoolean("privacy_page_privacy_agreed", true);
                    notifyLoginEvent(LoginStateChangedListener.STATE_OUT);
                    notifyVisitorModeChanged(true);
                }
            }
        };
        LocalBroadcastManager.getInstance(mContext).registerReceiver(loginoutReceiver, intentFilter);
        // bizLoginListener is a field initialiser, so it already exists when registered here.
        OneLoginFacade.getFunction().registerBizLoginListener(bizLoginListener);
    }


    private void notifyLoginEvent(int state) {
        for (LoginStateChangedListener listener : loginStateChangedListeners) {
            listener.onLoginChanged(state);
        }
    }

    /**
     * Login success is ignored; failure is logged and reported as a trace event with scene
     * oneKeyLogin.
     */
    private LoginListeners.BizLoginListener bizLoginListener = new LoginListeners.BizLoginListener() {
        @Override
        public void onLoginSuccess(String token) {
        }

        @Override
        public void onLoginFail() {
            Log.e(TAG, "onLoginFail: ");
            RideTrace.newBuilder("qj_bike_third_service_fail_bt").addParams("scene", "oneKeyLogin").send();
        }
    };

    private void notifyVisitorModeChanged(boolean enterVisitorMode) {
        // Also covers calls made before attachContext created the list.
        if (mVisitorModeChangedListeners == null || mVisitorModeChangedListeners.isEmpty()) {
            return;
        }
        // Iterates a snapshot so a listener may add or remove listeners during its callback
        // without a ConcurrentModificationException on the live list.
        ArrayList<IVisitorModeChangedListener> modeChangedListeners =
                new ArrayList<>(mVisitorModeChangedListeners);
        for (IVisitorModeChangedListener listener : modeChangedListeners) {
            listener.onVisitorModeChanged(enterVisitorMode);
        }
        modeChangedListeners.clear();
    }

    @Override
    public void onDetach() {
        // Clears both lists, then unregisters what attachContext registered; this requires a prior
        // attachContext.
        mVisitorModeChangedListeners.clear();
        loginStateChangedListeners.clear();
        OneLoginFacade.getFunction().unRegisterBizLoginListener(bizLoginListener);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(loginoutReceiver);
    }

}
