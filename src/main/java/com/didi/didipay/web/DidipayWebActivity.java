/*
 * Hosts an H5 payment page in a web view and exposes native features to its JavaScript through
 * named bridge functions. onCreate reads the serialized page parameters from the intent, then sets
 * up the enter animation, status-bar offset, title bar, web view and bridge registrations,
 * screenshot protection and two listeners; if the parameters are missing it stops after inflating
 * the layout. Each bridge either returns a JSONObject at once or answers later through its stored
 * callback, usually wrapping the outcome as a code/msg/data object. Final outcomes go to the page
 * SDK's shared callback when one is registered, and otherwise to setResult codes. finish() reports
 * a cancel if that callback has not completed. The willTaken flag, signTag and the keyboard bridge
 * are state shared between bridge calls, the back button and the event-bus listener.
 */
package com.didi.didipay.web;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.basic.android.toast.ToastCompat;
import com.didi.aoe.core.callback.InitCallback;
import com.didi.aoe.ocr.OcrManager;
import com.didi.cardscan.CardScanResult;
import com.didi.cardscan.DidiCardScanner;
import com.didi.cardscan.ScanCallback;
import com.didi.cardscan.permission.PermissionUtils;
import com.didi.commoninterfacelib.statusbar.StatusBarUtil;
import com.didi.didipay.R;
import com.didi.didipay.pay.DidipayApi;
import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.IBizParam;
import com.didi.didipay.pay.biometric.AuthCallback;
import com.didi.didipay.pay.biometric.AuthController;
import com.didi.didipay.pay.biometric.FingerprintAuthenticator;
import com.didi.didipay.pay.eventbus.DidipayEventBus;
import com.didi.didipay.pay.model.DidipayWebCallbackModel;
import com.didi.didipay.pay.model.WebViewModel;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.model.pay.DidipayWebParams;
import com.didi.didipay.pay.model.pay.PageType;
import com.didi.didipay.pay.util.AppInfoUtils;
import com.didi.didipay.pay.util.BiometricChecker;
import com.didi.didipay.pay.util.CommonParamsProvider;
import com.didi.didipay.pay.util.DidipayRiskUtil;
import com.didi.didipay.pay.util.ContextUtils;
import com.didi.didipay.pay.util.DebugLog;
import com.didi.didipay.pay.util.DidiPayApolloUtils;
import com.didi.didipay.pay.util.DidipayTransUtil;
import com.didi.didipay.pay.util.CameraPermissionHelper;
import com.didi.didipay.pay.util.RavenTracker;
import com.didi.didipay.pay.util.DidipaySMUtils;
import com.didi.didipay.pay.util.ScreenshotUtils;
import com.didi.didipay.pay.util.DidipayUrlUtils;
import com.didi.didipay.web.hybird.DidipayWebView;
import com.didi.didipay.web.hybird.callback.DecryptCallback;
import com.didi.didipay.web.hybird.callback.EncryptCallback;
import com.didi.didipay.web.hybird.callback.VerifyResultHandler;
import com.didi.didipay.web.hybird.config.DidipayBridgeModule;
import com.didi.didipay.web.hybird.config.DidipayCallbackFunction;
import com.didi.didipay.web.hybird.config.DidipayJSBridgeAdapter;
import com.didi.didipay.web.widget.RightItemView;
import com.didi.onehybrid.FusionWebActivity;
import com.didi.sdk.util.HandlerUtils;
import com.didi.security.wireless.adapter.WsgAdapter;
import com.didi.unifylogin.api.LoginManager;
import com.didichuxing.diface.DiFaceLauncher;
import com.didichuxing.diface.DiFaceParam;
import com.didichuxing.diface.config.DiFaceConfigBuilder;
import com.didichuxing.diface.core.DiFaceResult;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.backend.AppStateMonitor;
import com.didichuxing.security.safecollector.AppInfoUtil;
import com.google.gson.Gson;
import com.valrelin.function.container.MFEBaseActivity;
import com.valrelin.function.params.CommonParams;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 嵌入H5页面
 */
public class DidipayWebActivity extends MFEBaseActivity {
    /**
     * Result code for success outcomes. ForgetPwdCallback uses this constant, while
     * BindCardCallback and CloseWebView pass the same 131074 as a literal, next to 131073, 131075
     * and 131076 for their other branches.
     */
    public static final int RESULT_SUCCESS = 131074;

    /**
     * Bridge names reported by the isSupport and getAllSupport bridges. The static block at the
     * end of the class fills it, separately from the registrations in initWebView, so a new bridge
     * has to be added in both places by hand.
     */
    private static final Map<String, Boolean> SUPPORTED_BRIDGES = new HashMap<>();

    /**
     * Set in initWebView and used by bridges for evaluateJavascript, loadUrl, history navigation
     * in goBack and page capture.
     */
    private DidipayWebView webView;
    //title 相关
    private LinearLayout titleBackView;
    /**
     * Emptied and refilled on each setRightButtons call; a button's position in this layout is the
     * index reported to JS when it is clicked.
     */
    private LinearLayout rightButtonsLayout;
    /**
     * Starts with the extInfo "title" (or empty) and is overwritten by each setWebTitle call.
     */
    private TextView titleText;
    private TextView titleLine;//分隔线
    private View offsetView;//撑开statusbar
    /**
     * Hidden together with the separator line for TRANSPARENT pages.
     */
    private RelativeLayout titleContentLayout;

    /**
     * Login token read once in onCreate. It is returned as "ticket" by getUserInfo and
     * getNativeData, and passed to password verification, the security keyboard, face recognition
     * and native web pages.
     */
    private String token;
    /**
     * Read from the intent in onCreate; every init method dereferences it, so none of them run
     * when it is null.
     */
    private DidipayWebParams webParams;
    //是否由H5接管返回
    private boolean willTaken = false;
    /**
     * goBack calls this bridge's stored callback with code 0 instead of navigating when JS has set
     * willTaken through registerBackListener.
     */
    private RegisterBackListener backListener;//back按键监听
    /**
     * Created in initWebView; messageListener hands keyboard events to it so they reach the JS
     * callback of the last callSecurityKeyboard call.
     */
    private CallSecurityKeyboard securityKeyboardListener;//安全键盘
    /**
     * Kept so onActivityResult can answer the JS call that opened the third-party page.
     */
    private OpenThirdpartH5Page openThirdpartListener;//打开第三方H5
    /**
     * Taken from the page SDK in onCreate and dropped in onDestroy. While it is non-null, the
     * outcome bridges report to it instead of calling setResult.
     */
    private DidipayPageSDK.StatefulCallBack payCallBack;
    /**
     * Held in a field so the failure path of requestBioVerify can cancel it; each requestBioVerify
     * call replaces it.
     */
    private AuthController bioVerifier;// 指纹/面容解锁验证
    /**
     * Random UUID made on each keyboard "create" and added to every later "message" payload. It
     * stays null until the first create.
     */
    private String signTag;

    /**
     * The setup order matters: initOffsetView runs before initTitleBar, which hides the same
     * offset view again for transparent pages. registerMessageListener runs after initWebView,
     * which creates the keyboard bridge that the listener forwards to.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only API 26 gets an unspecified orientation; every other level is locked to portrait.
        if (VERSION.SDK_INT == VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.didipay_web_activity);
        // A missing or wrong extra yields null, and the early return below then leaves all views,
        // bridges and listeners uninitialised.
        webParams = (DidipayWebParams) getIntent().getSerializableExtra("didipay_extra_key_model");
        if (webParams == null) {
            return;
        }

        // Read once; later changes in the page SDK are not seen, and onDestroy clears both this
        // field and the SDK's copy.
        payCallBack = DidipayPageSDK.getCallBack();
        token = LoginManager.getInstance().getToken();
        initOcr();//预加载
        applyEnterAnimation();
        initOffsetView();
        initTitleBar();
        initWebView();
        initSecureFlag();
        // Listeners registered here are removed in onDestroy, so registration and removal stay
        // paired one to one.
        registerMessageListener();
        registerAppStateListener2();
    }

    /**
     * Creates a short-lived OCR manager on the activity context only to warm up OCR; the instance
     * is not kept.
     */
    private void initOcr() {
        OcrManager ocr = new OcrManager(this);
        ocr.preload();
    }

