/*
 * Connects the app's two account interfaces to the unified login SDK; the passport-style methods
 * near the end just forward to the login-service methods. init, or attachContext, must run first,
 * because most methods use the stored context or sharedStorage. startLoginActivity configures the
 * SDK through initLoginBaseSdk and then pushes phone, token and pid back into the SDK store.
 * Token, uid and pid are read from the SDK store first. When the store has none, they fall back to
 * string copies in shared storage. refreshUserInfo writes those copies, and refreshToken blanks
 * them before logging out.
 */
package com.quavinex.blackhorse.baseservice.impl.passport;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.didi.bike.ammox.biz.webview.WebViewService2.WebPageParams;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.env.EnvironmentService;
import com.didi.bike.services.storage.StorageService;
import com.didi.bike.utils.DeviceInfoUtils;
import com.didi.onecar.base.ActivityStack;
import com.didi.onekeylogin.OneKeyAliLoginHelper;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.openh5.OpenH5Utils;
import com.didi.ride.util.RideNavigator;
import com.didi.ride.util.RideUtil;
import com.didi.thirdpartylogin.base.OneKeyManager;
import com.didi.thirdpartylogin.base.ThirdPartLoginInfo;
import com.didi.unifylogin.api.BackgroundConfig;
import com.didi.unifylogin.api.BackgroundProvider;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.api.LoginCountryEnum;
import com.didi.unifylogin.api.LoginInitParam;
import com.didi.unifylogin.api.LoginManager;
import com.didi.unifylogin.base.log.LogListener;
import com.didi.unifylogin.base.net.EnvironmentProvider;
import com.didi.unifylogin.base.net.LoginEnvironment;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.listener.model.AgreementClickInfo;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.baseservice.account.LoginService;
import com.quavinex.blackhorse.baseservice.impl.R;
import com.quavinex.blackhorse.biz.util.UrlBuilder;
import com.quavinex.blackhorse.utils.log.Logger;

@ServiceInfo
public class PassportService implements LoginService, com.quavinex.blackhorse.baseservice.passport.PassportService {

    /**
     * Set by init. startLoginActivity only fills it while it is still null. The SDK calls, the
     * browser pages and the LoginPageInfo strings all use it.
     */
    private Context context;
    /**
     * Fallback copies of token, uid and pid, kept as strings under "key_token", "key_uid" and
     * "key_pid".
     */
    private StorageService sharedStorage;
    private boolean loginInitialized = false;

    @Override
    public void init(Context context) {
        this.context = context;
        sharedStorage = ServiceManager.getInstance().getService(context, StorageService.class);
    }

    @Override
    public void startLoginActivity(Context context) {
        // An existing context is kept, so the argument is only used when init has not run yet.
        if (this.context == null) {
            this.context = context;
        }
        initLoginBaseSdk();

        // The values come through the getters below, so a token or pid missing from the store is
        // taken from shared storage. Phone is "" unless a user is signed in.
        LoginManager.getStore().syncLoginInfo(getPhone(), getToken(), getLoginTime(), LoginCountryEnum.CHAIN.getCountryId());
    }

