/*
 * Static front door of a login module: it forwards most calls to LoginStore and LoginAPI, and it
 * opens the login and phone-change screens by class name. init must run first with a Context,
 * because it hands that context to the store, network, system and security helpers the other
 * methods depend on. Login state is read from the token held by LoginStore, and listeners
 * registered here are kept by the store. The phone-change flow asks the server through LoginStore,
 * then either starts the change screen for a result or shows the server's error. getTokenOrLogin
 * makes concurrent callers take turns on a shared lock.
 */
package com.didi.one.login;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.one.login.globalization.ECountryCode;
import com.didi.one.login.model.PostCheckChangePhoneNumber;
import com.didi.one.login.model.ResponseCheckChangePhoneNumber;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.model.UserInfo;
import com.didi.one.login.net.DevModeListener;
import com.didi.one.login.net.LoginAPI;
import com.didi.one.login.param.DriverLoginParam;
import com.didi.one.login.store.FurtherAuthListener;
import com.didi.one.login.store.KDTokenCallback;
import com.didi.one.login.store.LoginFinishListener;
import com.didi.one.login.store.LoginListeners;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResponseListener;
import com.didi.one.login.util.PhoneUtils;
import com.didi.one.login.utils.SecurityUtil;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.view.dialog.AlertController;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.didi.sdk.view.dialog.ProgressDialogFragment;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LoginFacade {

    private static final String              TAG                          = "LoginFacade";

    /**
     * Each screen is addressed by its fully qualified class name inside a ComponentName. Renaming
     * or moving one of these activities breaks its launch at run time, not at compile time.
     */
    private static final String              cardLoginActivityName        = "com.didi.one.login.card.view.activity.CardLoginActivity";
    private static final String              loginActivityName            = "com.didi.one.login.LoginActivity";
    private static final String              fullPageLoginActivityName    = "com.didi.one.login.fullpage.FullPageLoginActivity";
    private static final String              driverLoginActivityName      = "com.didi.one.login.fullpagedriver.FullPage4DriverLoginActivity";
    private static final String              changePhoneNumberActivityName = "com.didi.one.login.phonenumber.ChangePhoneNumberActivity";

    /**
     * Shared monitor for getTokenOrLogin. Two callers with no token cannot both log out, register
     * a listener and open a login screen at the same time.
     */
    private static final Object          lock = new Object();

    /**
     * Value in milliseconds: 60 * 60 * 1000 = 3,600,000, which is one hour. setTimeout is the only
     * shown method that changes it.
     */
    static long                               timeout = 60 * 60 * 1000;

    /**
     * A null token and an empty string both count as logged out, because TextUtils.isEmpty treats
     * them the same.
     */
    public static boolean isLoggedIn(){
        return !TextUtils.isEmpty(LoginStore.getToken());
    }

    /** The same as isLoggedIn, under the name the address page calls. */
    public static boolean isLoginNow() {
        return isLoggedIn();
    }

    /**
     * Order matters only in that every helper must receive the context before any other facade
     * method touches it. Calling a getter before init leaves LoginStore without a context.
     */
    public static void init(Context context){
        LoginStore.setContext(context);
        SystemUtil.init(context);
        SecurityUtil.init(context);
        LoginAPI.setContext(context);
    }
    
    /**
     * Both values go straight into the LoginStore singleton; nothing here checks their range.
     */
    public static void setIds(int mode, int status){
        LoginStore.getInstance().setMode(mode);
        LoginStore.getInstance().setStatus(status);
    }
    
    /**
     * The ticket is stored as LoginStore's source type, not as a token.
     */
    public static void setTicket(String ticket){
        LoginStore.getInstance().setSourceType(ticket);
    }
    
    /**
     * Only turns on LoginAPI dev mode; no network objects are created here.
     */
    public static void initNetwork(){
        LoginAPI.enableDevMode();
    }
    
    public static void setDevModeListener(DevModeListener devModeListener){
        LoginAPI.setDevModeListener(devModeListener);
    }
    
    /**
     * Calls LoginStore.logout, whereas logoutAndClear calls resetLoginWayAndLogout to also reset
     * the stored login way.
     */
    public static void logout(){
        Log.d(TAG, "[loginOut]");
        dumpStackIfDebug();
        LoginStore.getInstance().logout();
    }
    
    /**
     * 登出，但不清除登录方式
     */
    public static void logoutQuietly(){
        // The body is the same as logout, including the log tag.
        Log.d(TAG, "[loginOut]");
        dumpStackIfDebug();
        LoginStore.getInstance().logout();
    }
    
    public static void logoutAndClear(){
        Log.d(TAG, "[loginOutWithClear]");
        dumpStackIfDebug();
        LoginStore.getInstance().resetLoginWayAndLogout();
    }
    
    /**
     * Points LoginAPI at its QA environment for all later requests.
     */
    public static void enableTestApi(){
        Log.d(TAG, "[workWithTestAPI]");
        dumpStackIfDebug();
        LoginAPI.switchToQaEnvironment();
    }
    
    public static void recoverLoginInfo(Context context){
        Log.d(TAG, "[recoverLoginInfo]");
        LoginStore.getInstance().recoverLoginInfo(context);
    }
    
    /**
     * Makes LoginStore notify the login callbacks it holds. Callers use it to signal that a login
     * has finished.
     */
    public static void onLoginCallback(){
        Log.d(TAG, "[onLoginCallback]");
        LoginStore.getInstance().notifyLoginCallbacks();
    }
    
    /**
     * setApiHost changes LoginAPI's default host and setApiDomain its test host. Neither switches
     * which host is in use; resetApi and refreshApi do that.
     */
    public static void setApiHost(String host){
        LoginAPI.setDefaultHost(host);
    }
    
    public static void setApiDomain(String newDomain){
        LoginAPI.setTestHost(newDomain);
    }
    
    /**
     * resetApi switches LoginAPI to the test host. The instance method refreshApi switches it back
     * to the default host.
     */
    public static void resetApi(){
        LoginAPI.useTestHost();
    }
    
    public void refreshApi(){
        LoginAPI.useDefaultHost();
    }

    /**
     * Opens the card-style login screen inside package pkgName, copying args into the intent
     * extras when given.
     */
    public static void go2LoginActivity(Context context, String pkgName, Bundle args){
        Log.d(TAG, "[go2LoginActivity]");
        dumpStackIfDebug();
        assert(context != null);
        assert(!TextUtils.isEmpty(pkgName));
        final Intent intent = new Intent();
        intent.setComponent(new ComponentName(pkgName, cardLoginActivityName));
        if (args != null){
            intent.putExtras(args);
        }
        // Android refuses to start an activity from a non-Activity context, such as an Application
        // or Service, unless FLAG_ACTIVITY_NEW_TASK is set.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    
    /**
     * The server is asked whether the stored phone number may be changed before the change screen
     * opens. The screen's result returns to this activity under requestCode.
     */
    public static void checkAndChangePhoneNumber(final FragmentActivity activity, final int requestCode, final Bundle bundle){
        if (activity == null) return;
        // The progress dialog is shown before the request and dismissed on every callback path, so
        // the user cannot start a second check meanwhile.
        final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setContent("", false);
        progressDialog.show(activity.getSupportFragmentManager(),"changePhoneNumber");
        PostCheckChangePhoneNumber param = new PostCheckChangePhoneNumber();
        // The request carries the phone number and token currently held by LoginStore.
        param.cell = LoginStore.getPhone();
        param.ticket = LoginStore.getToken();
        LoginStore.getInstance().checkChangePhoneNumber(param, new RpcCallback<ResponseCheckChangePhoneNumber>() {
            @Override
            public void onSuccess(Object requestParameter, ResponseCheckChangePhoneNumber info) {
                progressDialog.dismiss();
                if (info!=null){
                    // errno 0 means the change is allowed. Any other value shows the server's own
                    // error text in a dialog, and a null response shows a generic error toast.
                    if (info.errno == 0){
                        startChangePhoneNumber(activity, requestCode, bundle);
                    } else {
                        showErrorDialog(activity, info.error);
                    }
                } else {
                    ToastHelper.showShortError(activity, "好像出问题了，请稍后再试。");
                }
            }

            @Override
            public void onFailure(Object requestParameter, Throwable reason) {
                progressDialog.dismiss();
                ToastHelper.showShortError(activity, "好像出问题了，请稍后再试。");
            }
        });
    }

    /**
     * Same flow for a fragment host; the change screen's result goes to the fragment's
     * onActivityResult.
     */
    public static void checkAndChangePhoneNumber(final Fragment fragment, final int requestCode, final Bundle bundle){
        if (fragment == null) return;
        final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setContent("", false);
        progressDialog.show(fragment.getFragmentManager(),"changePhoneNumber");
        PostCheckChangePhoneNumber param = new PostCheckChangePhoneNumber();
        param.cell = LoginStore.getPhone();
        param.ticket = LoginStore.getToken();
        LoginStore.getInstance().checkChangePhoneNumber(param, new RpcCallback<ResponseCheckChangePhoneNumber>() {
            @Override
            public void onSuccess(Object requestParameter, ResponseCheckChangePhoneNumber info) {
                // The response arrives asynchronously and the fragment may have been detached by
                // then. UI work is therefore guarded by isAdded, since getActivity can be null
                // after detachment.
                if (fragment.isAdded())
                    progressDialog.dismiss();
                if (info!=null){
                    if (info.errno == 0){
                        // No isAdded check is needed here because startChangePhoneNumber(Fragment,
                        // ...) does it itself.
                        startChangePhoneNumber(fragment, requestCode, bundle);
                    } else if (fragment.isAdded()){
                        showErrorDialog(fragment.getActivity(), info.error);
                    }
                } else{
                    if (fragment.isAdded())
                        ToastHelper.showShortError(fragment.getActivity(), "好像出问题了，请稍后再试。");
                }
            }

            @Override
            public void onFailure(Object requestParameter, Throwable reason) {
                if (fragment.isAdded()) {
                    progressDialog.dismiss();
                    ToastHelper.showShortError(fragment.getActivity(), "好像出问题了，请稍后再试。");
                }
            }
        });
    }

    /**
     * Builds a cancelable one-button info dialog showing msg; a null activity shows nothing.
     */
    private static void showErrorDialog(FragmentActivity activity, String msg){
        if (activity == null) return;
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(activity);
        builder.setIcon(AlertController.IconType.INFO);
        builder.setMessage(msg);
        builder.setCancelable(true);
        // The button gets an empty label, and tapping it only dismisses the dialog.
        builder.setPositiveButton("", new AlertDialogFragment.OnClickListener() {
            @Override
            public void onClick(AlertDialogFragment dialog, View which) {
                if (dialog != null){
                    dialog.dismiss();
                }
            }
        });
        AlertDialogFragment dialog = builder.create();
        dialog.show(activity.getSupportFragmentManager(),null);
    }

    /**
     * Started for a result so that requestCode comes back to the caller's onActivityResult. The
     * activity's own package is used as the component's package.
     */
    private static void startChangePhoneNumber(FragmentActivity activity, int requestCode, Bundle bundle){
        if (activity == null) return;
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(activity.getPackageName(), changePhoneNumberActivityName));
        if (bundle != null){
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    private static void startChangePhoneNumber(Fragment fragment, int requestCode, Bundle bundle){
        // isAdded is required before calling fragment.getActivity on the next lines, since a
        // detached fragment has no activity.
        if (fragment == null || !fragment.isAdded()) return;
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(fragment.getActivity().getPackageName(), changePhoneNumberActivityName));
        if (bundle != null){
            intent.putExtras(bundle);
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Logging out first clears the token, so the login screen opens for a fresh login even if a
     * session exists.
     */
    public static void go2LoginActivityByForce(Context context, String pkgName, Bundle args){
        Log.d(TAG, "[go2LoginActivityByForce]");
        dumpStackIfDebug();
        logout();
        go2LoginActivity(context, pkgName, args);
    }
    
    /**
     * setFlags replaces every flag on the intent. FLAG_ACTIVITY_NEW_TASK is added only afterwards,
     * so a non-Activity context still gets it even when flags is 0.
     */
    public static void go2LoginActivityWithFlags(Context context, int flags,
            String pkgName, Bundle args){
        Log.d(TAG, "[go2LoginActivityWithFlags]");
        dumpStackIfDebug();
        assert(context != null);
        assert(!TextUtils.isEmpty(pkgName));
        final Intent intent = new Intent();
        intent.setComponent(new ComponentName(pkgName, cardLoginActivityName));
        intent.setFlags(flags);
        if (args != null){
            intent.putExtras(args);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The login result is delivered to the activity's onActivityResult under requestCode.
     */
    public static void go2LoginActivityForResult(Activity activity, int requestCode, String pkgName, Bundle args){
        Log.d(TAG, "[go2LoginActivityForResult]");
        dumpStackIfDebug();
        assert(activity != null);
        assert(!TextUtils.isEmpty(pkgName));
        final Intent intent = new Intent();
        intent.setComponent(new ComponentName(pkgName, cardLoginActivityName));
        if (args != null){
            intent.putExtras(args);
        }
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * No NEW_TASK flag is added, since the fragment's host activity starts the screen.
     */
    public static void go2LoginActivityForResult(Fragment fragment, int requestCode, String pkgName, Bundle args){
        Log.d(TAG, "[go2LoginActivityForResult]");
        dumpStackIfDebug();
        assert(fragment != null);
        assert(!TextUtils.isEmpty(pkgName));
        final Intent intent = new Intent();
        intent.setComponent(new ComponentName(pkgName, cardLoginActivityName));
        if (args != null){
            intent.putExtras(args);
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the full-page login screen instead of the card one, with the same extras and NEW_TASK
     * rules as go2LoginActivity.
     */
    public static void go2LoginActivityForGuide(Context context, String pkgName, Bundle args){
        Log.d(TAG, "[go2LoginActivityForGuide]");
        assert(context != null);
        assert(!TextUtils.isEmpty(pkgName));
        final Intent intent = new Intent();
        intent.setComponent(new ComponentName(pkgName, fullPageLoginActivityName));
        if (args != null){
            intent.putExtras(args);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Always targets the context's own package, unlike the other launchers that take pkgName.
     */
    public static void go2LoginActivityForDriver(Context context, DriverLoginParam param){
        Log.d(TAG, "[go2LoginActivityForDriver]");
        final Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), driverLoginActivityName));
        final Bundle bundle = new Bundle();
        // The bundle is attached only when param is non-null. The driver screen then finds the
        // param under "key_driver_login_param", which must match what that screen reads.
        if (param != null) {
            bundle.putSerializable("key_driver_login_param", param);
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    
    /**
     * Passes a null bundle and a null listener, so the caller learns of the result only through
     * KD-token listeners registered with addKDTokenListener.
     */
    public static void fetchKDToken(Context activity, String accessKey, String kdToken){
        Log.d(TAG, "[fetchKDToken]");
        dumpStackIfDebug();
        LoginStore.getInstance().fetchKdTokenWithBundle(activity, accessKey, kdToken, (Bundle) null, (ResponseListener) null);
    }
    
    /**
     * Every add and remove pair here delegates to LoginStore, which owns the listener collections.
     * Callers should remove what they add, so the store does not keep holding them.
     */
    public static void addLoginListener(LoginListeners.LoginListener loginListener){
        LoginStore.getInstance().addLoginListener(loginListener);
    }
    
    public static void removeLoginListener(LoginListeners.LoginListener loginListener){
        LoginStore.getInstance().removeLoginListener(loginListener);
    }
    
    public static void addUserInfoListener(LoginListeners.UserInfoListener userInfoListener){
        LoginStore.getInstance().addUserInfoListener(userInfoListener);
    }
    
    public static void removeUserInfoListener(LoginListeners.UserInfoListener userInfoListener){
        LoginStore.getInstance().removeUserInfoListener(userInfoListener);
    }
    
    public static void addTokenListener(LoginListeners.TokenListener tokenListener){
        LoginStore.getInstance().addTokenListener(tokenListener);
    }
    
    public static void removeTokenListener(LoginListeners.TokenListener tokenListener){
        LoginStore.getInstance().removeTokenListener(tokenListener);
    }
    
    public static void addTmpTokenListener(LoginListeners.TmpTokenListener tmpTokenListener){
        LoginStore.getInstance().addTmpTokenListener(tmpTokenListener);
    }
    
    public static void removeTmpTokenListener(LoginListeners.TmpTokenListener tmpTokenListener){
        LoginStore.getInstance().removeTmpTokenListener(tmpTokenListener);
    }
    
    public static void addKDTokenListener(LoginListeners.KDTokenListener kdTokenListener){
        LoginStore.getInstance().addKdTokenListener(kdTokenListener);
    }
    
    public static void removeKDTokenListener(LoginListeners.KDTokenListener kdTokenListener){
        LoginStore.getInstance().removeKdTokenListener(kdTokenListener);
    }

    /**
     * Despite the "add" name, this and addLoginFinishListener call LoginStore setters rather than
     * add methods.
     */
    public static void addFurtherAuthListener(FurtherAuthListener furtherAuthListener) {
        LoginStore.getInstance().setFurtherAuthListener(furtherAuthListener);
    }

    public static void addLoginFinishListener(LoginFinishListener loginFinishListener) {
        LoginStore.getInstance().setLoginFinishListener(loginFinishListener);
    }

    public static String getPhone(){
        return LoginStore.getPhone();
    }
    
    /**
     * Falls back to "+86" when the store holds no code, so callers never get null or an empty
     * string from here.
     */
    public static String getCountryCode(){
        
        String countryCode = LoginStore.getCountryCode();
        if(TextUtils.isEmpty(countryCode)){
            countryCode = "+86";
        }
        return countryCode;
    }
    
    /**
     * 保存手机号
     */
    public static void savePhoneNumber(String phone){
        
        // The phone is written both to LoginStore and to PhoneUtils. The country is always set to
        // +86 and ECountryCode.CHINA, whatever number is passed.
        LoginStore.setPhone(phone);
        LoginStore.setCountryCode("+86");
        
        PhoneUtils.savePhone(phone);
        PhoneUtils.setCountryCode(ECountryCode.CHINA);
    }
    
    public static String getTokenOrLogin(Context activity, LoginListeners.TokenListener tokenListener){
        // With a null activity or listener it returns null and does nothing else: no logout and no
        // screen.
        if (activity == null || tokenListener == null){
            return null;
        }
        synchronized (lock){
            String token = getToken();
            // shouldForceLogin returns false, so any non-empty token is returned at once.
            if(!TextUtils.isEmpty(token) && !shouldForceLogin()){
                return token;
            }
            
            // Without a token it logs out, registers tokenListener and opens the login screen in
            // the caller's own package, then returns null. The token later reaches the caller only
            // through that listener.
            logout();
            addTokenListener(tokenListener);
            go2LoginActivity(activity, activity.getPackageName(), (Bundle) null);
            return null;
        }
    }

    public static void fetchUserInfo(ResponseListener<UserInfo> listener){
        // When not logged in, nothing is requested and the listener is never called.
        if (isLoggedIn()) {
            LoginStore.fetchUserInfo(listener);
        }
    }

    public static void setTimeout(long timeout){
        LoginFacade.timeout = timeout;
    }

    /**
     * Starts LoginStore's temporary-token refresh; no login info is written by this method itself.
     */
    public static void persistLoginInfo(Context context){
        LoginStore.startTmpTokenRefresh(context);
    }
    
    /**
     * Always false here, which makes getTokenOrLogin depend only on whether a token exists.
     */
    public static boolean shouldForceLogin() {
        return false;
    }
    
    public static String getToken() {
        return LoginStore.getToken();
    }
    
    public static String getUserId() {
        return LoginStore.getUid();
    }
    
    public static String getSessionId() {
        return LoginStore.getPid();
    }
    
    public static UserInfo getUserInfo(){
        return LoginStore.getUserInfo();
    }
    
    /**
     * These getters map to differently named store fields: refresh token to TmpToken, access key
     * to KdToken, KD token to KdPid, tmp token to RecoveryKey and session id to Pid. Change them
     * with care, because callers rely on the names shown here.
     */
    public static String getRefreshToken(){
        return LoginStore.getTmpToken();
    }
    
    public static void setUserInfo(UserInfo userInfo){
        LoginStore.setUserInfo(userInfo);
    }
    
    public static String getAccessKey() {
        return LoginStore.getKdToken();
    }
    
    @Deprecated
    public static void requestKDToken(KDTokenCallback<ResponseInfo> callback){
        // Delegates to LoginStore with its default KD-token request settings.
        LoginStore.fetchKdTokenWithDefaults(callback);
    }
    
    public static String getKDToken() {
        return LoginStore.getKdPid();
    }
    
    public static String getTmpToken() {
        return LoginStore.getRecoveryKey();
    }
    
    public static void refreshTokens(){
        // Clears only the recovery key that getTmpToken returns; no other token is touched.
        LoginStore.clearRecoveryKey();
    }
    
    public static void fetchResponseInfo(Context context, ResponseListener<ResponseInfo> listener) {
        // The refresh is sent only when logged in, using the current token; otherwise the listener
        // is never called.
        if (isLoggedIn()) {
            LoginStore.getInstance().refreshToken(context, getToken(), listener);
        }
    }
    
    public static boolean isFirstLogin(){
        // The stored login-way option is compared with the literal "1".
        return LoginStore.getLoginWayOption().equals("1");
    }

    // Captures the current call stack into a string when dev mode is on.
    private static void printStackTraceIfDevMode() {
        if (LoginAPI.isDevMode()) {
            Exception ex = new Exception("");
            StringWriter writer = new StringWriter();
            ex.printStackTrace(new PrintWriter(writer));
        }
    }

    private static void dumpStackIfDebug() {
    }
}