    /**
     * Returns the extInfo "presentMode" when it is non-empty, otherwise "1". For example,
     * {"presentMode":"0"} gives "0", and a missing key or "" gives "1". Enter and exit animations
     * both read it, so a page leaves the way it came in.
     */
    private String getPresentMode() {
        // Default "1" means a slide from the right when the page does not say otherwise.
        String presentMode = "1";
        if (null != webParams && null != webParams.extInfo) {
            String mode = webParams.extInfo.get("presentMode");
            if (!TextUtils.isEmpty(mode) && null != mode) {
                presentMode = mode;
            }
        }
        return presentMode;
    }

    /**
     * 设置 webview 显示的动画效果
     */
    private void applyEnterAnimation() {
        // "0" slides in from the bottom, "1" from the right, and "2" turns the animation off; any
        // other value leaves the system default.
        String presentMode = getPresentMode();
        switch (presentMode) {
            case "0":
                overridePendingTransition(R.anim.didipay_anim_bottom_in, 0);
                break;
            case "1":
                overridePendingTransition(R.anim.didipay_anim_right_in, 0);
                break;
            case "2":
                overridePendingTransition(0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * 设置 webview 关闭的动画效果
     */
    private void applyExitAnimation() {
        // Mirrors the enter switch and is called from finish() before super.finish(), so the
        // chosen exit transition applies to this close.
        String presentMode = getPresentMode();
        switch (presentMode) {
            case "0":
                overridePendingTransition(0, R.anim.didipay_anim_bottom_out);
                break;
            case "1":
                overridePendingTransition(0, R.anim.didipay_anim_right_out);
                break;
            case "2":
                overridePendingTransition(0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * 状态栏高度相关，6.0版本之后替换状态栏颜色
     */
    private void initOffsetView() {
        // The default 1 is a marker. On API 23 and above, 1 is replaced by the real status-bar
        // height with a white bar, and any other parsed value is used as the height in pixels with
        // a translucent bar. Below API 23, the value is used as is, so the default gives a 1-pixel
        // view.
        offsetView = findViewById(R.id.didipay_web_activity_offset);
        // A missing "page_topOffset" makes Integer.valueOf throw NumberFormatException; it is
        // caught and the marker 1 is kept. For example, "0" on API 23 and above collapses the
        // offset view to 0 px under a translucent status bar.
        int topOffset = 1;
        if (null != webParams && webParams.extInfo != null) {
            try {
                topOffset = Integer.valueOf(webParams.extInfo.get("page_topOffset"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (VERSION.SDK_INT >= VERSION_CODES.M) {
            if (topOffset == 1) {
                topOffset = ContextUtils.getStatusBarHeight(this);
                offsetView.setBackgroundResource(R.color.color_FFFFFF);
                StatusBarUtil.setStatusBarColor(this, true, getResources().getColor(R.color.color_FFFFFF));
            } else {
                StatusBarUtil.setStatusBarTranslucent(this, true);
            }
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, topOffset);
        offsetView.setLayoutParams(params);

        // Transparent pages drop the offset entirely, whatever height was computed above.
        if (webParams.pageType == PageType.TRANSPARENT) {
            offsetView.setVisibility(View.GONE);
        }
    }

    /**
     * 页面标题栏，包括文字和点击事件
     */
    private void initTitleBar() {
        // The title is cleared first so the layout's own text never shows; the extInfo "title"
        // replaces it only when non-empty.
        titleBackView = findViewById(R.id.didipay_web_activity_title_back);
        rightButtonsLayout = findViewById(R.id.didipay_web_activity_right);
        titleContentLayout = findViewById(R.id.didipay_title_content_layout);
        titleLine = findViewById(R.id.didipay_web_activity_line);
        titleText = findViewById(R.id.didipay_web_activity_title_text);
        titleText.setText("");
        if (null != webParams && webParams.extInfo != null) {
            String title = webParams.extInfo.get("title");
            if (!TextUtils.isEmpty(title)) {
                titleText.setText(title);
            }
        }

        // The title back arrow shares goBack with the hardware back key, so both follow the same
        // willTaken and history rules.
        titleBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });

        // Transparent pages show no title chrome at all; the offset view is hidden here again as
        // well as in initOffsetView.
        if (webParams.pageType == PageType.TRANSPARENT) {
            offsetView.setVisibility(View.GONE);
            titleContentLayout.setVisibility(View.GONE);
            titleLine.setVisibility(View.GONE);
        }
    }

    /**
     * 支付页面使用安全键盘，需要页面防截取
     */
    private void initSecureFlag() {
        // The check uses only the initial url; pages loaded later in the same web view keep
        // whatever flag was set here.
        if (DidipayUrlUtils.forbidScreenshot(webParams.url)) {
            //设置Activity不可截屏
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * webView绑定、显示、hybrid相关能力的实现和注入
     */
    private void initWebView() {
        // With an empty url the method returns before any bridge is registered or any page is
        // loaded, so the activity shows an empty web view.
        webView = findViewById(R.id.didipay_web_acitivity_webview);
        if (TextUtils.isEmpty(webParams.url)) {
            return;
        }
        if (webParams.pageType == PageType.TRANSPARENT) {
            // Colour 0 is fully transparent, so the activity below shows through for TRANSPARENT
            // pages.
            webView.setBackgroundColor(0);
            webView.reset();
        }
        // 添加hybrid层
        DidipayJSBridgeAdapter.export("didipay_DidiBridgeAdapter", DidipayBridgeModule.class);
        // Each string is the name JS calls. The bridge module must already be exported above,
        // because getBridgeModule looks up that exported instance.
        getBridgeModule().addFunction("bindCardCallback", new BindCardCallback());
        getBridgeModule().addFunction("forgetPwdCallback", new ForgetPwdCallback());
        getBridgeModule().addFunction("setUserinterfaceDisabled", new SetUserInterfaceDisabled());
        getBridgeModule().addFunction("getNativeData", new GetNativeData());
        getBridgeModule().addFunction("getSystemInfo", new GetSystemInfo());
        getBridgeModule().addFunction("getLocationInfo", new GetLocationInfo());
        getBridgeModule().addFunction("getUserInfo", new GetUserInfo());
        getBridgeModule().addFunction("setWebTitle", new SetWebTitle());
        getBridgeModule().addFunction("faceRecognize", new FaceRecognize());
        getBridgeModule().addFunction("openContainerWebView", new OpenContainerWebView());
        // Bridges that other code must reach later (back handling, activity results, keyboard
        // events) are stored in fields before they are registered.
        backListener = new RegisterBackListener();
        getBridgeModule().addFunction("registerBackListener", backListener);

        openThirdpartListener = new OpenThirdpartH5Page();
        getBridgeModule().addFunction("openThirdpartH5Page", openThirdpartListener);
        getBridgeModule().addFunction("verifyPayPwdCallback", new VerifyPayPwdCallback());
        getBridgeModule().addFunction("closeWebView", new CloseWebView());
        getBridgeModule().addFunction("verifyPayPassword", new VerifyPayPassword());
        getBridgeModule().addFunction("openNativeWebPage", new OpenNativeWebPage());
        getBridgeModule().addFunction("setRightButtons", new SetRightButtons());
        getBridgeModule().addFunction("ocrRecognizeBankCard", new OcrRecognizeBankCard());
        getBridgeModule().addFunction("isSupportOCRRecognizeBankCard", new IsSupportOcrRecognize());
        getBridgeModule().addFunction("isSupport", new IsSupport());
        getBridgeModule().addFunction("getAllSupport", new GetAllSupport());
        getBridgeModule().addFunction("getBioVerifyInfo", new GetBioVerifyInfo());//是否支持生物识别验证
        getBridgeModule().addFunction("requestBioVerify", new RequestBioVerify());
        getBridgeModule().addFunction("hasInstalledCMBApp", new HasInstalledCmbApp());//检测是否安装指定App
        getBridgeModule().addFunction("getCurPageScreenshot", new GetCurPageScreenshot());//滴滴支付sdk当前页面截屏功能
        getBridgeModule().addFunction("getMfeDataInfo", new GetMfeDataInfo());
        securityKeyboardListener = new CallSecurityKeyboard();
        getBridgeModule().addFunction("callSecurityKeyboard", securityKeyboardListener);
        getBridgeModule().addFunction("encryptSecurityL3Data", new EncryptSecurityL3Data());
        getBridgeModule().addFunction("decryptSecurityL3Data", new DecryptSecurityL3Data());
        getBridgeModule().addFunction("getNativeApolloStrategies", new GetApolloStrategies());
        getBridgeModule().addFunction("hasPermissions", new HasPermissions());
        getBridgeModule().addFunction("hasOcrPermission", new HasOcrPermission());
        getBridgeModule().addFunction("requestOcrPermission", new RequestOcrPermission());
        getBridgeModule().addFunction("refreshPublicKey", new RefreshPublicKey());
        getBridgeModule().addFunction("wsgCollect", new WsgCollect());

        //加载h5页面
        String url = resolveUrl(webParams.url);
        // The page loads only after every bridge function has been added, so calls made while the
        // page loads find their handlers.
        webView.loadUrl(url);
    }

    protected String resolveUrl(String originUrl) {
        int paramsIndex = originUrl.indexOf('?');
        int hashIndex = originUrl.indexOf('#');
        // The placeholder round trip assumes "$$" does not already occur in the url, since every
        // "$$" is turned back into "#/".
        if (paramsIndex != -1 && hashIndex != -1 && hashIndex < paramsIndex) {
            String tempUrl = originUrl.contains("#/") ? originUrl.replace("#/", "$$") : originUrl;
            String resultUrl = processUrl(tempUrl);
            String resolvedUrl = resultUrl.contains("$$") ? resultUrl.replace("$$", "#/") : resultUrl;
            return resolvedUrl;
        } else if (hashIndex != -1) {
            String mark = originUrl.substring(hashIndex);
            String resultUrl = processUrl(originUrl.substring(0, hashIndex));
            return resultUrl + mark;
        } else {
            String resultUrl = processUrl(originUrl);
            return resultUrl;
        }
    }

    /**
     * Returns its input unchanged, so resolveUrl's output equals its input in every branch.
     */
    private String processUrl(String url) {
        return url;
    }

    /**
     * The cast is valid only after initWebView has exported the module; the instance is looked up
     * again on every call.
     */
    private DidipayBridgeModule getBridgeModule() {
        return (DidipayBridgeModule) webView.getExportModuleInstance(DidipayBridgeModule.class);
    }

    /**
     * Supplies the base container's id hook with a fixed string.
     */
    @Override
    public String getRavenId() {
        return "1193";
    }

    /**
     * 注册App状态监听，应用进入后台时给出提示
     */
    private void registerAppStateListener2() {
        // Added in onCreate and removed in onDestroy, so the background toast stops once the
        // activity is destroyed.
        AppStateMonitor.getInstance().registerAppStateListener(appStateListener);
    }

    private void unregisterAppStateListener2() {
        AppStateMonitor.getInstance().unregisterAppStateListener(appStateListener);
    }

    /**
     * Only the background transition matters here; the foreground callback is left empty on
     * purpose.
     */
    private final AppStateMonitor.AppStateListener appStateListener = new AppStateMonitor.AppStateListener() {
        @Override
        public void onInForeground() {
        }

        // Shows a short toast each time the whole app goes to the background while this page is
        // alive.
        @Override
        public void onInBackground() {
            ToastCompat.show(Toast.makeText(DidipayWebActivity.this, "应用已进入到后台", Toast.LENGTH_SHORT));
        }
    };

    /**
     * 接收 hummerMessageSocket 事件，将安全键盘的结果通过 callSecurityKeyboard 的回调返回给 JS
     */
    private final DidipayEventBus.EventListener<Object> messageListener = new DidipayEventBus.EventListener<Object>() {
        @Override
        public void onEvent(String eventName, Object object) {
            // The event value is cast to String, so a non-String payload on this channel throws
            // ClassCastException.
            String value = (String) object;
            securityKeyboardListener.onKeyboardCallback(value);
        }
    };

    /**
     * Channel name must match the one the keyboard side posts to; unregisterMessageListener
     * removes the same listener from the same name.
     */
    private void registerMessageListener() {
        DidipayEventBus.getInstance().register("hummerMessageSocket", messageListener);
    }

    private void unregisterMessageListener() {
        DidipayEventBus.getInstance().unregister("hummerMessageSocket", messageListener);
    }

    /**
     * Routes the hardware back key through goBack instead of the default finish.
     */
    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Transparent pages ignore back entirely and only log. When JS has set willTaken, the back
     * listener's callback gets (0, null) and the page stays open, or the page closes if no
     * callback is held. Otherwise the web view goes back in its history, or the activity finishes
     * when there is none.
     */
    public void goBack() {
        if (webParams.pageType == PageType.TRANSPARENT) {
            Log.d("DidipayWebActivity", "doBack");
        } else {
            // willTaken is set by the registerBackListener bridge and stays in effect until JS
            // sends another value.
            if (willTaken) {
                if (null != backListener && backListener.getCallback() != null) {
                    backListener.getCallback().onCallBack(0, null);
                } else {
                    finish();
                }
            } else {
                // History navigation keeps the activity open; finish only runs from the first page
                // loaded.
                if (null != webView && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * Used by ForgetPwdCallback together with setResult, so the outcome reaches a registered SDK
     * callback as well as the launching activity's result.
     */
    private void notifyComplete(DDPSDKCode resultCode, String message, Map<String, String> info) {
        if (null != payCallBack) {
            payCallBack.onComplete(resultCode, message, info);
        } else {
            new Gson().toJson(info);
        }
    }

    /**
     * Checks only the prefix: any non-empty string starting with "http", which includes "https",
     * passes.
     */
    private boolean isHttpUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"));
    }

    /**
     * Answers the JS call that opened the third-party page. The request code is not checked, so
     * every activity result is reported the same way. Success needs RESULT_OK, non-null data and a
     * "close_page_code" extra of 10001; these keys and values match the WebViewModel built in
     * OpenThirdpartH5Page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When openThirdpartH5Page was never registered, the function is null and sendResult sends
        // nothing.
        DidipayCallbackFunction function1 = openThirdpartListener == null ? null : openThirdpartListener.getCallback();
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // A missing extra reads as 0, which counts as failure like any value other than
                // 10001.
                int code = data.getIntExtra("close_page_code", 0);
                if (code == 10001) {
                    String result = data.getStringExtra("result_data");
                    sendResult(DDPSDKCode.DDPSDKCodeSuccess, getResources().getString(R.string.didipay_result_success), result, function1);
                } else {
                    sendResult(DDPSDKCode.DDPSDKCodeFail, getResources().getString(R.string.didipay_result_fail), null, function1);
                }
            } else {
                sendResult(DDPSDKCode.DDPSDKCodeFail, getResources().getString(R.string.didipay_result_fail), null, function1);
            }
        } else {
            sendResult(DDPSDKCode.DDPSDKCodeFail, getResources().getString(R.string.didipay_result_fail), null, function1);
        }
    }

    /**
     * The exit transition is set before super.finish() so it applies to this close. An SDK
     * callback that has not completed gets a cancel, so the caller always receives exactly one
     * outcome even when the user simply leaves.
     */
    @Override
    public void finish() {
        applyExitAnimation();
        // isCompleted guards against a second report after a bridge such as bindCardCallback has
        // already completed the callback.
        if (null != payCallBack && !payCallBack.isCompleted()) {
            payCallBack.onComplete(DDPSDKCode.DDPSDKCodeCancel, getResources().getString(R.string.didipay_result_cancel), null);
        }
        super.finish();
    }

    /**
     * Removes the app-state listener, drops the SDK callback, tells screenshot listeners the page
     * is gone, then removes the keyboard listener, all before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        unregisterAppStateListener2();
        // Clearing both the field and the SDK's static copy keeps a stale callback from reaching
        // the next page.
        payCallBack = null;
        DidipayPageSDK.clearCallBack();
        // Posts false on the screen-shot event after the page closes, so listeners on that event
        // receive a final false.
        DidipayEventBus.getInstance().post("didipay_event_screen_shot", false);
        unregisterMessageListener();
        super.onDestroy();
    }

    /**
     * Builds {"code", "msg", "data"} and answers with first argument 0; org.json's put with a null
     * value removes the key, so "data" is missing when info is null. The code passes 0 for
     * callbacks that can fire more than once (keyboard results, back presses, right-button
     * clicks), and a null function sends nothing.
     */
    private void sendSilentResult(DDPSDKCode resultCode, String message, Object info, DidipayCallbackFunction function) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("code", resultCode.getCode());
            obj.put("msg", message);
            obj.put("data", info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (null != function) {
            function.onCallBack(0, obj);
        }
    }

    /**
     * Same payload as sendSilentResult but answers with first argument 1. For example, (Success,
     * "ok", null, fn) calls fn.onCallBack(1, {"code": <success code>, "msg": "ok"}).
     */
    private void sendResult(DDPSDKCode resultCode, String message, Object info, DidipayCallbackFunction function) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("code", resultCode.getCode());
            obj.put("msg", message);
            obj.put("data", info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (null != function) {
            function.onCallBack(1, obj);
        }
    }

    /**
     * 绑卡结果回调
     */
    class BindCardCallback extends DidipayBridgeModule.BridgeFunction {
        /**
         * Maps the JS "result" to an outcome and closes the page. With an SDK callback: 0 is
         * Cancel, 1 is Fail on SIGNCARD pages and Success elsewhere, 2 is Success, 3 is Fail, and
         * anything else is Unknow. Without one, the same cases set 131073, 131075 or 131074,
         * 131074, 131075 and 131076. Null params return without closing.
         */
        @Override
        public JSONObject call(JSONObject params) {
            if (null == params) return null;
            // A missing "result" reads as 0, so the page reports Cancel.
            int result = params.optInt("result");
            String msg = params.optString("msg");
            // The callback path returns early, so setResult below runs only when no SDK callback
            // exists.
            if (payCallBack != null) {
                if (result == 0) {
                    payCallBack.onComplete(DDPSDKCode.DDPSDKCodeCancel, msg, null);
                } else if (result == 1) {
                    if (webParams.pageType == PageType.SIGNCARD) {
                        payCallBack.onComplete(DDPSDKCode.DDPSDKCodeFail, msg, null);
                    } else {
                        payCallBack.onComplete(DDPSDKCode.DDPSDKCodeSuccess, msg, null);
                    }
                } else if (result == 2) {
                    payCallBack.onComplete(DDPSDKCode.DDPSDKCodeSuccess, msg, null);
                } else if (result == 3) {
                    payCallBack.onComplete(DDPSDKCode.DDPSDKCodeFail, msg, null);
                } else {
                    payCallBack.onComplete(DDPSDKCode.DDPSDKCodeUnknow, msg, null);
                }
                finish();
                return null;
            }
            // Same case order as the callback branch, so each JS value means the same outcome on
            // both paths.
            switch (result) {
                case 0:
                    setResult(131073);
                    break;
                case 1:
                    if (webParams.pageType == PageType.SIGNCARD) {
                        setResult(131075);
                    } else {
                        setResult(131074);
                    }
                    break;
                case 2:
                    setResult(131074);
                    break;
                case 3:
                    setResult(131075);
                    break;
                default:
                    setResult(131076);
                    break;
            }
            finish();
            return null;
        }
    }

    //关闭webview的callback
    class CloseWebView extends DidipayBridgeModule.BridgeFunction {
        /**
         * Reports the outcome from JS and always closes, even for null params; in that case no
         * result is set and finish() sends its cancel if a callback is pending. The numbering
         * differs from bindCardCallback: here 0 is Unknow, 1 Cancel, 2 Success and 3 Fail.
         */
        @Override
        public JSONObject call(JSONObject params) {
            if (null != params) {
                int result = params.optInt("code");
                String msg = params.optString("msg");
                JSONObject info = params.optJSONObject("data");
                if (null != payCallBack) {
                    // The JSON "data" is turned into the callback's extra-info map.
                    payCallBack.onComplete(mapResultCode(result), msg, DidipayTransUtil.getExtInfo(info));
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("extraData", info != null ? info.toString() : null);
                    // Without an SDK callback, "data" travels as the "extraData" string extra with
                    // the codes 131076, 131073, 131074, 131075 and 131076.
                    switch (result) {
                        case 0:
                            setResult(131076, intent);
                            break;
                        case 1:
                            setResult(131073, intent);
                            break;
                        case 2:
                            setResult(131074, intent);
                            break;
                        case 3:
                            setResult(131075, intent);
                            break;
                        default:
                            setResult(131076, intent);
                            break;
                    }
                }
            }
            finish();
            return null;
        }

        /**
         * Same mapping as the switch below it. For example, 2 gives Success here and 131074 in
         * setResult.
         */
        private DDPSDKCode mapResultCode(int code) {
            switch (code) {
                case 1:
                    return DDPSDKCode.DDPSDKCodeCancel;
                case 2:
                    return DDPSDKCode.DDPSDKCodeSuccess;
                case 3:
                    return DDPSDKCode.DDPSDKCodeFail;
                default:
                    return DDPSDKCode.DDPSDKCodeUnknow;
            }
        }
    }

    /**
     * 刷新公钥
     */
    private static class RefreshPublicKey extends DidipayBridgeModule.BridgeFunction {
        /**
         * The handler is not kept; all work, including answering JS through the passed callback,
         * is left to its constructor.
         */
        @Override
        public JSONObject call(JSONObject params) {
            // params and the callback are passed on unchecked, so null params reach the handler as
            // they are.
            new VerifyResultHandler(params, getCallback());
            return null;
        }
    }

    /**
     * 获取安全策略开关，通过didipay_security_strategy字段返回
     */
    private static class GetApolloStrategies extends DidipayBridgeModule.BridgeFunction {
        /**
         * Answers at once with the current security-strategy switch under
         * "didipay_security_strategy"; any exception returns null.
         */
        @Override
        public JSONObject call(JSONObject params) {
            try {
                JSONObject result = new JSONObject();
                result.put("didipay_security_strategy", DidiPayApolloUtils.getSecurityStatus());
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * 加密数据，结果通过回调返回
     */
    class EncryptSecurityL3Data extends DidipayBridgeModule.BridgeFunction {
        /**
         * Fetches the real parameters from the page by their key and answers through
         * EncryptCallback when the script result comes back. A missing "paramsKey" or null params
         * throws inside the try, is printed, and JS gets no answer.
         */
        @Override
        public JSONObject call(JSONObject params) {
            try {
                // Only the script evaluation leads to the answer; the JSON built after it is not
                // returned.
                evaluateParamsKey(params.get("paramsKey"), new EncryptCallback(getCallback()));
                JSONObject returnJson = new JSONObject();
                returnJson.put("req", DidipaySMUtils.encryptSm4(params.toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * The key is inserted into the script as is, so it must already be valid JavaScript
         * argument text; for example, 3 gives __get_bridge_temp_params__(3). evaluateJavascript
         * delivers the result to the callback later, on the UI thread.
         */
        private void evaluateParamsKey(Object paramsKey, ValueCallback<String> valueCallback) {
            webView.evaluateJavascript("javascript:window.__get_bridge_temp_params__(" + paramsKey + ")", valueCallback);
        }
    }

    /**
     * 解密数据，结果通过回调返回
     */
    class DecryptSecurityL3Data extends DidipayBridgeModule.BridgeFunction {

        /**
         * Works like encryptSecurityL3Data but needs both "paramsKey" and "encryptKeyId";
         * DecryptCallback gets the key id and answers JS when the script result arrives.
         */
        @Override
        public JSONObject call(JSONObject params) {
            try {
                Object paramsKey = params.get("paramsKey");
                // getString throws when "encryptKeyId" is missing, so no script runs and JS gets
                // no answer.
                String encryptKeyId = params.getString("encryptKeyId");
                webView.evaluateJavascript("javascript:window.__get_bridge_temp_params__(" + paramsKey + ")", new DecryptCallback(getCallback(), encryptKeyId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * 对传入的url做安全处理并返回结果
     */
    private static class WsgCollect extends DidipayBridgeModule.BridgeFunction {
        /**
         * Passes the given url to the security collector and returns its output, or an empty
         * string when the collector returns nothing.
         */
        @Override
        public JSONObject call(JSONObject params) {
            JSONObject returnValue = new JSONObject();
            try {
                // A missing "url" throws JSONException, which is caught, and an empty object is
                // returned.
                String encrytData = WsgAdapter.collect(params.getString("url"));
                returnValue.put("", TextUtils.isEmpty(encrytData) ? "" : encrytData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return returnValue;
        }
    }

    /**
     * 获取SDK、应用、用户、位置及风控参数
     */
    class GetMfeDataInfo extends DidipayBridgeModule.BridgeFunction {
        /**
         * Builds one object from app info, login info, service location, page extInfo and risk
         * parameters. Puts run in order, so an exception stops filling at that point and JS gets
         * the part built so far.
         */
        @Override
        public JSONObject call(JSONObject params) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("sdk_version", "0.8.0");
                jsonObject.put("", AppInfoUtils.getAppVersion(DidipayWebActivity.this));
                jsonObject.put("appInfo", CommonParams.getAppParams());
                jsonObject.put("userInfo", CommonParams.getLoginParams());
                jsonObject.put("location", CommonParams.getServiceParams());
                if (webParams != null && null != webParams.extInfo) {
                    jsonObject.put("", webParams.extInfo);
                }
                jsonObject.put("riskParams", DidipayRiskUtil.getRiskParams(DidipayWebActivity.this));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Logs the whole object, including user and risk fields, through the debug logger.
            DebugLog.log("GetMfeDataInfo returnJson: " + jsonObject.toString());
            return jsonObject;
        }
    }

    /**
     * 对当前页面进行截屏，返回base64图片内容
     */
    class GetCurPageScreenshot extends DidipayBridgeModule.BridgeFunction {

        /**
         * Captures the web view as an image and answers with its base64 text under
         * "screenshotBase64". A failed capture still answers, with an empty object. It returns
         * null because the answer goes through the callback.
         */
        @Override
        public JSONObject call(JSONObject params) {
            JSONObject jsonObject = new JSONObject();
            try {
                //处理滴滴支付界面截屏
                jsonObject.put("screenshotBase64", ScreenshotUtils.toBase64(ScreenshotUtils.capture((View) webView)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The callback is read without a null check.
            getCallback().onCallBack(1, jsonObject);
            return null;
        }
    }

    /**
     * 判断是否安装指定App
     */
    class HasInstalledCmbApp extends DidipayBridgeModule.BridgeFunction {

        /**
         * Answers through the callback with "installStatus" 1 when the package lookup succeeds and
         * 0 otherwise.
         */
        @Override
        public JSONObject call(JSONObject params) {
            JSONObject jsonObject = new JSONObject();
            try {
                // Set to 0 first, because getPackageInfo throws NameNotFoundException for a
                // missing package and the catch leaves this value.
                jsonObject.put("installStatus", 0);
                PackageInfo info = getPackageManager().getPackageInfo("", 0);
                if (info != null) {
                    jsonObject.put("installStatus", 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            getCallback().onCallBack(1, jsonObject);
            return null;
        }
    }

    /**
     * 滴滴支付鉴权成功与否
     */
    class RequestBioVerify extends DidipayBridgeModule.BridgeFunction {

        /**
         * Starts fingerprint authentication and answers each authenticator event with {"result":
         * true/false}. A hint and a failure both report false, so JS can get several answers for
         * one request, for example false on a hint and later true on success. Lockout sends
         * nothing.
         */
        @Override
        public JSONObject call(JSONObject params) {
            final JSONObject jsonObject = new JSONObject();
            try {
                // One JSONObject is shared by all outcome callbacks, so each answer overwrites the
                // previous "result" in the same object.
                bioVerifier = new FingerprintAuthenticator(DidipayWebActivity.this, new AuthCallback() {
                    @Override
                    public void onSucceeded() {
                        try {
                            jsonObject.put("result", true);
                            RequestBioVerify.this.getCallback().onCallBack(1, jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(CharSequence errString) {
                        try {
                            jsonObject.put("result", false);
                            RequestBioVerify.this.getCallback().onCallBack(1, jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onHint(CharSequence helpString) {
                        try {
                            jsonObject.put("result", false);
                            RequestBioVerify.this.getCallback().onCallBack(1, jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A lockout sends no answer at all.
                    @Override
                    public void onLockout() {

                    }
                });
                bioVerifier.authenticate();
            } catch (Exception e) {
                // Cancels whatever authenticator is in the field, which is the one just created if
                // its constructor returned.
                e.printStackTrace();
                if (bioVerifier != null) {
                    bioVerifier.cancel();
                }
            }
            return null;
        }
    }

    /**
     * 滴滴支付验证方式变量值获取
     */
    class GetBioVerifyInfo extends DidipayBridgeModule.BridgeFunction {
        /**
         * Answers at once with {"result": {...}} holding a device number, the verify type, "code"
         * 0 when fingerprint is available or 99 when not, and the same availability as a boolean.
         */
        @Override
        public JSONObject call(JSONObject params) {
            JSONObject result = new JSONObject();
            JSONObject data = new JSONObject();
            try {
                data.put("deviceNo", Omega.getOmegaId());
                data.put("", "TouchID");
                // Availability is checked twice, once for "code" and once for the boolean, so both
                // read the device state separately.
                data.put("code", BiometricChecker.isFingerprintAvailable(DidipayWebActivity.this) ? 0 : 99
                );
                data.put("isSupportBiometricVerify", BiometricChecker.isFingerprintAvailable(DidipayWebActivity.this));
                result.put("result", data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * 打开原生H5页面
     */
    class OpenNativeWebPage extends DidipayBridgeModule.BridgeFunction {
        /**
         * Opens a url in one of three ways chosen by "target". "self" loads it into this web view
         * and sends no answer. "native" sends an ACTION_VIEW intent and reports success at once.
         * Anything else opens a new native web page through the page SDK with the given
         * presentMode (default 1) and title, and answers when that page completes.
         */
        @Override
        public JSONObject call(JSONObject params) {
            if (null == params) return null;
            String target = params.optString("target");
            String url = params.optString("url");
            String title = params.optString("title");
            int presentMode = params.optInt("presentMode", 1);

            if (TextUtils.isEmpty(url)) {
                return null;
            }
            // optString returns "" for a missing key, so a missing target falls to the default
            // branch like any unknown value.
            if (target == null) {
                target = "";
            }
            switch (target) {
                case "self":
                    //向WebView加载页面
                    webView.loadUrl(url);
                    break;
                case "native":
                    //向系统发送intent，跳转系统级页面
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    // Success is reported as soon as the intent is sent, without waiting for the
                    // target app.
                    sendResult(DDPSDKCode.DDPSDKCodeSuccess, getResources().getString(R.string.didipay_result_success), null, getCallback());
                    break;
                default:
                    Map<String, String> extInfo = new HashMap<>();
                    extInfo.put("presentMode", String.valueOf(presentMode));
                    extInfo.put("title", title);
                    // The nested page's outcome map becomes the "data" of this bridge's answer; a
                    // null map gives no "data" key.
                    DidipayPageSDK.openNativeWeb(DidipayWebActivity.this, url, token, extInfo, new DidipayPageSDK.CompletionCallBack() {
                        @Override
                        public void onComplete(DDPSDKCode resultCode, String msg, Map info) {
                            JSONObject json = null == info ? null : new JSONObject(info);
                            sendResult(resultCode, msg, json, OpenNativeWebPage.this.getCallback());
                        }
                    });
                    break;
            }
            return null;
        }
    }

    /**
     * 打开第三方H5页面
     */
    class OpenThirdpartH5Page extends DidipayBridgeModule.BridgeFunction {
        /**
         * Builds the url from "URL" plus an optional query and hands it to the host's web-view
         * listener. The result comes back later through onActivityResult. Without a listener, or
         * without an http(s) url, JS gets Fail or Unknow at once.
         */
        @Override
        public JSONObject call(JSONObject params) {
            if (null == params) return null;
            String url = params.optString("URL");
            String query = DidipayTransUtil.getQueryParam(params.optJSONObject("query"));
            if (!TextUtils.isEmpty(query)) {
                if (url.contains("?")) {
                    url = url + query;
                } else {
                    url = url + "?" + query;
                }
            }
            // When true, the page closes right after the hand-off, so the later activity result
            // arrives after the page is finished.
            boolean closeDidiPay = params.optBoolean("closeDiDiPay", false);
            if (!TextUtils.isEmpty(url) && isHttpUrl(url)) {
                // The model's request code 10000, result code 10001 and extra keys are what
                // onActivityResult checks for when reporting success.
                DidipayPageSDK.WebViewListener webListener = DidipayPageSDK.getWebListener();
                if (webListener != null) {
                    WebViewModel model = new WebViewModel();
                    model.setUrl(url);
                    model.setRequestCode(10000);
                    model.setResultCode(10001);
                    model.setParamKey("result_data");
                    model.setClosePageCode("close_page_code");
                    model.setContext(DidipayWebActivity.this);
                    webListener.onWebViewEvent(model);
                } else {
                    // The page can still close below even on this failure path, if closeDiDiPay is
                    // set.
                    sendResult(DDPSDKCode.DDPSDKCodeFail, getResources().getString(R.string.didipay_result_fail), null, getCallback());
                }
                if (closeDidiPay) {
                    finish();
                }
            } else {
                // Non-http urls and empty urls both land here.
                sendResult(DDPSDKCode.DDPSDKCodeUnknow, getResources().getString(R.string.didipay_result_unknow), null, getCallback());
            }
            return null;
        }
    }

    /**
     * 验证支付密码
     */
    class VerifyPayPassword extends DidipayBridgeModule.BridgeFunction {
        /**
         * Opens the SDK password check with this page's token, the usage scene and the extra info
         * from the request. JS is answered through sendResult when that check completes. Null
         * params return null with no answer.
         */
        @Override
        public JSONObject call(JSONObject params) {
            if (params == null) {
                return null;
            }
            int usageScene = params.optInt("usageScene");
            JSONObject obj = params.optJSONObject("");
            DDPSDKVerifyPwdPageParams param = new DDPSDKVerifyPwdPageParams();
            param.token = token;
            param.extInfo = DidipayTransUtil.getExtInfo(obj);
            param.usageScene = usageScene;

            // The SDK completion runs later, so this bridge returns null at once and answers only
            // through its callback.
            DidipayPageSDK.verifyWithParams(DidipayWebActivity.this, param, new DidipayPageSDK.CompletionCallBack() {
                @Override
                public void onComplete(DDPSDKCode resultCode, String msg, Map info) {
                    JSONObject json = null == info ? null : new JSONObject(info);
                    sendResult(resultCode, msg, json, VerifyPayPassword.this.getCallback());
                }
            });

            return null;
        }

    }

    /**
     * 验证支付密码Callback
     */
    class VerifyPayPwdCallback extends DidipayBridgeModule.BridgeFunction {

        /**
         * Passes a password result from JS to the SDK callback: 0 Cancel, 1 Success, 2 Fail, with
         * "info" turned into the extra map. Other values, or no callback, report nothing. Unlike
         * bindCardCallback, it neither sets a result nor closes the page.
         */
        @Override
        public JSONObject call(JSONObject params) {
            if (params == null) {
                return null;
            }
            // A missing "result" reads as 0 and reports Cancel when a callback exists.
            int result = params.optInt("result");
            String msg = params.optString("msg");
            JSONArray info = params.optJSONArray("info");
            Map extInfo = null;
            if (info != null) {
                extInfo = DidipayTransUtil.getExtInfo(info.toString());
            }
            if (payCallBack != null) {
                if (result == 0) {
                    payCallBack.onComplete(DDPSDKCode.DDPSDKCodeCancel, msg, extInfo);
                } else if (result == 1) {
                    payCallBack.onComplete(DDPSDKCode.DDPSDKCodeSuccess, msg, extInfo);
                } else if (result == 2) {
                    payCallBack.onComplete(DDPSDKCode.DDPSDKCodeFail, msg, extInfo);
                }
            }
            return null;
        }
    }


    /**
     * Replaces the title bar's right-hand buttons with those listed in "buttons". A click answers
     * JS with code 0 and the button's index, so one registration can report many clicks.
     */
    class SetRightButtons extends DidipayBridgeModule.BridgeFunction {
        @Override
        public JSONObject call(JSONObject params) {
            if (null == params) return null;
            // Old buttons are removed before parsing, so a call without a "buttons" array clears
            // the bar.
            rightButtonsLayout.removeAllViews();
            try {
                JSONArray buttons = params.optJSONArray("buttons");
                if (null != buttons && buttons.length() > 0) {
                    for (int i = 0; i < buttons.length(); i++) {
                        JSONObject button = buttons.getJSONObject(i);
                        String icon = button.optString("icon");
                        String text = button.optString("text");
                        String textColor = button.optString("textColor");
                        // Entries with neither icon nor text are skipped and take no slot.
                        if (TextUtils.isEmpty(icon) && TextUtils.isEmpty(text)) {
                            continue;
                        }
                        RightItemView view = new RightItemView(DidipayWebActivity.this);
                        view.setContent(icon, text);
                        view.setTextColor(textColor);
                        rightButtonsLayout.addView(view);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (null != SetRightButtons.this.getCallback()) {
                                    try {
                                        JSONObject obj = new JSONObject();
                                        // The index is the view's position at click time, not its
                                        // place in the input array. For example,
                                        // [{"text":""},{"text":"Help"}] shows one button whose
                                        // index is 0.
                                        obj.put("index", rightButtonsLayout.indexOfChild(view));
                                        SetRightButtons.this.getCallback().onCallBack(0, obj);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Scans a bank card with the card scanner and answers with the card number and expiry on
     * success, Cancel on result code 1 and Fail otherwise. "cardHolderName" is passed to the
     * scanner as the owner, or null when params are null.
     */
    class OcrRecognizeBankCard extends DidipayBridgeModule.BridgeFunction {
        @Override
        public JSONObject call(JSONObject params) {
            String owner = null;
            if (null != params) {
                owner = params.optString("cardHolderName");
            }

            // The scanner is a shared instance, so this callback replaces any earlier one and must
            // be set before scan starts.
            DidiCardScanner.getInstance().setScanCallback(new ScanCallback() {
                @Override
                public void onScanResult(CardScanResult cardScanResult) {
                    DidipayCallbackFunction callback = OcrRecognizeBankCard.this.getCallback();
                    if (null == callback || null == cardScanResult) {
                        return;
                    }
                    // A null callback or null scan result sends nothing.
                    if (cardScanResult.resultCode == 0) {
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("cardNumber", cardScanResult.cardNumber);
                            obj.put("expiryMonth", cardScanResult.expiryMonth);
                            obj.put("expiryYear", cardScanResult.expiryYear);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        sendResult(DDPSDKCode.DDPSDKCodeSuccess, getResources().getString(R.string.didipay_result_success), obj, callback);
                    } else if (cardScanResult.resultCode == 1) {
                        sendResult(DDPSDKCode.DDPSDKCodeCancel, getResources().getString(R.string.didipay_result_cancel), null, callback);
                    } else {
                        sendResult(DDPSDKCode.DDPSDKCodeFail, getResources().getString(R.string.didipay_result_fail), null, callback);
                    }
                }
            });

            // Returns at once; the answer comes only through the scan callback.
            DidiCardScanner.getInstance().scan(DidipayWebActivity.this, owner);
            return null;
        }
    }

    /**
     * 判断是否支持开启
     */
    class IsSupportOcrRecognize extends DidipayBridgeModule.BridgeFunction {
        /**
         * Starts OCR initialisation on the application context and answers with {"result": 1} or
         * 0. The answer comes from isAvailable(), not from the init success flag, and is posted to
         * the UI thread.
         */
        @Override
        public JSONObject call(JSONObject params) {
            final OcrManager ocr = new OcrManager(getApplicationContext());
            // The callback may run off the main thread, so the answer is moved to the UI thread
            // before touching the bridge callback.
            ocr.init(false, new InitCallback() {
                @Override
                public void onInit(boolean isSuccess) {
                    HandlerUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject obj = new JSONObject();
                            try {
                                // An exception here still answers, with whatever the object holds
                                // at that point.
                                obj.put("result", ocr.isAvailable() ? 1 : 0);
                                IsSupportOcrRecognize.this.getCallback().onCallBack(1, obj);
                            } catch (Exception e) {
                                IsSupportOcrRecognize.this.getCallback().onCallBack(1, obj);
                            }
                        }
                    });
                }
            });
            return null;
        }
    }

    /**
     * 开启webactivity
     */
    class OpenContainerWebView extends DidipayBridgeModule.BridgeFunction {
        /**
         * Starts the generic hybrid container activity with the given "url" and sends no answer; a
         * missing url is passed as "".
         */
        @Override
        public JSONObject call(JSONObject params) {
            if (null == params) return null;
            try {
                String url = params.optString("url");
                // Any exception while starting, such as no matching activity, is caught and
                // printed.
                Intent intent = new Intent(DidipayWebActivity.this, FusionWebActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * 人脸识别
     */
    class FaceRecognize extends DidipayBridgeModule.BridgeFunction {
        /**
         * Initialises the face launcher on each call, then starts recognition with this page's
         * token and the given session id. JS is answered with the result code, message and session
         * id nested under "result".
         */
        @Override
        public JSONObject call(JSONObject params) {
            if (null == params) return null;
            // Debug is forced off and the activity is the context, so each call resets the
            // launcher configuration.
            DiFaceLauncher.init(new DiFaceConfigBuilder().setContext(DidipayWebActivity.this).setDebug(false).build());
            DiFaceParam faceParam = new DiFaceParam();
            faceParam.setBizCode(params.optInt(""));
            faceParam.setToken(token);
            faceParam.setSessionId(params.optString("sessionId"));
            faceParam.setData(new JSONObject().toString());

            final JSONObject jsonObject = new JSONObject();
            DiFaceLauncher.recognize(faceParam, new DiFaceLauncher.ResultCallback() {
                @Override
                public void onResult(DiFaceResult resultData) {
                    // A missing result or result code still answers, with an empty object, so JS
                    // is never left waiting in that case.
                    if (null == resultData || null == resultData.resultCode) {
                        FaceRecognize.this.getCallback().onCallBack(1, jsonObject);
                        return;
                    }
                    try {
                        JSONObject result = new JSONObject();
                        result.put("faceResultCode", resultData.resultCode.getCode());
                        result.put("resultMessage", resultData.resultCode.getMessage());
                        result.put("sessionId", resultData.getSessionId());
                        jsonObject.put("result", result);
                        FaceRecognize.this.getCallback().onCallBack(1, jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return null;
        }
    }

    /**
     * String concatenation turns any value into text: a number 5 shows "5", and a missing title
     * shows "null".
     */
    class SetWebTitle extends DidipayBridgeModule.BridgeFunction {

        @Override
        public JSONObject call(JSONObject params) {
            if (null == params) return null;
            // Null params leave the current title unchanged.
            titleText.setText("" + params.opt("title"));
            return null;
        }
    }

    /**
     * A value of 1 makes the title back view not clickable, and any other value, including a
     * missing key read as 0, makes it clickable. The hardware back key is not affected, since
     * onBackPressed calls goBack directly.
     */
    class SetUserInterfaceDisabled extends DidipayBridgeModule.BridgeFunction {

        @Override
        public JSONObject call(JSONObject params) {
            if (null == params) return null;
            int backDisabled = params.optInt("backDisabled");
            int closeDisabled = params.optInt("closeDisabled");
            String msg = params.optString("msg");
            titleBackView.setClickable(backDisabled != 1 ? true : false);
            titleBackView.setClickable(closeDisabled != 1 ? true : false);
            return null;
        }
    }

    /**
     * Sets the activity's willTaken flag: 1 makes goBack hand back presses to JS, and any other
     * value, including a missing key, gives control back to history and finish.
     */
    class RegisterBackListener extends DidipayBridgeModule.BridgeFunction {

        @Override
        public JSONObject call(JSONObject params) {
            if (null == params) return null;
            // This function object is also stored as backListener, so its callback is the one
            // goBack invokes.
            int willTaken = params.optInt("willTaken");
            if (willTaken == 1) {
                DidipayWebActivity.this.willTaken = true;
            } else {
                DidipayWebActivity.this.willTaken = false;
            }
            return null;
        }
    }

    /**
     * Reports the forgot-password outcome in both ways at once: setResult with a "sessionId"
     * extra, and notifyComplete for an SDK callback. 0 is Cancel (131073), 1 Success
     * (RESULT_SUCCESS), 2 Fail (131075), and anything else Unknow (131076). The page then closes.
     */
    class ForgetPwdCallback extends DidipayBridgeModule.BridgeFunction {

        @Override
        public JSONObject call(JSONObject params) {
            if (null == params) return null;

            int result = params.optInt("result");
            String msg = params.optString("msg");
            JSONObject info = params.optJSONObject("info");
            // Missing "info" gives an empty session id rather than no key.
            String sessionId = info == null ? "" : info.optString("sessionId");
            Map<String, String> tempMap = new HashMap<>();
            tempMap.put("sessionId", sessionId);

            Intent intent = new Intent();
            intent.putExtra("sessionId", sessionId);
            switch (result) {
                case 0:
                    DidipayWebActivity.this.setResult(131073, intent);
                    notifyComplete(DDPSDKCode.DDPSDKCodeCancel, msg, tempMap);
                    break;
                case 1:
                    DidipayWebActivity.this.setResult(RESULT_SUCCESS, intent);
                    notifyComplete(DDPSDKCode.DDPSDKCodeSuccess, msg, tempMap);
                    break;
                case 2:
                    DidipayWebActivity.this.setResult(131075, intent);
                    notifyComplete(DDPSDKCode.DDPSDKCodeFail, msg, tempMap);
                    break;
                default:
                    DidipayWebActivity.this.setResult(131076, intent);
                    notifyComplete(DDPSDKCode.DDPSDKCodeUnknow, msg, tempMap);
                    break;
            }
            // Closes after reporting; finish() adds no cancel when the SDK callback is already
            // complete.
            finish();
            return null;
        }
    }

    /**
     * Answers at once with the login token as "ticket" and the phone number; org.json drops a key
     * whose value is null.
     */
    class GetUserInfo extends DidipayBridgeModule.BridgeFunction {
        @Override
        public JSONObject call(JSONObject params) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("ticket", token);
                jsonObject.put("phone", AppInfoUtils.getPhone());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }

    /**
     * Answers with "city_id" only when the business parameter provider is set; otherwise the
     * object is empty.
     */
    private static class GetLocationInfo extends DidipayBridgeModule.BridgeFunction {
        @Override
        public JSONObject call(JSONObject params) {
            JSONObject jsonObject = new JSONObject();
            IBizParam bizParam = DidipayApi.getBizParam();
            // The provider is read on every call, so it reflects the current host setting.
            if (bizParam != null) {
                try {
                    jsonObject.put("city_id", bizParam.cityId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return jsonObject;
        }
    }

    /**
     * Answers at once with device model, app version name, SDK version text, OS version and app
     * version.
     */
    class GetSystemInfo extends DidipayBridgeModule.BridgeFunction {
        @Override
        public JSONObject call(JSONObject params) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("device_mode", AppInfoUtil.getDeviceModel(DidipayWebActivity.this));
                jsonObject.put("bundle_version", AppInfoUtil.getVersionName(DidipayWebActivity.this));
                jsonObject.put("sdk_version", "0.8.0");
                jsonObject.put("os_version", AppInfoUtil.getOsVersion(DidipayWebActivity.this));
                jsonObject.put("", AppInfoUtils.getAppVersion(DidipayWebActivity.this));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }

    /**
     * Combines the system, user and location fields in one flat object and then adds every risk
     * parameter at the top level.
     */
    class GetNativeData extends DidipayBridgeModule.BridgeFunction {
        @Override
        public JSONObject call(JSONObject params) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("sdk_version", "0.8.0");
                jsonObject.put("os_version", AppInfoUtil.getOsVersion(DidipayWebActivity.this));
                jsonObject.put("bundle_version", AppInfoUtil.getVersionName(DidipayWebActivity.this));
                jsonObject.put("device_mode", AppInfoUtil.getDeviceModel(DidipayWebActivity.this));
                jsonObject.put("", AppInfoUtils.getAppVersion(DidipayWebActivity.this));
                jsonObject.put("phone", AppInfoUtils.getPhone());
                IBizParam bizParam = DidipayApi.getBizParam();
                if (bizParam != null) {
                    jsonObject.put("city_id", bizParam.cityId());
                }
                jsonObject.put("ticket", token);
                // Risk keys are put last, so a risk key with the same name as an earlier field
                // replaces it.
                Map<String, String> map = DidipayRiskUtil.getRiskParams(DidipayWebActivity.this);
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }

    /**
     * Answers {"result": true} when "bridgeName" is a key of SUPPORTED_BRIDGES. Null params or a
     * missing name throw, and the catch answers false.
     */
    private static class IsSupport extends DidipayBridgeModule.BridgeFunction {
        @Override
        public JSONObject call(JSONObject params) {
            JSONObject retJson = new JSONObject();
            try {
                // Only the key set is checked; the stored values play no part.
                String bridgeName = params.getString("bridgeName");
                Set<String> supportKeys = SUPPORTED_BRIDGES.keySet();
                retJson.put("result", supportKeys.contains(bridgeName));
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    retJson.put("result", false);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            return retJson;
        }
    }

    private static class GetAllSupport extends DidipayBridgeModule.BridgeFunction {
        @Override
        public JSONObject call(JSONObject params) {
            JSONObject retJson = new JSONObject();
            try {
                // The whole name-to-true map is put as the value of "result".
                retJson.put("result", SUPPORTED_BRIDGES);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return retJson;
        }
    }

    static {
        // Each entry maps a bridge name to true; add new bridges here as well as in initWebView so
        // capability checks from JS see them.
        SUPPORTED_BRIDGES.put("bindCardCallback", true);
        SUPPORTED_BRIDGES.put("forgetPwdCallback", true);
        SUPPORTED_BRIDGES.put("setUserinterfaceDisabled", true);
        SUPPORTED_BRIDGES.put("getNativeData", true);
        SUPPORTED_BRIDGES.put("getSystemInfo", true);
        SUPPORTED_BRIDGES.put("getLocationInfo", true);
        SUPPORTED_BRIDGES.put("getUserInfo", true);
        SUPPORTED_BRIDGES.put("setWebTitle", true);
        SUPPORTED_BRIDGES.put("faceRecognize", true);
        SUPPORTED_BRIDGES.put("openContainerWebView", true);
        SUPPORTED_BRIDGES.put("registerBackListener", true);
        SUPPORTED_BRIDGES.put("openThirdpartH5Page", true);
        SUPPORTED_BRIDGES.put("verifyPayPwdCallback", true);
        SUPPORTED_BRIDGES.put("closeWebView", true);
        SUPPORTED_BRIDGES.put("verifyPayPassword", true);
        SUPPORTED_BRIDGES.put("openNativeWebPage", true);
        SUPPORTED_BRIDGES.put("setRightButtons", true);
        SUPPORTED_BRIDGES.put("ocrRecognizeBankCard", true);
        SUPPORTED_BRIDGES.put("isSupportOCRRecognizeBankCard", true);
        SUPPORTED_BRIDGES.put("hasPermissions", true);
        SUPPORTED_BRIDGES.put("hasOcrPermission", true);
        SUPPORTED_BRIDGES.put("requestOcrPermission", true);
        SUPPORTED_BRIDGES.put("isSupport", true);
        SUPPORTED_BRIDGES.put("getAllSupport", true);
        SUPPORTED_BRIDGES.put("hasInstalledCMBApp", true);
        SUPPORTED_BRIDGES.put("getCurPageScreenshot", true);
        SUPPORTED_BRIDGES.put("getBioVerifyInfo", true);
        SUPPORTED_BRIDGES.put("requestBioVerify", true);
        SUPPORTED_BRIDGES.put("getMfeDataInfo", true);
        SUPPORTED_BRIDGES.put("callSecurityKeyboard", true);
        SUPPORTED_BRIDGES.put("securityKeyboardSocket", true);
        SUPPORTED_BRIDGES.put("encryptSecurityL3Data", true);
        SUPPORTED_BRIDGES.put("decryptSecurityL3Data", true);
        SUPPORTED_BRIDGES.put("getNativeApolloStrategies", true);
        SUPPORTED_BRIDGES.put("refreshPublicKey", true);
        SUPPORTED_BRIDGES.put("wsgCollect", true);
    }

    /**
     * 安全键盘bridge：
     * type 为 create 时打开底部安全键盘；
     * type 为 message 时将 payload 附上 signTag 后转发给键盘；
     * 键盘结果通过本 bridge 的回调返回给 JS。
     */
    class CallSecurityKeyboard extends DidipayBridgeModule.BridgeFunction {

        /**
         * On "create" it opens the keyboard with a new signTag, and the keyboard's completion
         * answers JS silently. On "message" the payload gets the current signTag and is posted to
         * the keyboard's event channel. Other types do nothing. Any exception, including null
         * params, is tracked and printed, and JS gets no answer.
         */
        @Override
        public JSONObject call(JSONObject params) {
            try {
                String type = params.optString("type");
                // "create" and "message" are checked one after the other rather than as
                // alternatives, but one type string can match only one of them.
                if (TextUtils.equals(type, "create")) {
                    int usageScene = params.optInt("usageScene");
                    JSONObject obj = params.optJSONObject("");
                    boolean showForgotPwd = params.optBoolean("showForgotPwd");
                    DDPSDKVerifyPwdPageParams param = new DDPSDKVerifyPwdPageParams();
                    param.token = token;
                    param.extInfo = DidipayTransUtil.getExtInfo(obj);
                    // A missing or unreadable extInfo becomes an empty map, so the SDK always gets
                    // a map.
                    if (null == param.extInfo) {
                        param.extInfo = new HashMap<>();
                    }
                    // A new tag per create, so message payloads are tied to the most recent
                    // keyboard only.
                    signTag = UUID.randomUUID().toString();
                    param.usageScene = usageScene;
                    param.showForgotPwd = showForgotPwd;
                    // Completion uses the silent variant (code 0), the same as results arriving
                    // through onKeyboardCallback, so both paths report the same way.
                    DidipayPageSDK.showSMKeyboard(DidipayWebActivity.this, param, 1, signTag, new DidipayPageSDK.CompletionCallBack() {
                        @Override
                        public void onComplete(DDPSDKCode resultCode, String msg, Map info) {
                            JSONObject json = null == info ? null : new JSONObject(info);
                            new Gson();
                            sendSilentResult(resultCode, msg, json, CallSecurityKeyboard.this.getCallback());
                        }
                    });
                }
                // Payloads are forwarded only when present; before any create, signTag is null and
                // org.json's put removes the key instead of adding it.
                if (TextUtils.equals(type, "message")) {
                    JSONObject payload = params.optJSONObject("payload");
                    if (null != payload) {
                        payload.put("signTag", signTag);
                    }
                    if (payload != null) {
                        DidipayEventBus.getInstance().post("securityKeyBoardSocket", payload);
                    }
                }
            } catch (Exception e) {
                // Errors go to the exception tracker with app parameters, as well as to the log.
                RavenTracker.trackException("KeyboardWithSecurity_Bridge_Error", e, CommonParams.getAppParams());
                e.printStackTrace();
            }
            return null;
        }

        /**
         * 通知hummer回调数据
         *
         * @param result 回调数据
         */
        public void onKeyboardCallback(String result) {
            // Turns a JSON string from the event bus into a callback model and answers JS silently
            // with its code, message and result map.
            Gson gson = new Gson();
            // An empty or null string makes Gson return null and nothing is sent; malformed JSON
            // throws from here to the event-bus caller.
            DidipayWebCallbackModel bridgeModel = gson.fromJson(result, DidipayWebCallbackModel.class);
            if (null != bridgeModel) {
                JSONObject json = null == bridgeModel.resultMap ? null : new JSONObject(bridgeModel.resultMap);
                sendSilentResult(bridgeModel.code, bridgeModel.message, json, getCallback());
            }
        }
    }

    /**
     * Checks the camera permission and passes the helper's JSON answer straight to JS with code 1,
     * logging it as well.
     */
    class HasOcrPermission extends DidipayBridgeModule.BridgeFunction {
        @Override
        public JSONObject call(JSONObject params) {
            // 查看是否有开启权限
            CameraPermissionHelper.checkCameraPermission(DidipayWebActivity.this, new CameraPermissionHelper.PermissionCallback() {
                @Override
                public void onResult(JSONObject jsonObject) {
                    HasOcrPermission.this.getCallback().onCallBack(1, jsonObject);
                    Log.d("DidipayWebActivity", jsonObject.toString());
                }
            });
            return null;
        }
    }

    /**
     * Asks for the camera permission and passes the helper's JSON answer to JS with code 1 when
     * the request finishes.
     */
    class RequestOcrPermission extends DidipayBridgeModule.BridgeFunction {
        @Override
        public JSONObject call(JSONObject params) {
            // 请求开启权限
            CameraPermissionHelper.requestCameraPermission(DidipayWebActivity.this, new CameraPermissionHelper.PermissionCallback() {
                @Override
                public void onResult(JSONObject jsonObject) {
                    RequestOcrPermission.this.getCallback().onCallBack(1, jsonObject);
                }
            });
            return null;
        }
    }

    /**
     * Kept for older pages; it answers at once through the callback with {"enabled": <result of
     * the permission check>}.
     */
    @Deprecated
    class HasPermissions extends DidipayBridgeModule.BridgeFunction {
        @Override
        public JSONObject call(JSONObject params) {
            String[] permissionArray = new String[]{
            };

            boolean granted = PermissionUtils.hasPermissions(DidipayWebActivity.this, permissionArray);

            JSONObject json = new JSONObject();
            try {
                json.put("enabled", granted);
            } catch (Exception e) {
                e.printStackTrace();
            }
            getCallback().onCallBack(1, json);
            return null;
        }
    }
}