    /**
     * Builds the init parameters with app id 10005 and adds environment, agreement and log hooks.
     * It then applies the page config and terms links. One-key login is registered only after the
     * privacy flag is set.
     */
    private void initLoginBaseSdk() {

        Logger.log("PassportService", "initLoginBaseSdk");
        // 初始化 Builder
        LoginInitParam loginParamInfo = new LoginInitParam(10005);
        // BaseSDK业务使用的host信息
        loginParamInfo.environmentProvider = new EnvironmentProvider() {
            @Override
            public LoginEnvironment getEnvironment() {
                // 检测当前是否是测试环境
                EnvironmentService service = ServiceManager.getInstance().getService(context, EnvironmentService.class);
                // Chosen on every call, not cached: an enabled "ebike" flag gives DEBUG and
                // anything else gives RELEASE.
                if (service.isEnabled("ebike")) {
                    return LoginEnvironment.DEBUG;
                }
                return LoginEnvironment.RELEASE;
            }
        };

        // 协议点击统一回调事件
        loginParamInfo.agreementListener = new LoginListeners.AgreementClickListener() {

            @Override
            public void onClick(AgreementClickInfo loginMode) {
                // A click with no info or no activity is ignored, since there is no screen to open
                // the agreement page over.
                if (loginMode != null && loginMode.getActivity() != null) {
                    // 协议页面由宿主打开
                    WebPageParams params = new WebPageParams();
                    params.url = loginMode.getUrl();
                    RideNavigator.open(loginMode.getActivity(), params);
                }
            }
        };

        // 设置底层 sdk 日志监听，仅 debug 下有效
        loginParamInfo.logListener = new LogListener() {
            @Override
            public void onLog(String msg) {
                // SDK log messages reach the app log only in debug builds and are dropped
                // otherwise.
                if (RideUtil.isDebug()) {
                    Logger.log("PassportService", msg);
                }
            }
        };
        // 注册Basesdk
        LoginManager.init(context, loginParamInfo);
        // 自定义主题
        LoginManager.getConfig().setThemeId(R.style.DIYLoginStyle);
        LoginManager.getConfig().setQrCodeEnabled(true);
        // 使用ColorfulButton
        LoginManager.getConfig().setUseColorfulButton(true);
        // 去掉二次验证系列文
        LoginManager.getConfig().setShowSecondVerifyText(false);
        // 隐藏其他登录方式
        LoginManager.getConfig().setHideOtherLoginWays(true);
        // 控制分享控件
        LoginManager.getConfig().setShowShare(true);
        // 背景透明
        LoginManager.getConfig().setTransparentBackground(true);
        // 输入框选中时不显示背景颜色
        LoginManager.getConfig().setInputFocusBackground(false);


        // 设置 新用户协议
        String url = "https://agreements.example/driver-activity-biz/baichuan-policy-agreement/index.html?mode=2&bc_scene=bike_qingju_home&lang=zh-CN" +
                "&bc_appid=10005" +
                "&appversion=" + DeviceInfoUtils.getVersionName(context);
        // The new-user terms URL is a fixed query plus bc_appid 10005, which matches the init id,
        // and the current version name. It is registered under the scene tag "bike_qingju_home".
        LoginManager.getConfig().setTermsLink(R.string.bh_unify_login_terms_new, url, "bike_qingju_home");

        // A separate terms link, shown with the one-key login option.
        LoginManager.getConfig().setOneKeyTermsLink(R.string.bh_unify_login_terms_share, "https://agreements.example/driver-activity-biz/baichuan-policy-agreement/index.html?mode=1&cnt_id=22070520500", "one_key_login_policy");

        // 设置登录页自定义文案
        BackgroundConfig.setProvider(new LoginPageInfo());

        //禁止在隐私协议未同意时注册一键登录sdk
        if (!ServiceManager.getInstance().getService(context, StorageService.class).getBoolean("privacy_page_privacy_agreed", false)) {
            // Without agreement, setup ends here with the base SDK configured but no one-key
            // login. A later call made after agreement goes on to register it.
            return;
        }

        // 初始化阿里 OneKeyLogin
        OneKeyAliLoginHelper aliLogin = new OneKeyAliLoginHelper(context, appKey, TextUtils.isEmpty(getPhone()));
        // The helper's last argument is true when no signed-in phone exists. Earlier registrations
        // are cleared so that repeated setup does not stack helpers.
        if (OneKeyManager.getInstance() != null) {
            OneKeyManager.getInstance().clear();
        }
        Log.w("onekeylogin", "init ali onekeylogin");

        // The same helper is registered as third-party login info and also set as the SDK's
        // one-key login.
        OneKeyManager.register((ThirdPartLoginInfo) aliLogin);

        // 在 basesdk 中注册 一键登录 接口
        OneKeyManager.setOneKeyLogin(aliLogin);
    }


    /**
     * Key handed to the one-key login helper when it is built.
     */
    public static String appKey = "0cwg512CnvZb84Mjrz6g2lKaFvbbLWkKvqZyzlb69nvSOgSEhaDolv/EvYgFbnKb3uEP9R4YYHH7IqLPDJIJsxxX6V6N3T7DwzxOqa7TZ0n7IgpZDE0Ysq7OHS47OJIwBcKd088++p58Lra3CCdfYb17eHyRVjcYSJtb2tEqpmAnIKJybfRkuD+g2Z0PBFHFiSM7sQW/5N5f6GloZMW/XurbthREH67orPs+GfSxx+LaxjXZxs1EknpT8G6AoesfjXMqLxocijAfP4JmFNhbYh/23/BJuLx8VvCR+ewO8c5MJ8M2i4UXWc==";

    /**
     * Inner class, so each getter reads the outer service's context instead of its argument. The
     * input hints reuse the title and subtitle strings.
     */
    public class LoginPageInfo extends BackgroundProvider {

        @Override
        public int getIcon(Context context) {
            // 设置 Icon
            return R.drawable.bh_launcher_small;
        }

        @Override
        public String getTitle(Context context) {
            // 设置 背景标题
            return PassportService.this.context.getString(R.string.bh_unify_login_title);
        }

        @Override
        public String getSubTitle(Context context) {
            // 设置 背景副标题
            return PassportService.this.context.getString(R.string.bh_unify_login_sub_title);
        }

        @Override
        public String getHintTitle(Context context) {
            // 设置 输入框的 提示标题
            return PassportService.this.context.getString(R.string.bh_unify_login_title);
        }

        @Override
        public String getHintSubTitle(Context context) {
            // 设置 输入框的 提示副标题
            return PassportService.this.context.getString(R.string.bh_unify_login_sub_title);
        }
    }

    @Override
    public boolean checkAccount(String countryCode) {
        // The result comes only from the SDK store's login state; the country code is not read.
        return LoginManager.getStore().isLoggedIn();
    }

