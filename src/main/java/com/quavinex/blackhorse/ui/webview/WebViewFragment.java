/*
 * Hosts a hybrid web page inside a fragment and turns the page's bridge requests, received through
 * the WebViewListener methods, into native actions such as sharing, photo capture, certification,
 * payment and navigation to other fragments. onCreate obtains the web view service and registers
 * the login listeners. onViewCreated builds the title bar, the error view and the web view, then
 * loads the URL from the arguments once. Results from launched fragments and activities come back
 * through onFragmentResult and onActivityResult, which match the request codes used at launch and
 * pass the data to the stored Callback fields or to the web view service. Each Callback field
 * holds one request at a time, so a newer request replaces an older one that has not finished.
 * onDestroy removes the login listeners and the lifecycle observer.
 */
package com.quavinex.blackhorse.ui.webview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.bike.ammox.Consumer2;
import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.userinfo.UserInfoService.LoginEventListener;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.tech.photo.PhotoService;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.BikeService;
import com.didi.bike.utils.DeviceInfoUtils;
import com.didi.bike.utils.PageSourceTracker;
import com.didi.onecar.base.TransitionAnimation;
import com.didi.onehybrid.FusionEnv;
import com.didi.onehybrid.jsbridge.JsCallback;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.payment.base.view.webview.callback.UrlOverrideCallback;
import com.didi.ride.biz.RideBaseOrder;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.util.RideLog;
import com.didi.ride.util.RideUtil;
import com.didi.unifylogin.listener.LoginListeners;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.quavinex.blackhorse.baseservice.account.LoginService;
import com.quavinex.blackhorse.baseservice.dialog.AlertCallback;
import com.quavinex.blackhorse.baseservice.dialog.DialogConfig;
import com.quavinex.blackhorse.baseservice.dialog.DialogHandle;
import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.baseservice.image.BitmapTarget;
import com.quavinex.blackhorse.baseservice.image.ImageLoader;
import com.quavinex.blackhorse.baseservice.permission.PermissionCallback;
import com.quavinex.blackhorse.baseservice.permission.PermissionService;
import com.quavinex.blackhorse.baseservice.popup.PopupRequest;
import com.quavinex.blackhorse.baseservice.share.ShareContent;
import com.quavinex.blackhorse.baseservice.webview.WebViewListener;
import com.quavinex.blackhorse.baseservice.webview.WebViewModel;
import com.quavinex.blackhorse.baseservice.webview.WebViewService;
import com.quavinex.blackhorse.biz.analysis.Analytics;
import com.quavinex.blackhorse.biz.intent.IntentFactory;
import com.quavinex.blackhorse.biz.login.cert.CertCallback;
import com.quavinex.blackhorse.biz.login.cert.CertManager;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.base.FragmentNavigator;
import com.quavinex.blackhorse.ui.base.FragmentRequest;
import com.quavinex.blackhorse.ui.login.AutoIdentifyFragment;
import com.quavinex.blackhorse.ui.login.IndicatorFragment;
import com.quavinex.blackhorse.ui.payment.AutoPayListFragment;
import com.quavinex.blackhorse.ui.payment.CardPayFragment;
import com.quavinex.blackhorse.ui.payment.autopay.ShareDialog;
import com.quavinex.blackhorse.ui.permission.ManageSysPermissionFragment;
import com.quavinex.blackhorse.ui.permission.ManageUserPermissionFragment;
import com.quavinex.blackhorse.ui.router.CommonUrlOverrider;
import com.quavinex.blackhorse.ui.trips.TripsFragment;
import com.quavinex.blackhorse.ui.unlock.UnlockIndicatorFragment;
import com.quavinex.blackhorse.ui.web.WebViewSettings;
import com.quavinex.blackhorse.ui.webview.dialog.PhotoDialogListeners;
import com.quavinex.blackhorse.ui.webview.dialog.PhotoSelectDialog;
import com.quavinex.blackhorse.ui.webview.modules.DidiModule;
import com.quavinex.blackhorse.ui.widgets.common.ErrorView;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;
import com.quavinex.blackhorse.utils.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hybrid Container
 */
@ServiceInfo(name = "h5")
public class WebViewFragment extends BaseFragment implements WebViewListener {

    private TitleBar titleBar;
    private ErrorView errorView;
    private WebViewContainer webViewContainer;
    /**
     * Set once the URL from the arguments has been loaded. When the view is rebuilt, for example
     * on returning from the back stack, onViewCreated only restores the title and does not load
     * the page again.
     */
    private boolean argumentsLoaded;

    /**
     * Obtained with createService in onCreate, while the other services are fetched with
     * getService. Every bridge callback, the title bar actions, the back handling and the photo
     * results go through this one instance.
     */
    private WebViewService webViewService;

