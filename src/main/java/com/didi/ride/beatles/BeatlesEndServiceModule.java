/*
 * Bridges JavaScript calls from a hybrid container to native marketing dialogs, sharing, page
 * opening, event tracing and monitoring reports. Each @JsInterface method first reports its use to
 * BridgeCompat, then hands the whole call to an SRDDefaultJsModule when the constructor created
 * one, and otherwise runs its own handling, which returns early unless the container's activity is
 * a FragmentActivity. requireMarketDialog loads CMS content and, when it carries data, parses a
 * RedpackModel and shows it through RedPackManager in a BeatlesRedPackWindow, which traces
 * exposure, draw, result and close steps and requests the draw over KOP. A static initializer
 * installs one ImageCloseDialogHandler as PopupSubJSBridge's popup delegate, so image popups
 * requested through that bridge share a single dialog slot.
 */
package com.didi.ride.beatles;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.biz.webview.WebViewService2;
import com.didi.bike.ammox.tech.TechServices;
import com.quavinex.blackhorse.baseservice.toast.ToastType;
import com.didi.bike.beatles.container.jsbridge.PopupSubJSBridge;
import com.didi.bike.cms.CmsDialog;
import com.didi.bike.cms.CmsEvent;
import com.didi.bike.cms.CmsEventListener;
import com.didi.bike.cms.CmsLoader;
import com.didi.bike.cms.CmsRequest;
import com.didi.bike.cms.RenderResult;
import com.didi.bike.cms.RenderResultCallback;
import com.didi.bike.cms.TemplateTypes;
import com.didi.bike.cms.common.RenderCallBack;
import com.didi.bike.cms.kop.data.EventTracking;
import com.didi.bike.cms.util.LegoMonitorHelper;
import com.didi.bike.ebike.biz.gift.GiftTrigger;
import com.didi.bike.htw.data.pay.HTGotRedPackReq;
import com.didi.bike.htw.data.pay.RedEnvelopDrawInfo;
import com.didi.bike.htw.data.pay.RedpackModel;
import com.didi.bike.ui.widget.RedPackWindow;
import com.didi.bike.utils.JsonUtils;
import com.didi.bike.utils.ResourceUtils;
import com.didi.onecar.base.ActivityStack;
import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridContainer;
import com.didi.onehybrid.jsbridge.JsCallback;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didi.onekeyshare.OneKeyShare;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.ShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.ride.R;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.viewmodel.RideUnlockBoardViewModel;
import com.didi.ride.jsbridge.BridgeCompat;
import com.didi.ride.jsbridge.SRDDefaultJsModule;
import com.didi.ride.openh5.OpenH5Utils;
import com.didi.ride.util.RideLog;
import com.didi.sdk.app.INavigation;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class BeatlesEndServiceModule extends BaseHybridModule {

    static {
        // Runs once when the class is loaded and replaces whatever delegate PopupSubJSBridge held
        // with a single shared handler, so every container created afterwards uses the same
        // instance and its dialog state.
        PopupSubJSBridge.popupDelegate = new ImageCloseDialogHandler();
    }

    static String EXPORT_NAME = "BTBikeEndServiceModule";

    /**
     * Taken from the container at construction; each local handler returns without effect unless
     * this is a FragmentActivity, and it is cast to one for sharing.
     */
    private Activity mActivity;
    /**
     * Non-null only when the SRD bridge was enabled at construction; while set, all seven bridge
     * methods delegate to it and skip their own logic.
     */
    private SRDDefaultJsModule mSRDJsModule;

    /**
     * @param container 小程序webview容器
     */
    public BeatlesEndServiceModule(HybridContainer container) {
        super(container);
        this.mActivity = container.getActivity();

        // The switch is read once here, so changing it later does not affect a module that already
        // exists.
        if (BridgeCompat.getInstance().isUserSrdBridgeEnabled()) {
            mSRDJsModule = new SRDDefaultJsModule(container);
        }
    }

    /**
     * 展示营销弹窗
     */
    @JsInterface(value = "showMarketingDialog")
    public void showMarketingDialog(JSONObject json, final JsCallback callback) {
        // Use is reported before the delegation check, so the call is counted whether the SRD
        // module or the local code handles it.
        BridgeCompat.getInstance().reportBridgeUse("showMarketingDialog");
        if (mSRDJsModule != null) {
            mSRDJsModule.showMarketingDialog(json, callback);
            return;
        }

        if (ActivityStack.getCurrent() == null || ActivityStack.getCurrent().getNavigation() == null
                || !(mActivity instanceof FragmentActivity)) {
            return;
        }

        // Both keys default to an empty string; a missing or empty value ends the call silently
        // without invoking the callback.
        final String bizType = json.optString("bizType", "");
        final String spotId = json.optString("spotId", "");
        if (TextUtils.isEmpty(spotId) || TextUtils.isEmpty(bizType)) {
            return;
        }

        // 创建 cmsLoader 对象
        final CmsLoader cmsLoader = new CmsLoader(mActivity, "111");
        // 使用spotId 创建 cmsDialog 对象
        final CmsDialog dialog = cmsLoader.createDialog(spotId);
        // The dialog is shown only when rendering reports SUCC; any other state leaves it hidden
        // with nothing reported back to JS.
        dialog.render(new RenderCallBack() {
            @Override
            public void onRender(RenderCallBack.State state, RenderCallBack.Code code) {
                if (state == RenderCallBack.State.SUCC) {
                    dialog.show();
                }
            }
        }, new CmsEventListener() {
            @Override
            public void onExposure(CmsEvent cmsEvent) {
                // bizType "bike" maps to 1 and every other value, including an unknown one such as
                // "ebike", maps to 2; the click traces below use the same rule.
                int bizTypeValue = TextUtils.equals("bike", bizType) ? 1 : 2;
                RideTrace.createEventWithEnvPrefix("_afterpay_fullscreen_sw", true).putInt("biz_type", bizTypeValue)
                        .putString("bizContent", cmsEvent.content)
                        .send();
            }

            @Override
            public void onClick(CmsEvent cmsEvent) {
                // A click on element 101 of a dialog-image card is traced as a close; every other
                // click is traced as a plain click. The number 101 is compared as given.
                if (TemplateTypes.isDialogImg(cmsEvent.cardId) && cmsEvent.elementId == 101) {
                    int bizTypeValue = TextUtils.equals("bike", bizType) ? 1 : 2;
                    RideTrace.createEventWithEnvPrefix("_afterpay_fullscreen_close_ck", true).putInt("biz_type", bizTypeValue)
                            .putString("bizContent", cmsEvent.content)
                            .send();
                } else {
                    int bizTypeValue = TextUtils.equals("bike", bizType) ? 1 : 2;
                    RideTrace.createEventWithEnvPrefix("_afterpay_fullscreen_ck", true).putInt("biz_type", bizTypeValue)
                            .putString("bizContent", cmsEvent.content)
                            .send();
                }

                // Both trace branches fall through to here, so a close click also opens a page,
                // using cmsEvent.url as the address and jumpUrl as the source.
                WebViewService2.WebPageParams params = new WebViewService2.WebPageParams();
                params.url = cmsEvent.url;
                params.source = cmsEvent.jumpUrl;
                OpenH5Utils.openH5(ActivityStack.getCurrent().getContext(), params);
            }
        });
    }

    @JsInterface(value = "share")
    public void share(JSONObject json, final JsCallback callback) {
        BridgeCompat.getInstance().reportBridgeUse("share");

        if (mSRDJsModule != null) {
            mSRDJsModule.share(json, callback);
            return;
        }

        if (ActivityStack.getCurrent() == null || ActivityStack.getCurrent().getNavigation() == null
                || !(mActivity instanceof FragmentActivity)) {
            return;
        }

        // Any type other than exactly "miniApp", including a missing one, goes to the
        // multi-platform share dialog.
        String shareType = json.optString("type", "");
        if (!"miniApp".equals(shareType)) {
            // 分享到其他App
            shareToOtherApp(json, (FragmentActivity) mActivity);
        } else {
            // 分享到微信小程序
            shareToMiniApp(json, (FragmentActivity) mActivity);
        }
    }

    @JsInterface(value = "openWebView")
    public void openWebView(JSONObject json, final JsCallback callback) {
        BridgeCompat.getInstance().reportBridgeUse("openWebView");
        if (mSRDJsModule != null) {
            mSRDJsModule.openWebView(json, callback);
            return;
        }

        if (!(mActivity instanceof FragmentActivity)) {
            return;
        }

        // The URL is passed with an empty deep link, so this behaves like deepLinkJump called
        // without a deepLink value.
        String url = json.optString("url", "");
        OpenH5Utils.openH5WithDeepLink(mActivity, url, "");
    }

    @JsInterface(value = "deepLinkJump")
    public void deepLinkJump(JSONObject json, final JsCallback callback) {
        BridgeCompat.getInstance().reportBridgeUse("deepLinkJump");
        if (mSRDJsModule != null) {
            mSRDJsModule.deepLinkJump(json, callback);
            return;
        }

        if (!(mActivity instanceof FragmentActivity)) {
            return;
        }

        String url = json.optString("url", "");
        String deeplink = json.optString("deepLink", "");
        OpenH5Utils.openH5WithDeepLink(mActivity, url, deeplink);
    }

    @JsInterface(value = "traceEvent")
    public void traceEvent(JSONObject json, final JsCallback callback) {
        BridgeCompat.getInstance().reportBridgeUse("traceEvent");
        if (mSRDJsModule != null) {
            mSRDJsModule.traceEvent(json, callback);
            return;
        }

        if (!(mActivity instanceof FragmentActivity)) {
            return;
        }

        // Only a non-empty eventId sends an event. Param values of any JSON type are stringified
        // with String.valueOf, so {"count":3} is sent as "3" and a JSON null as "null".
        if (json.has("eventId")) {
            String eventId = json.optString("eventId", "");
            if (!TextUtils.isEmpty(eventId)) {
                RideTrace.EventBuilder event = RideTrace.createEvent(eventId);
                JSONObject params = json.optJSONObject("params");
                if (params != null) {
                    Iterator<String> iterator = params.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        event.putString(key, String.valueOf(params.opt(key)));
                    }
                }
                event.send();
            }
        }
    }

    @JsInterface(value = "operateMonitor")
    public void operateMonitor(JSONObject json, final JsCallback callback) {
        BridgeCompat.getInstance().reportBridgeUse("operateMonitor");
        if (mSRDJsModule != null) {
            mSRDJsModule.operateMonitor(json, callback);
            return;
        }

        if (!(mActivity instanceof FragmentActivity)) {
            return;
        }

        // Both keys must be present; tracking is parsed from its string form as a list of
        // EventTracking, and an eventCode other than exposure, click or close is ignored.
        if (json.has("eventCode") && json.has("tracking")) {
            String eventCode = json.optString("eventCode", "");
            ArrayList<EventTracking> tracking = JsonUtils.parseList(json.optString("tracking", ""), EventTracking.class);
            if (TextUtils.equals(eventCode, "exposure")) {
                LegoMonitorHelper.getInstance().reportEvents(mActivity,
                        LegoMonitorHelper.EventType.EXPOSURE, tracking);
            } else if (TextUtils.equals(eventCode, "click")) {
                LegoMonitorHelper.getInstance().reportEvents(mActivity,
                        LegoMonitorHelper.EventType.CLICK, tracking);
            } else if (TextUtils.equals(eventCode, "close")) {
                LegoMonitorHelper.getInstance().reportEvents(mActivity,
                        LegoMonitorHelper.EventType.CLOSE, tracking);
            }
        }
    }

    @JsInterface(value = "requireMarketDialog")
    public void requireMarketDialog(JSONObject json, final JsCallback callback) {
        BridgeCompat.getInstance().reportBridgeUse("requireMarketDialog");
        if (mSRDJsModule != null) {
            mSRDJsModule.requireMarketDialog(json, callback);
            return;
        }

        // Same guards as showMarketingDialog: a current activity with navigation and a
        // FragmentActivity container are required.
        if (ActivityStack.getCurrent() == null || ActivityStack.getCurrent().getNavigation() == null
                || !(mActivity instanceof FragmentActivity)) {
            return;
        }

        final String bizType = json.optString("bizType", "");
        final String orderId = json.optString("orderId", "");
        final String spotId = json.optString("spotId", "");

        if (TextUtils.isEmpty(spotId) || TextUtils.isEmpty(bizType)) {
            return;
        }

        // orderId must be non-empty and parse as a long; a value such as "abc" makes parseLong
        // throw, id stays null and the call returns silently.
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        Long id = null;
        try {
            id = Long.parseLong(orderId);
        } catch (Exception e) {
        }
        if (id == null) {
            return;
        }

        final CmsLoader cmsLoader = new CmsLoader(this.mActivity, "111");
        CmsRequest cmsRequest = new CmsRequest(spotId);
        // The request extra is built from the numeric order id and whether bizType equals "bike".
        cmsRequest.setExtra(RideUnlockBoardViewModel.buildUnlockExtra(id, TextUtils.equals("bike", bizType)));
        cmsLoader.load(cmsRequest, new RenderResultCallback() {
            @Override
            public void onResult(RenderResult renderResult) {
                // Data in the result means a red-pack payload that is rendered natively from
                // dataJson; without data the loader's own CmsDialog is shown, if it built one.
                if (renderResult.getData() != null) {
                    // The current activity and its navigation are looked up again at result time
                    // rather than reused from the entry check.
                    if (ActivityStack.getCurrent() == null) {
                        return;
                    }
                    INavigation navigation = ActivityStack.getCurrent().getNavigation();
                    if (navigation == null) {
                        return;
                    }
                    String uid = BizServices.getShare().getUid();
                    List<String> contents = renderResult.getData().contents;
                    // Only the first content string is passed on as bizContent; null or empty
                    // contents give an empty string.
                    String content = contents != null && contents.size() > 0 ? contents.get(0) : "";
                    // Unlike the traces in showMarketingDialog, the biz type here comes from
                    // RideRouter rather than from the request's bizType.
                    int bizTypeValue = TextUtils.equals("bike", RideRouter.getInstance().getBizType()) ? 1 : 2;
                    RedpackModel model = JsonUtils.fromJson(renderResult.getData().dataJson, RedpackModel.class);

                    // When fromJson gives no model, nothing is shown for this result.
                    if (model != null) {
                        // spotId and layoutId are written onto the model because every trace in
                        // BeatlesRedPackWindow reads them from redpackModel.
                        model.spotId = spotId;
                        model.layoutId = renderResult.getData().layoutId;
                        RedPackManager.showRedPack(model, navigation, orderId, uid, content, bizTypeValue);
                    }
                } else {
                    CmsDialog dialog = renderResult.getView();
                    if (dialog != null) {
                        dialog.show();
                    }
                }
            }
        }, new CmsEventListener() {
            @Override
            public void onExposure(CmsEvent cmsEvent) {

            }

            @Override
            public void onClick(CmsEvent cmsEvent) {
                WebViewService2.WebPageParams params = new WebViewService2.WebPageParams();
                // GiftTrigger resolves the click URL against the event content before it is
                // opened; the resolved URL is logged under the "morning" tag.
                String url = GiftTrigger.getInstance().resolveKey(cmsEvent.url, cmsEvent.content);
                params.url = url;
                RideLog.log("morning", "url is =" + params.url);
                OpenH5Utils.openH5(ActivityStack.getCurrent().getContext(), params);
            }
        });
    }

    /**
     * Shares straight to the WXCHAT_PLATFORM platform with no chooser; appId and appPath travel in
     * the extra map under the keys "appId" and "path".
     */
    private void shareToMiniApp(JSONObject json, final FragmentActivity fragmentActivity) {
        HashMap<String, String> extra = new HashMap<>();
        extra.put("appId", json.optString("appId", ""));
        extra.put("path", json.optString("appPath", ""));
        OneKeyShareInfo info = new OneKeyShareInfo();
        info.extra = extra;
        info.type = json.optString("type", "");
        info.title = json.optString("sharingTitle", "");
        info.content = json.optString("sharingContent", "");
        // Both share paths take the page link from striveListUrl.
        info.url = json.optString("striveListUrl", "");
        info.imageUrl = json.optString("sharingImage", "");
        info.platform = SharePlatform.WXCHAT_PLATFORM;

        OneKeyShare.shareToPlatform(fragmentActivity, info, null);
    }

    /**
     * Shows a share dialog limited to the WXCHAT and WXMOMENTS platforms. Unlike the mini-app
     * path, the image comes from sharingIcon, and sharingContent is reused as the SMS text.
     */
    private void shareToOtherApp(JSONObject json, final FragmentActivity fragmentActivity) {
        ArrayList<SharePlatform> platforms = new ArrayList<>();
        platforms.add(SharePlatform.WXCHAT_PLATFORM);
        platforms.add(SharePlatform.WXMOMENTS_PLATFORM);

        ShareInfo info = new ShareInfo();
        info.platforms = platforms;
        info.title = json.optString("sharingTitle", "");
        info.content = json.optString("sharingContent", "");
        info.url = json.optString("striveListUrl", "");
        info.imageUrl = json.optString("sharingIcon", "");
        info.smsMessage = json.optString("sharingContent", "");

        OneKeyShare.showShareDialog(fragmentActivity, info, null);
    }

    /**
     * A single instance serves every container, so dialogFragment holds the last popup shown from
     * any of them, and a new show first dismisses the previous one.
     */
    private static class ImageCloseDialogHandler implements PopupSubJSBridge.PopupDelegate {
        private DialogFragment dialogFragment;

        @Override
        public void show(Context context, JSONObject jsonObject, JsCallback jsCallback) {
            // Returns without invoking jsCallback when there is no current navigation, no context,
            // or a missing or empty imageUrl.
            if (ActivityStack.getCurrent() == null || ActivityStack.getCurrent().getNavigation() == null) {
                return;
            }

            if (context == null) {
                return;
            }
            if (!jsonObject.has("imageUrl")) {
                return;
            }
            String imageUrl = jsonObject.optString("imageUrl");
            if (TextUtils.isEmpty(imageUrl)) {
                return;
            }
            final INavigation navigation = ActivityStack.getCurrent().getNavigation();
            if (navigation == null) {
                return;
            }
            View dialogView = LayoutInflater.from(context).inflate(R.layout.ride_layout_image_close_dialog, null);
            ImageView imgImage = dialogView.findViewById(R.id.image);
            ImageView imgClose = dialogView.findViewById(R.id.close);

            // Dismissing the earlier popup before building a new one keeps at most one tracked
            // image popup on screen.
            if (dialogFragment != null) {
                navigation.dismissDialog(dialogFragment);
            }

            // Back presses and outside touches do not close it; it closes through the close or
            // image taps, or through hide.
            dialogFragment = new FreeDialog.Builder(context)
                    .setBackground(new ColorDrawable(Color.TRANSPARENT))
                    .setContentView(dialogView)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .build();

            // The image is 65% of screen width and 1.36 times that tall; on a 1080-pixel-wide
            // screen that is 702 by 954 pixels after truncation. The cast requires the image's
            // parent in the layout to be a LinearLayout.
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.65);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imgImage.getLayoutParams();
            params.width = width;
            params.height = (int) (width * 1.36);
            imgImage.setLayoutParams(params);

            // Each tap dismisses the popup and answers JS with a JSON object whose type is
            // "close"; the image tap below answers with "click".
            imgClose.setOnClickListener(view -> {
                if (dialogFragment != null) {
                    navigation.dismissDialog(dialogFragment);
                }

                JsonObject json = new JsonObject();
                json.addProperty("type", "close");
                jsCallback.onCallBack(json);
            });

            imgImage.setOnClickListener(view -> {
                if (dialogFragment != null) {
                    navigation.dismissDialog(dialogFragment);
                }

                JsonObject json = new JsonObject();
                json.addProperty("type", "click");
                jsCallback.onCallBack(json);
            });

            // The image load starts before the dialog is shown.
            TechServices.getImageService().load(imageUrl, 0, imgImage);
            navigation.showDialog(dialogFragment);
        }

        @Override
        public void hide(Context context, JSONObject jsonObject, JsCallback jsCallback) {
            // Dismisses the tracked popup if there is one and then answers the callback with no
            // payload, whether or not a popup was showing.
            INavigation navigation = ActivityStack.getCurrent().getNavigation();
            if (navigation == null) {
                return;
            }

            if (dialogFragment != null) {
                navigation.dismissDialog(dialogFragment);
            }

            jsCallback.onCallBack();
        }
    }

    public static class RedPackManager {

        public static void showRedPack(RedpackModel model,
                                       INavigation navigation,
                                       String orderId, String uid, String bizContent, int bizType) {

            // The model and navigation are set before showDialog because the window's view setup
            // and draw handling read both.
            BeatlesRedPackWindow redPackWindow = new BeatlesRedPackWindow(orderId, uid, bizContent, bizType);
            redPackWindow.setRedpackModel(model);
            redPackWindow.setNavigation(navigation);
            navigation.showDialog(redPackWindow);
        }

        /**
         * Adds tracing and the draw request to RedPackWindow: each user step emits a specific
         * afterpay event plus a generic phpub_cms_view event, with step 1 for the unopened pack
         * and step 2 for the result. redpackModel and drawn belong to the parent class.
         */
        public static class BeatlesRedPackWindow extends RedPackWindow {
            private String orderId;
            private String uid;
            private String bizContent;
            private int bizType;

            private ProgressDialogFragment progressDialog;
            private INavigation navigation;

            BeatlesRedPackWindow(String orderId, String uid, String bizContent, int bizType) {
                this.orderId = orderId;
                this.uid = uid;
                this.bizContent = bizContent;
                this.bizType = bizType;
            }

            @Override
            public void onViewCreated(View view, Bundle savedInstanceState) {
                super.onViewCreated(view, savedInstanceState);
                // Exposure of the unopened pack is traced at step 1 each time the view is created.
                RideTrace.createEvent("qj_didi_afterpay_qixingjin_sw")
                        .putString("order_id", orderId)
                        .putString("uid", uid)
                        .putString("biz_content", bizContent)
                        .putInt("biz_type", bizType)
                        .send();
                // 页面展示上报 、 步骤1
                RideTrace.createEvent("phpub_cms_view_sw")
                        .putString("biz_id", "111")
                        .putString("spot_id", redpackModel.spotId)
                        .putString("layout_id", redpackModel.layoutId)
                        .putString("biz_content", bizContent)
                        .putString("order_id", orderId)
                        .putInt("biz_type", bizType)
                        .putInt("step", 1)
                        .send();

                // progressDialog exists only after this runs, so onDrawClick depends on the view
                // having been created first; without a context the loading text stays empty.
                String msg = "";
                if (getContext() != null) {
                    msg = ResourceUtils.getString(getContext(), R.string.ride_loading_redpack);
                }
                progressDialog = new ProgressDialogFragment();
                progressDialog.setContent(msg, false);
            }

            private void setNavigation(INavigation navigation) {
                this.navigation = navigation;
            }

            @Override
            public void onDrawClick() {
                RideTrace.createEvent("qj_didi_afterpay_qixingjin_draw_ck")
                        .putString("order_id", orderId)
                        .putString("uid", uid)
                        .putString("biz_content", bizContent)
                        .putInt("biz_type", bizType)
                        .send();
                RideTrace.createEvent("phpub_cms_view_ck")
                        .putString("biz_id", "111")
                        .putString("spot_id", redpackModel.spotId)
                        .putString("layout_id", redpackModel.layoutId)
                        .putString("order_id", orderId)
                        .putString("biz_content", bizContent)
                        .putInt("biz_type", bizType)
                        .putString("action", "withdraw")
                        .putInt("step", 1)
                        .send();

                // The progress dialog shows only when navigation was set, but the draw request is
                // sent either way.
                if (navigation != null) {
                    navigation.showDialog(progressDialog);
                }

                // The draw request is keyed only by the model's redEnvelopId.
                HTGotRedPackReq req = new HTGotRedPackReq();
                req.redEnvelopId = redpackModel.redEnvelopId;
                BizServices.getKop().request(req, new KopCallback<RedEnvelopDrawInfo>() {
                    @Override
                    public void onSuccess(RedEnvelopDrawInfo result) {
                        // The progress dialog is dismissed before the status check, so it closes
                        // on success and on a failed status alike.
                        if (navigation != null) {
                            navigation.dismissDialog(progressDialog);
                        }

                        // 响应成功
                        if (result.status == 1) {
                            // 页面展示上报 、 步骤2
                            RideTrace.createEvent("qj_didi_afterpay_qixingjinresult_sw")
                                    .putString("order_id", orderId)
                                    .putString("uid", uid)
                                    .putString("biz_content", bizContent)
                                    .putInt("biz_type", bizType)
                                    .send();

                            RideTrace.createEvent("phpub_cms_view_sw")
                                    .putString("biz_id", "111")
                                    .putString("spot_id", redpackModel.spotId)
                                    .putString("layout_id", redpackModel.layoutId)
                                    .putString("biz_content", bizContent)
                                    .putString("order_id", orderId)
                                    .putInt("biz_type", bizType)
                                    .putInt("step", 2)
                                    .send();

                            // Status 1 is the only success; the result view is shown after the
                            // step-2 exposure traces.
                            showDrawResult();
                        } else {
                            // 响应失败
                            Context context = getContext();
                            // Any other status shows the fail toast and resets drawn, so a later
                            // close is traced at step 1 and the pack can be drawn again.
                            if (context != null) {
                                TechServices.getToastService().show(ToastType.Notice, context.getString(R.string.ride_redpack_fail));
                            }
                            drawn = false;
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String message) {
                        if (navigation != null) {
                            navigation.dismissDialog(progressDialog);
                        }

                        // A request failure shows the message passed to onFailure as a toast and
                        // also resets drawn.
                        TechServices.getToastService().show(ToastType.Notice, message);
                        drawn = false;
                    }
                });
            }

            @Override
            protected void onCloseClick() {
                super.onCloseClick();
                // drawn picks the step: true traces a close of the result at step 2, false a close
                // of the unopened pack at step 1.
                if (drawn) {
                    RideTrace.createEvent("qj_didi_afterpay_qixingjinresult_close_ck")
                            .putString("order_id", orderId)
                            .putString("uid", uid)
                            .putString("biz_content", bizContent)
                            .putInt("biz_type", bizType)
                            .send();

                    RideTrace.createEvent("phpub_cms_view_ck")
                            .putString("biz_id", "111")
                            .putString("spot_id", redpackModel.spotId)
                            .putString("layout_id", redpackModel.layoutId)
                            .putString("order_id", orderId)
                            .putString("biz_content", bizContent)
                            .putInt("biz_type", bizType)
                            .putString("action", "close")
                            .putInt("step", 2)
                            .send();

                } else {
                    // 点击红包关闭上报
                    RideTrace.createEvent("qj_didi_afterpay_qixingjin_close_ck")
                            .putString("order_id", orderId)
                            .putString("uid", uid)
                            .putString("biz_content", bizContent)
                            .putInt("biz_type", bizType)
                            .send();

                    RideTrace.createEvent("phpub_cms_view_ck")
                            .putString("biz_id", "111")
                            .putString("spot_id", redpackModel.spotId)
                            .putString("layout_id", redpackModel.layoutId)
                            .putString("order_id", orderId)
                            .putString("biz_content", bizContent)
                            .putInt("biz_type", bizType)
                            .putString("action", "close")
                            .putInt("step", 1)
                            .send();

                }
            }

            /**
             * Traces the result tap at step 2 with action "jump"; it does not call the parent's
             * handler.
             */
            @Override
            protected void onResultClick() {
                // 领取落地页跳转上报
                RideTrace.createEvent("qj_didi_afterpay_qixingjinresult_ck")
                        .putString("order_id", orderId)
                        .putString("uid", uid)
                        .putString("biz_content", bizContent)
                        .putInt("biz_type", bizType)
                        .send();

                RideTrace.createEvent("phpub_cms_view_ck")
                        .putString("biz_id", "111")
                        .putString("spot_id", redpackModel.spotId)
                        .putString("layout_id", redpackModel.layoutId)
                        .putString("order_id", orderId)
                        .putString("biz_content", bizContent)
                        .putInt("biz_type", bizType)
                        .putString("action", "jump")
                        .putInt("step", 2)
                        .send();
            }
        }
    }
}