    @Override
    public void clearSession() {
        // A trace event with scene "oneKeyLogin" is reported before the one-key login flow starts.
        RideTrace.createEvent("qj_bike_third_service_start_bt")
                .addParam("scene", "oneKeyLogin")
                .report();

        LoginManager.getLoginApi().startOneKeyLogin(context);

    }


    @Override
    public void addLogoutListener(LoginListeners.LogoutListener v) {
        LoginManager.getLoginApi().addLogoutListener(context, v);
    }


    @Override
    public void launchLogin() {
        // With a null callback, results only reach listeners added through addLoginListener.
        LoginManager.getLoginApi().startLogin(context, (LoginListeners.LoginCallback) null);
    }

    @Override
    public void addLoginListener(LoginListeners.LoginListener v) {
        LoginManager.getListenerManager().addLoginListener(v);
    }

    @Override
    public void removeLoginListener(LoginListeners.LoginListener v) {
        LoginManager.getListenerManager().removeLoginListener(v);
    }

    @Override
    public String getPhone() {
        // The SDK keeps the last phone after a sign-out (to fill in the next sign-in); the account's
        // phone is only that of a signed-in user.
        return LoginManager.getStore().isLoginNow() ? LoginManager.getStore().getPhone() : "";
    }

    @Override
    public String getToken() {
        // A null or empty store token falls back to the last copy saved by refreshUserInfo, and to
        // "" if none was saved.
        String token = LoginManager.getStore().getToken();
        if (!TextUtils.isEmpty(token)) {
            return token;
        }
        return sharedStorage.getString("key_token", "");
    }

    @Override
    public String getUid() {
        // Same fallback as getToken, using the "key_uid" copy.
        String uid = LoginManager.getStore().getUid();
        if (!TextUtils.isEmpty(uid)) {
            return uid;
        }
        return sharedStorage.getString("key_uid", "");
    }

    @Override
    public long getLoginTime() {
        // If the store pid is 0 or negative, the saved string is parsed. A blank value, from
        // refreshToken or never saved, throws NumberFormatException, which is caught here.
        // Example: store pid 0 and saved "" give 0, while store pid 0 and saved "42" give 42.
        try {
            long lastLoginTime = LoginManager.getStore().getPid();
            if (lastLoginTime > 0) {
                return lastLoginTime;
            }
            return Long.parseLong(sharedStorage.getString("key_pid", ""));
        } catch (Throwable throwable) {
            return 0L;
        }
    }

    @Override
    public void refreshUserInfo() {
        // Snapshots the store. The pid is saved as a decimal string so that getLoginTime can parse
        // it back.
        sharedStorage.putString("key_token", LoginManager.getStore().getToken());
        sharedStorage.putString("key_pid", String.valueOf(LoginManager.getStore().getPid()));
        sharedStorage.putString("key_uid", LoginManager.getStore().getUid());
    }

    @Override
    public void refreshToken() {
        // Blanking first means the getters fall back to "" or 0 once the logout has emptied the
        // store.
        sharedStorage.putString("key_token", "");
        sharedStorage.putString("key_pid", "");
        sharedStorage.putString("key_uid", "");
        logout();
    }

    @Override
    public void checkLogin() {
        // Starts login every time, whatever the current state, just like launchLogin.
        LoginManager.getLoginApi().startLogin(context, (LoginListeners.LoginCallback) null);
    }

    public void logout() {
        LoginManager.getLoginApi().logout(context);
    }

    // The passport service's names for the methods above.

    @Override
    public void attachContext(Context context) {
        init(context);
    }

    @Override
    public void loginOut() {
        logout();
    }

    @Override
    public void gotoLogin() {
        launchLogin();
    }

    @Override
    public void restorePassportInfo() {
        // Re-runs the full SDK setup and store sync with the context already held.
        startLoginActivity(context);
    }

    @Override
    public void clearPassportInfo() {
        refreshToken();
    }

    @Override
    public long getPid() {
        // Same value as getLoginTime: the store pid, or else the saved "key_pid".
        return getLoginTime();
    }

    @Override
    public boolean isLoginValid(String token) {
        return checkAccount(token);
    }

    @Override
    public boolean isActionSkip() {
        return LoginConfig.isJumpVisible();
    }

    @Override
    public String getMessage(int errno) {
        // Example: errno 1001 gives the localized failure text followed by " (1001)".
        return context.getString(R.string.login_unify_login_failed) + " (" + errno + ")";
    }

    /** The account's phone and password are changed on the account page that the side menu opens, over the showing screen. */
    @Override
    public void gotoModifyAccount(LoginListeners.SetCellListener listener) {
        // The top activity is used here. setPassword and changePsw open the same page from the
        // stored context, and the listener is not called.
        OpenH5Utils.openH5Url(ActivityStack.getTopActivity(), UrlBuilder.getInfoManagementUrl());
    }

    @Override
    public void setPassword() {
        OpenH5Utils.openH5Url(context, UrlBuilder.getInfoManagementUrl());
    }

    @Override
    public void changePsw() {
        OpenH5Utils.openH5Url(context, UrlBuilder.getInfoManagementUrl());
    }


}