    /**
     * Used only to add and remove loginListener. setCallback adds it and onDestroy removes it.
     */
    private LoginService loginService;

    //登录状态回调
    private LoginEventListener stateListener;

    //扫描二维码的回调函数
    private Callback scanCallback;
    //获取登录态
    private Callback loginCallback;

    /**
     * Stored by sendRequest and called with the card-pay fragment's result Bundle when request
     * 10006 returns a non-null bundle.
     */
    private Callback payCardCallback;
    /**
     * Set by openCamera just before the capture activity starts. onActivityResult loads it for
     * request 10103 on success, because the capture intent writes to this URI and returns no data
     * of its own.
     */
    private Uri photoUri;
    private BikeService bikeService;

    //页面当前url
    private String currentUrl;
    /**
     * Optional handler set by the host. It runs on a title bar left click only when the page has
     * no history to go back to; when it is null the fragment closes itself.
     */
    private TitleBar.TitleBarClickListener titleClickListener;
    private View.OnClickListener leftCloseListener;
    /**
     * Shared by onRefresh and reportEvent. Each call stores a new dialog here, so an overlapping
     * second request makes the first request's callback hide the second dialog.
     */
    private DialogHandle loadingDialog;

    /**
     * Converts the login service's outcome into calls on loginCallback. A non-empty string is
     * passed to onData, while an empty string and a cancellation both end in onSuccess, so the
     * page gets an answer either way. Nothing happens while loginCallback is null.
     */
    private final LoginListeners.LoginSuccessListener loginListener = new LoginListeners.LoginSuccessListener() {
        @Override
        public void onSuccess(Activity activity, String s) {
            RideLog.log("WebviewFragment#onLoginSuccess, s====" + s);
            if (loginCallback != null) {
                if (!TextUtils.isEmpty(s)) {
                    loginCallback.onData(s);
                } else {
                    loginCallback.onSuccess();
                }
            }
        }

        @Override
        public void onCancel() {
            if (loginCallback != null) {
                loginCallback.onSuccess();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webViewService = ServiceManager.getInstance().createService(getContext(), WebViewService.class);
        bikeService = ServiceManager.getInstance().getService(getContext(), BikeService.class);

        loginService = ServiceManager.getInstance().getService(getContext(), LoginService.class);
        webViewService.attachActivity(getActivity());
        getLifecycle().addObserver(webViewService);

        // Event 0 reaches the page as onData with an empty object, and any other event code as
        // onSuccess. Events that arrive before a page has asked for login state, while
        // loginCallback is null, are dropped.
        stateListener = new LoginEventListener() {
            @Override
            public void onLoginEvent(int event) {
                if (loginCallback == null) {
                    return;
                }
                //判断是否真正登录成功
                if (event == 0) loginCallback.onData(new Object());
                else loginCallback.onSuccess();
            }
        };
        BizServices.getShare().addEventListener(stateListener);
        // Registers the bridge module class under the fixed name "DidiBridgeAdapter" in the hybrid
        // environment. This runs each time a fragment instance is created, and onDestroy does not
        // undo it.
        FusionEnv.registerModule("DidiBridgeAdapter", DidiModule.class);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_fragment_webview;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webViewContainer = findView(R.id.web_view_container);

        titleBar = findView(R.id.title_bar);
        //TitleBar点击事件
        titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            // onBackPressed returns whether the web view has history. When it does, the click does
            // nothing further here; when it does not, the host's listener runs if one is set, and
            // otherwise the fragment closes.
            @Override
            public void onLeftClick() {
                trackBackClick();
                if (!onBackPressed()) {
                    if (titleClickListener != null) {
                        titleClickListener.onLeftClick();
                    } else {
                        finishFragment();
                    }
                }
            }

            @Override
            public void onRightClick() {
                webViewService.onRightButtonClick();
            }
        });
        //只有前进的情况下关闭H5，返回原Fragment
        titleBar.setLeftCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftCloseListener != null) {
                    leftCloseListener.onClick(v);
                } else {
                    finishFragment();
                }
            }
        });

        //Error
        errorView = findView(R.id.web_view_error);
        // The retry button asks the service to reload. hideMenu hides the error view again once
        // the web view service reports a loaded page.
        errorView.setOnButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webViewService.reload();
            }
        });

        //WebView
        WebView webView = webViewService.createWebView(this);
        // Each URL the page navigates to is first offered to CommonUrlOverrider. The returned flag
        // tells the web view whether the navigation has been handled outside it.
        webViewService.setPaymentCallback(new UrlOverrideCallback() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                boolean needOverride = CommonUrlOverrider.getInstance().openExternal(getActivity(), url);
                //blackhorse:// 链接被处理后，通知关闭 DM 页面
                if (needOverride && getContext() != null && !TextUtils.isEmpty(url) && url.toLowerCase().startsWith("blackhorse://")) {
                    Intent intent = new Intent("action_close_dm_activity");
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                }
                return needOverride;
            }
        });

        WebViewSettings.setup(webView);

        // The web view fills the container. setProgress hides the container, not the web view
        // itself, when it shows the error view.
        webViewContainer.addView(webView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        //设置Title
        if (argumentsLoaded) {
            setTitle(webView.getTitle());
        }
        Bundle bundle = getArguments();
        //加载URL
        if (!argumentsLoaded && bundle != null) {
            argumentsLoaded = true;
            // A serialized WebViewModel under "key_data_model" takes priority. Without it, a model
            // is built from the plain "url" and "title" strings. currentUrl is only filled in on
            // the first path.
            WebViewModel webViewModel = (WebViewModel) bundle.getSerializable("key_data_model");
            if (webViewModel != null) {
                currentUrl = webViewModel.url;
                Logger.i("WebViewFragment", currentUrl);
            } else {
                webViewModel = new WebViewModel();
                webViewModel.url = bundle.getString("url");
                webViewModel.title = bundle.getString("title");
            }
            setTitle(webViewModel.title);
            webViewService.loadModel(webViewModel);
        }

        //omega
        if (RideUtil.isOmegaEnabled()) {
            OmegaSDK.addJsOmegaSDK(webView);
        }

    }

    @Override
    public void onShow() {
        super.onShow();
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onHide() {
        super.onHide();
        setSoftInputAdjustNothing();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loginService.removeLoginListener(loginListener);
        BizServices.getShare().removeEventListener(stateListener);
        getLifecycle().removeObserver(webViewService);
    }

    @Override
    public boolean onBackPressed() {
        titleBar.hideRightContent();
        return webViewService.canGoBack();
    }

    @Override
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title) && !TextUtils.equals(nullText, title)) {
            //设置Title
            titleBar.setTitle(title);
        } else {
            titleBar.setTitle("");
        }
    }

    @Override
    public void storeValue(String icon, final String text, boolean isShown) {
        if (isShown) {
            if (TextUtils.isEmpty(icon) || getContext() == null) {
                titleBar.setRightText(text);
            } else {
                //加载图片
                ImageLoader loader = ServiceManager.getInstance().getService(getContext(), ImageLoader.class);
                loader.loadUrlAsync(icon, new BitmapTarget() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        if (bitmap != null) {
                            titleBar.setRightIcon(bitmap);
                        } else {
                            titleBar.setRightText(text);
                        }
                    }
                });
            }
        } else {
            titleBar.hideRightContent();
        }
    }

    /**
     * 网络错误
     */
    @Override
    public void setProgress(int statusCode) {
        if (statusCode == 404) {
            errorView.setIcon(R.drawable.bh_webview_page_not_found);
            errorView.setText(R.string.bh_web_view_page_not_found);
        } else {
            errorView.setIcon(R.drawable.bh_webview_page_not_found);
            errorView.setText(R.string.bh_web_view_server_error);
        }
        errorView.setVisibility(View.VISIBLE);
        webViewContainer.setVisibility(View.GONE);
    }

    @Override
    public void hideMenu() {
        //显示页面
        if (errorView.getVisibility() == View.VISIBLE) {
            errorView.setVisibility(View.GONE);
            webViewContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void reloadPage() {
        if (getActivity() instanceof WebViewActivity) {
            getActivity().finish();
        } else {
            finishFragment();
        }
    }

    @Override
    public void onShare() {
        webViewService.setRefreshable(true);
    }

    /**
     * 分享功能
     */
    @Override
    public void handleJsCall(JSONObject params, JsCallback jsCallback) {
        //解析分享参数，并打开分享面板
        List<PopupRequest> channels = parseShareChannels(params);
        // The dialog gets the parsed channels together with the page's jsCallback, so the share
        // outcome goes back to the calling script.
        ShareDialog shareDialog = new ShareDialog(channels, null, jsCallback);
        createDialogWithListener(shareDialog);
    }

    /**
     * Reads each key with opt*, so a missing key becomes "" or 0 instead of throwing. A non-empty
     * "image" replaces "icon". Only a "type" of exactly "image" sets isImage. Every channel shares
     * the same ShareContent instance.
     */
    private List<PopupRequest> parseShareChannels(JSONObject params) {
        String shareUrl = params.optString("url");
        String shareIcon = params.optString("icon");
        String shareTitle = params.optString("title");
        String shareContent = params.optString("content");
        String shareImage = params.optString("image");
        int mpSupport = params.optInt("mpSupport");
        String mpImagePath = params.optString("mpImage");
        String mpPagePath = params.optString("mpPath");
        String shareType = params.optString("type");

        ShareContent shareInfo = new ShareContent();
        shareInfo.url = shareUrl;
        shareInfo.icon = shareIcon;
        shareInfo.title = shareTitle;
        shareInfo.content = shareContent;
        if (!TextUtils.isEmpty(shareImage)) shareInfo.icon = shareImage;
        shareInfo.mpSupport = mpSupport;
        shareInfo.mpImage = mpImagePath;
        shareInfo.mpPath = mpPagePath;
        if (!TextUtils.isEmpty(shareType) && shareType.equals("image")) {
            shareInfo.isImage = true;
        }

        //解析举例 {entrance:["weixin","weixin_friends"]...}
        JSONArray entranceArray = params.optJSONArray("entrance");
        // Entrance values other than the two recognised strings are skipped. A repeated value
        // produces a repeated channel; for example, ["weixin","weixin"] yields two identical
        // entries.
        List<String> entrances = new ArrayList<>();
        if (entranceArray != null && entranceArray.length() > 0) {
            for (int i = 0; i < entranceArray.length(); i++) {
                // An element that cannot be read as a string is logged and skipped, and the loop
                // goes on with the next index.
                try {
                    entrances.add(entranceArray.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        List<PopupRequest> channels = new ArrayList<>();
        for (String platform : entrances) {
            if (platform.equals("weixin")) {
                channels.add(new PopupRequest(R.drawable.bh_share_wechat_friend, R.string.bh_share_wechat_friend, SharePlatform.WXCHAT_PLATFORM.getPlatformName(), shareInfo));
            } else if (platform.equals("weixin_friends")) {
                channels.add(new PopupRequest(R.drawable.bh_share_wechat_circle, R.string.bh_share_wechat_moment, SharePlatform.WXMOMENTS_PLATFORM.getPlatformName(), shareInfo));
            }
        }
        //为空，默认显示微信+微信朋友圈
        if (channels.size() == 0) {
            channels.add(new PopupRequest(R.drawable.bh_share_wechat_friend, R.string.bh_share_wechat_friend, SharePlatform.WXCHAT_PLATFORM.getPlatformName(), shareInfo));
            channels.add(new PopupRequest(R.drawable.bh_share_wechat_circle, R.string.bh_share_wechat_moment, SharePlatform.WXMOMENTS_PLATFORM.getPlatformName(), shareInfo));
        }
        return channels;
    }

    /**
     * 获取用户登录状态
     */
    @Override
    public void setCallback(Callback callback) {
        //获取登录态
        BizServices.getShare().logout();
        // The new callback replaces any earlier one. Removing the listener before adding it again
        // avoids a double registration when the page calls this more than once.
        loginCallback = callback;
        loginService.removeLoginListener(loginListener);
        loginService.addLoginListener(loginListener);
    }

    @Override
    public void replyJs(JSONObject options, JsCallback callback) {
        // Each option has a default when the page omits it: camera direction 0, a maximum size of
        // 512000 and a longest side of 650.
        int cameraDirection = options.optInt("cameraDirection", 0);
        long maxSize = options.optLong("photoMaxSize", 512000);
        int height = options.optInt("photoMaxSideLength", 650);

        FragmentActivity activity = getActivity();
        // Without an activity the method returns before any capture, and the page gets no reply.
        if (activity == null) {
            return;
        }
        PhotoService.PhotoConfig config = new PhotoService.PhotoConfig(activity);
        config.type = cameraDirection;
        config.maxSize = maxSize;
        config.height = height;
        config.maskColor = getResources().getColor(R.color.bh_color_14D0B4);
        // Maps the photo result to a reply status. Code 1000 with a path gives status 0 and the
        // path, and 1000 without a path gives status 1. Code 1001 gives status 1 and may show a
        // permission dialog, and 1002 gives status 2. Any other code sends no reply.
        TechServices.getPhotoService().capture(config, new Consumer2<PhotoService.PhotoResult>() {
            @Override
            public void accept(PhotoService.PhotoResult photoResult) {
                if (photoResult.code == 1000) {
                    if (!TextUtils.isEmpty(photoResult.path)) {
                        replyPhoto(callback, 0, photoResult.path);
                    } else {
                        replyPhoto(callback, 1, null);
                    }
                } else if (photoResult.code == 1001) {
                    if (Manifest.permission.CAMERA.equals(photoResult.message)) {
                        // The dialog is shown only when the system reports that no rationale
                        // should be shown for the denied permission named in the result message.
                        // Either way, the page still gets status 1 after this.
                        if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                            showAlert(R.string.bh_camera_default_content);
                        }
                    } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(photoResult.message)) {
                        if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            showStoragePermissionDialog();
                        }
                    }
                    replyPhoto(callback, 1, null);
                } else if (photoResult.code == 1002) {
                    replyPhoto(callback, 2, null);
                }
            }
        });
    }

    /**
     * org.json drops a key that is put with a null value, so replies with status 1 or 2 carry only
     * "status". The reply is sent only when a callback was given.
     */
    private void replyPhoto(JsCallback callback, int status, String image) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
            json.put("image", image);
        } catch (Exception e) {
            //ignore
        }
        if (callback != null) {
            callback.onResult(json);
        }
    }

    @Override
    public void respondJs(JSONObject options, Callback callback) {

    }

    /**
     * Logs a scan click event, then opens UnlockIndicatorFragment with the scan action and
     * "key_back_to_home" set to false under request code 10003. The callback is kept so that
     * onFragmentResult can hand it the scanned string.
     */
    @Override
    public void removeCallback(Callback callback) {
        //跳转到扫描二维码
        Analytics.newEvent("bicy_p_home_scan_ck")
                .attr("type", 3)
                .send(getContext());

        FragmentRequest request = new FragmentRequest();
        request.targetClass = UnlockIndicatorFragment.class;
        request.addToBackStack = true;

        Bundle bundle = new Bundle();
        bundle.putString("key_action", "action_scan");
        bundle.putBoolean("key_back_to_home", false);
        request.args = bundle;

        startFragmentForResult(request, 10003);
        this.scanCallback = callback;
    }

    @Override
    public void onRefresh() {
        //同步认证信息
        loadingDialog = createDialog(R.string.bh_loading);
        Analytics.newEvent("bicy_p_cert_info_research").attr("scene", 1).send(getContext());
        CertManager.getInstance().syncCertInfo(getContext(), new CertCallback() {
            @Override
            public void onSuccess() {
                hideDialog(loadingDialog);
                if (CertManager.getInstance().canSkipCert(getContext()) || CertManager.getInstance().needCert(getContext())) {
                    showCertIndicator(-1);
                } else if (CertManager.getInstance().canSkipDeposit(getContext())) {
                    showAutoIdentify();
                }
            }

            @Override
            public void onFail() {
                hideDialog(loadingDialog);
            }
        });
    }

    @Override
    public void sendRequest(Callback callback, String outTradeId, String oid, String sku, String blackChannel, String blackContent, int bizType) {
        Logger.i("WebViewFragment", "showPayCard");
        this.payCardCallback = callback;
        Bundle args = new Bundle();
        args.putString("key_card_oid", oid);
        args.putString("key_card_out_trade_id", outTradeId);
        args.putString("key_card_sku", sku);
        args.putInt("key_biz_type", bizType);
        args.putString("key_card_black_channel", blackChannel);
        args.putString("key_card_black_content", blackContent);
        // The key is spelled "BUNDLE_KEY_TRASACTION_ADD" and must stay spelled that way to match
        // the fragment that reads it.
        args.putBoolean("BUNDLE_KEY_TRASACTION_ADD", true);

        FragmentRequest request = new FragmentRequest();
        request.targetClass = CardPayFragment.class;
        request.args = args;
        request.addToBackStack = true;
        request.animation = new TransitionAnimation(R.anim.bh_view_anim_slide_up,
                R.anim.bh_view_anim_keep_stay,
                R.anim.bh_view_anim_keep_stay,
                R.anim.bh_view_anim_slide_down);
        startFragmentForResult(request, 10006);
    }

    /**
     * from is passed on as "key_cert_index", and the only caller here passes -1. Request code
     * 10005 makes onFragmentResult check the certification state when the indicator closes.
     */
    private void showCertIndicator(int from) {
        FragmentRequest request = new FragmentRequest();
        request.targetClass = IndicatorFragment.class;
        Bundle args = new Bundle();
        args.putBoolean("key_just_cert_or_deposit", true);
        args.putInt("key_cert_index", from);
        request.args = args;
        request.addToBackStack = true;
        startFragmentForResult(request, 10005);
    }

    /**
     * Opened without a result code, so nothing comes back to this fragment.
     */
    private void showAutoIdentify() {
        FragmentRequest request = new FragmentRequest();
        request.targetClass = AutoIdentifyFragment.class;
        request.mode = 2;
        startFragment(request);
    }

    @Override
    public void setSubtitle(String urlPrefix) {
        //Set COUPON ID
        Bundle resultData = new Bundle();
        resultData.putString("key_coupon_id", urlPrefix);
        setResult(resultData);
        finishFragment();
    }

    @Override
    public void openScheme(String url) {
        //SET CARD ID
        Bundle resultData = new Bundle();
        resultData.putString("key_pay_card_id", url);
        setResult(resultData);
        finishFragment();
    }

    @Override
    public void onPageLoaded(WebView webView, String url) {
        PageSourceTracker.setCurrentPage(url);
        if (webView.canGoBack()) {
            titleBar.setLeftCloseVisibility(true);
        } else {
            titleBar.setLeftCloseVisibility(false);
        }
    }

    @Override
    public void openUrl(String type) {
        if ("popToRoot".equals(type)) {
            FragmentNavigator.popToRoot(this);
        } else if ("buySuccess".equals(type)) {
            Intent broadcastIntent = new Intent("action_card_paid");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(broadcastIntent);
        } else if ("questionOver".equals(type)) {
            Intent broadcastIntent = new Intent("action_question_over");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(broadcastIntent);
        }
    }

    @Override
    public void showMenu() {
        //选择图片
        showPhotoPicker();
    }

    /**
     * The first listener handles the camera choice: it opens the camera at once if permission 2 is
     * already held, and otherwise requests it. Whatever state the permission callback reports, it
     * goes back in the web view and shows the camera alert. The second listener handles the
     * gallery choice.
     */
    private void showPhotoPicker() {
        PhotoDialogListeners listener = new PhotoDialogListeners(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //请求拍照权限
                        PermissionService service = ServiceManager.getInstance().getService(getContext(), PermissionService.class);
                        if (service.hasPermission(2)) {
                            openCamera();
                        } else {
                            service.requestPermissionWithCallback(WebViewFragment.this, 2, new PermissionCallback() {
                                @Override
                                public void onResult(int state) {
                                    webViewService.goBack();
                                    showAlert(R.string.bh_camera_default_content);
                                }
                            });
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_PICK);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

                        //为每个可选相册应用单独构造 Intent，并用选择器展示
                        List<ResolveInfo> resInfos = getContext().getPackageManager().queryIntentActivities(intent, 0);
                        if (resInfos != null && !resInfos.isEmpty()) {
                            List<Intent> targetIntents = new ArrayList<>();
                            for (ResolveInfo resInfo : resInfos) {
                                Intent targetIntent = new Intent(Intent.ACTION_PICK);
                                targetIntent.setType("image/*");
                                targetIntent.setPackage(resInfo.activityInfo.packageName);
                                targetIntents.add(targetIntent);
                            }
                            intent = Intent.createChooser(targetIntents.remove(0), "");
                            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetIntents.toArray(new Parcelable[]{}));
                        }

                        // A missing activity or any other launch error is caught and logged. In
                        // that case no result returns under 10102.
                        try {
                            startActivityForResult(intent, 10102);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        // All three dialog exits call goBack in the web view, so closing the picker by any button
        // leaves the same way.
        PhotoSelectDialog dialog = new PhotoSelectDialog(listener, new DialogListener() {
            @Override
            public boolean allowLeftClick() {
                webViewService.goBack();
                return true;
            }

            @Override
            public boolean allowRightClick() {
                webViewService.goBack();
                return true;
            }

            @Override
            public void onNeutral() {
                webViewService.goBack();
            }
        });
        createDialogWithListener(dialog);

    }

    /**
     * 打开相机
     */
    private void openCamera() {
        // Returns before setting photoUri when there is no context. Each photo gets a new file
        // under "RoadBit" in the cache directory, named by the current time in milliseconds.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Context context = getContext();
        if (context == null) {
            return;
        }
        File path = new File(context.getCacheDir(), "RoadBit");
        if (!path.exists()) {
            path.mkdirs();
        }
        File file = new File(path, System.currentTimeMillis() + ".jpg");

        // FileProvider.getUriForFile throws when no provider is configured for this authority, so
        // the authority string must match the provider the app declares.
        String authority = DeviceInfoUtils.getSafeCarrier(context) + ".fileprovider";
        photoUri = FileProvider.getUriForFile(context, authority, file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, 10103);
    }

    /**
     * 授权弹框
     */
    private void showStoragePermissionDialog() {
        // Offers the app permission settings. The listener's onConfirmClick starts that screen
        // under request code 10104 and returns true.
        Logger.i("WebViewFragment", "showStoragePermissionDialog");
        DialogConfig.DialogConfigBuilder builder = new DialogConfig.DialogConfigBuilder(getContext());
        builder.setNegativeRes(R.string.bh_go_auth);
        builder.setPositiveRes(R.string.bh_cancel);
        builder.setMessageRes(R.string.bh_external_storage_permission);
        builder.setListener(new AlertCallback() {
            @Override
            public boolean onConfirmClick() {
                startActivityForResult(IntentFactory.getAppPermissionIntent(getContext()), 10104);
                return true;
            }
        });
        buildDialog(builder.build());
    }

    /**
     * 恢复订单：type 为 1 或 2 时拉取订单详情并跳转到对应的恢复页面
     */
    @Override
    public void reportEvent(final int type, long orderId, int status, int subStatus) {
        // Only types 1 and 2 with a positive orderId fetch the order; any other input returns
        // without a reply. On success, type 1 sends a recovery broadcast built from the order id,
        // and type 2 casts the order to BHOrder and sends its own recovery broadcast.
        if ((type == 1 || type == 2) && orderId > 0) {
            loadingDialog = createDialog(R.string.bh_loading);
            RideOrderManager.getInstance().fetchOrderDetail(type, orderId, new RideOrderManager.OrderDetailListener() {
                @Override
                public void onDetailLoaded(RideBaseOrder order) {
                    hideDialog(loadingDialog);
                    if (type == 1) {
                        sendLocalBroadcast(IntentFactory.getRecoveryHtwIntent(order.orderId, true));
                    } else if (type == 2) {
                        sendLocalBroadcast(IntentFactory.getRecoveryBhIntent((BHOrder) order, true));
                    }
                }

                @Override
                public void onDetailFailed(int errno, String errmsg) {
                    hideDialog(loadingDialog);
                    showAlert(R.string.ride_get_order_detail_recovery_fail);
                }
            });
        }
    }

    @Override
    public void onCallbackResult(int param1, String param2) {
        webViewService.showError(param1, param2);
    }

    @Override
    public void showLoading() {
        webViewService.destroyWebView();
    }

    @Override
    public void hideLoading() {
        webViewService.hideLoading();
    }

    @Override
    public void onBack() {
        startFragment(AutoPayListFragment.class);
    }

    @Override
    public void onClose() {
        FragmentRequest request = new FragmentRequest();
        request.addToBackStack = true;
        request.targetClass = ManageUserPermissionFragment.class;
        startFragment(request);

    }

    @Override
    public void onReload() {
        //主动获取系统权限
        FragmentRequest request = new FragmentRequest();
        request.addToBackStack = true;
        request.targetClass = ManageSysPermissionFragment.class;
        startFragment(request);
    }

    @Override
    public void setLoading(boolean has) {
        FragmentRequest request = new FragmentRequest();
        Bundle bundle = new Bundle();
        bundle.putBoolean("no_back", true);
        bundle.putBoolean("key_show_ride_trace", has);
        request.addToBackStack = true;
        request.args = bundle;
        request.targetClass = TripsFragment.class;
        startFragment(request);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10102) {
            if (resultCode == Activity.RESULT_OK) {
                // A result that isImageUri rejects is only logged, with neither loadUri nor goBack
                // called for it.
                if (isImageUri(data.getData())) {
                    String dataString = data.getDataString();
                    if (!TextUtils.isEmpty(dataString)) {
                        Logger.i("WebViewFragment", "select photo dataString=" + dataString);
                        webViewService.loadUri(Uri.parse(dataString));
                    } else {
                        //通过 ContentResolver 查询图片路径
                        if (!TextUtils.isEmpty(data.getData().getAuthority())) {
                            Uri uri = data.getData();
                            if (!TextUtils.isEmpty(uri.getAuthority())) {
                                Cursor cursor = getContext().getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                                if (null == cursor) {
                                    Logger.i("WebViewFragment", "select photo uri null");
                                    webViewService.goBack();
                                    return;
                                }
                                // Reads the DATA column of the first row as a file path, then
                                // closes the cursor before the path is loaded as a URI.
                                cursor.moveToFirst();
                                String imgPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                                cursor.close();
                                webViewService.loadUri(Uri.parse(imgPath));
                            } else {
                                webViewService.goBack();
                            }
                        } else {
                            Logger.i("WebViewFragment", "select photo dataString null");
                            webViewService.goBack();
                        }
                    }
                } else {
                    Logger.d("WebViewFragment", "The file you selected is not a picture,dataString=" + data.getDataString());
                }

            } else {
                Logger.i("WebViewFragment", "select photo cancelled.");
                webViewService.goBack();
            }
        } else if (requestCode == 10103) {
            // photoUri is the file the capture activity wrote to, so success loads it, and a
            // cancellation or other result code goes back.
            if (resultCode == Activity.RESULT_OK) {
                Logger.i("WebViewFragment", "take photo uri=" + photoUri);
                webViewService.loadUri(photoUri);
            } else {
                Logger.i("WebViewFragment", "take photo cancelled.");
                webViewService.goBack();
            }
        }
    }

    /**
     * 是否为图片
     */
    public boolean isImageUri(Uri uri) {
        // content URIs are checked by the type the content resolver reports and file URIs by their
        // extension. Any other scheme leaves the type null, the split then throws, and the catch
        // returns true. For example, "image/jpeg" returns true and "text/plain" returns false.
        try {
            String scheme = uri.getScheme();
            String path = uri.getPath();
            String type = null;
            if ("content".equals(scheme)) {
                type = getContext().getContentResolver().getType(uri);
            } else if ("file".equals(scheme)) {
                type = getMimeType(path);
            }
            if ("image".equals(type.split("/")[0])) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return false;
    }

    public String getMimeType(String url) {
        // Maps the URL's extension to a MIME type; for example, ".../a.jpg" gives "jpg" and then
        // "image/jpeg". An unknown or empty extension returns null.
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    @Override
    public void setPendingResult(int statusCode, Bundle input) {
        // The card-pay result, code 10006, is delivered at once and cleared so that
        // payCardCallback gets it straight away. Any other code stays pending in the base class.
        super.setPendingResult(statusCode, input);
        if (statusCode == 10006) {
            dispatchResult(statusCode, input);
            clearPendingResult();
        }
    }

    /**
     * 处理本页面项页面返回的result
     *
     * @param statusCode 结果码
     * @param input      数据
     */
    @Override
    protected void onFragmentResult(int from, int statusCode, Bundle input) {
        super.onFragmentResult(from, statusCode, input);
        // Switches on the request code given at launch. 10003 passes the scanned code to the page,
        // or "" when none came back. 10005 sends the show-home broadcast if certification still
        // cannot be skipped. 10006 hands the bundle to the pay-card callback.
        switch (from) {
            case 10003:
                //扫描二维码的结果
                if (scanCallback != null) {
                    scanCallback.onData(getBundleString("key_qr_code_result", input));
                }
                break;
            case 10001:
                // For 10001, a cancelled result calls onSuccess, and any non-null bundle then also
                // calls onData. A cancelled result that carries a bundle therefore fires both.
                if (statusCode == Activity.RESULT_CANCELED) {
                    if (loginCallback != null) {
                        loginCallback.onSuccess();
                    }
                }
                if (input != null) {
                    if (loginCallback != null) {
                        loginCallback.onData(new Object());
                    }
                }
                break;
            case 10005:
                if (!CertManager.getInstance().canSkipCert(getContext())) {
                    //若用户没有完成的实名认证，则返回到首页
                    sendLocalBroadcast(IntentFactory.getShowHomeIntent());
                }
                break;
            case 10006:
                if (input != null && payCardCallback != null) {
                    payCardCallback.onData(input);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns "" for a null bundle or a missing key, so the scan callback never receives null from
     * here.
     */
    private String getBundleString(String key, Bundle args) {
        if (args == null) return "";
        return args.getString(key, "");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionService service = ServiceManager.getInstance().getService(getContext(), PermissionService.class);
        service.handleRequestResult(requestCode, permissions, grantResults);
        if (permissions.length > 0) {
            if (TextUtils.equals(permissions[0], Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //允许权限
                    showPhotoPicker();
                } else {
                    //不允许权限，返回
                    webViewService.goBack();
                }
            } else if (TextUtils.equals(permissions[0], Manifest.permission.CAMERA)) {
                //校验权限 拍照
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //同意权限，打开拍照
                    openCamera();
                } else {
                    webViewService.goBack();
                }
            }
        }
    }

    /**
     * 设置title点击监听
     */
    public void setTitleClickListener(TitleBar.TitleBarClickListener listener) {
        this.titleClickListener = listener;
    }

    /**
     * Replaces the default finishFragment of the title bar's close button. Passing null restores
     * the default.
     */
    public void setLeftCloseListener(View.OnClickListener listener) {
        this.leftCloseListener = listener;
    }

    /**
     * 记录返回点击事件
     */
    private void trackBackClick() {
        String url = webViewService.getCurrentUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri currentUrl = Uri.parse(url);
        String path = currentUrl.getPath();
        String fragment = currentUrl.getFragment();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        StringBuilder builder = new StringBuilder(path);
        if (!TextUtils.isEmpty(fragment)) {
            builder.append(fragment);
        }
        Analytics.newEvent("bicy_h5_back")
                .attr("result", builder.toString())
                .send(getContext());
    }

    /**
     * The literal title that setTitle treats the same as an empty one.
     */
    private static final CharSequence nullText = "null";

    @Override
    protected boolean shouldBlockTouch() {
        return true;
    }
}
