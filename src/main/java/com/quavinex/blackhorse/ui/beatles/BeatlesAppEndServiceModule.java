/*
 * Hybrid bridge module that lets a page in the web container drive marketing after a ride payment:
 * CMS dialogs, a red-pack window, an interstitial ad, H5 page jumps, trace events and monitor
 * reports. Each @JsInterface method reads its JSON params and returns early if the host activity
 * is not a FragmentActivity; the dialog methods also return early when no navigation is available.
 * Accepted calls are handed on to the CMS loader, the H5 opener or the trace APIs. A static
 * initializer installs one ImageDialogHandler as the popup delegate, so its dialog field is shared
 * across containers. RedPackManager builds the red-pack window, whose callbacks run the draw
 * request and its tracing.
 */
package com.quavinex.blackhorse.ui.beatles;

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

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.interstitial.TTInterstitialAd;
import com.bytedance.msdk.api.interstitial.TTInterstitialAdLoadCallback;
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
import com.didi.bike.cms.common.RenderCallBack;
import com.didi.bike.cms.kop.CardData;
import com.didi.bike.cms.kop.data.EventTracking;
import com.didi.bike.cms.TemplateTypes;
import com.didi.bike.cms.util.LegoMonitorHelper;
import com.didi.bike.ebike.biz.gift.GiftTrigger;
import com.didi.bike.htw.data.pay.HTGotRedPackReq;
import com.didi.bike.htw.data.pay.RedEnvelopDrawInfo;
import com.didi.bike.htw.data.pay.RedpackModel;
import com.didi.bike.ui.widget.RedPackWindow;
import com.didi.bike.utils.JsonUtils;
import com.didi.bike.utils.MainThreadHandler;
import com.didi.bike.utils.ResourceUtils;
import com.didi.onecar.base.ActivityStack;
import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridContainer;
import com.didi.onehybrid.jsbridge.JsCallback;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didi.ride.R;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.viewmodel.RideUnlockBoardViewModel;
import com.didi.ride.openh5.OpenH5Utils;
import com.didi.ride.util.RideLog;
import com.didi.sdk.app.INavigation;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.google.gson.JsonObject;
import com.quavinex.blackhorse.ui.home.AdSdkInitializer;
import com.quavinex.blackhorse.ui.home.PangolinFeature;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class BeatlesAppEndServiceModule extends BaseHybridModule {

    static String EXPORT_NAME = "BTBikeEndServiceModule";

    static {
        // Runs once, when this class is first initialized, not per instance, so every container
        // that uses the popup sub-bridge afterwards goes through this single handler.
        PopupSubJSBridge.popupDelegate = new ImageDialogHandler();
    }

    private Activity mActivity;
    /**
     * Holds the latest interstitial; each loadInteractionAd call replaces it, and the load
     * callback and delayed show read this field rather than a local.
     */
    private TTInterstitialAd mInterstitialAd;

    public BeatlesAppEndServiceModule(HybridContainer app) {
        super(app);
        mActivity = app.getActivity();
    }

    @JsInterface(value = "showMarketingDialog")
    public void showMarketingDialog(JSONObject params, JsCallback callback) {
        if (ActivityStack.getInstance() == null || ActivityStack.getInstance().getNavigation() == null) {
            return;
        }

        if (!(mActivity instanceof FragmentActivity)) {
            return;
        }

        // A missing key becomes an empty string, which the check below rejects.
        String bizType = params.optString("bizType", "");
        String spotId = params.optString("spotId", "");

        if (!TextUtils.isEmpty(spotId) && !TextUtils.isEmpty(bizType)) {

            // A new loader is made per call, and the dialog is shown only from the render
            // callback, so a failed render leaves nothing on screen.
            CmsDialog dialog = new CmsLoader(mActivity, "110").createDialog(spotId);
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
                    // "bike" maps to code 1 and any other non-empty value to 2; for example,
                    // "ebike" gives 2. The same mapping is repeated in the click handler.
                    int bizTypeCode = TextUtils.equals("bike", bizType) ? 1 : 2;
                    RideTrace.createEventWithEnvPrefix("_afterpay_fullscreen_sw", true)
                            .putInt("biz_type", bizTypeCode)
                            .putString("bizContent", cmsEvent.content)
                            .send();
                }

                @Override
                public void onClick(CmsEvent cmsEvent) {
                    // A click on element 101 of an image-dialog template is traced as a close, and
                    // any other click is traced as a plain click. In both cases the handler then
                    // opens the card's H5 page.
                    if (TemplateTypes.isDialogImg(cmsEvent.cardId) && cmsEvent.elementId == 101) {
                        int bizTypeCode = TextUtils.equals("bike", bizType) ? 1 : 2;
                        RideTrace.createEventWithEnvPrefix("_afterpay_fullscreen_close_ck", true)
                                .putInt("biz_type", bizTypeCode)
                                .putString("bizContent", cmsEvent.content)
                                .send();
                    } else {
                        int bizTypeCode = TextUtils.equals("bike", bizType) ? 1 : 2;
                        RideTrace.createEventWithEnvPrefix("_afterpay_fullscreen_ck", true)
                                .putInt("biz_type", bizTypeCode)
                                .putString("bizContent", cmsEvent.content)
                                .send();
                    }

                    WebViewService2.WebPageParams param = new WebViewService2.WebPageParams();
                    // The page url is cmsEvent.url resolved by GiftTrigger against the card
                    // content, and jumpUrl is passed as the page source.
                    param.url = GiftTrigger.getInstance().resolveKey(cmsEvent.url, cmsEvent.content);
                    param.source = cmsEvent.jumpUrl;
                    param.immersive = true;
                    OpenH5Utils.openH5(mActivity, param);
                }
            });
        }
    }

    @JsInterface(value = "requireMarketDialog")
    public void requireMarketDialog(JSONObject params, JsCallback callback) {
        if (ActivityStack.getInstance() == null || ActivityStack.getInstance().getNavigation() == null) {
            return;
        }

        if (!(mActivity instanceof FragmentActivity)) {
            return;
        }

        final String bizType = params.optString("bizType", "");
        final String orderId = params.optString("orderId", "");
        final String spotId = params.optString("spotId", "");

        if (!TextUtils.isEmpty(spotId) && !TextUtils.isEmpty(bizType) && !TextUtils.isEmpty(orderId)) {
            // orderId must parse as a long. "12345" passes, while "A12" or a value past
            // Long.MAX_VALUE throws; the exception is swallowed and the call returns with no
            // reply.
            Long orderNumber = null;
            try {
                orderNumber = Long.parseLong(orderId);
            } catch (Exception e) {}

            if (orderNumber == null) {
                return;
            }

            CmsLoader loader = new CmsLoader(mActivity, "110");
            CmsRequest requestDialog = new CmsRequest(spotId);
            requestDialog.setExtra(RideUnlockBoardViewModel.buildUnlockExtra(orderNumber,
                    TextUtils.equals("bike", bizType)));

            loader.load(requestDialog, new RenderResultCallback() {
                @Override
                public void onResult(RenderResult result) {
                    // Null data means the result carries a ready-made dialog instead, which the
                    // else branch shows.
                    CardData data = result.getData();
                    if (data != null) {
                        // CmsPage marks a card whose source is "pangolin" as prerendered: the
                        // Pangolin interstitial shows it instead of a red-pack window.
                        if (data.prerendered && PangolinFeature.getInstance().isEnabled()) {
                            loadInteractionAd();
                        } else {
                            // Navigation is checked again here, when the result arrives, rather
                            // than relying on the check made at entry.
                            if (ActivityStack.getInstance() != null) {
                                INavigation navigation = ActivityStack.getInstance().getNavigation();
                                if (navigation != null) {
                                    String uid = BizServices.getShare().getUserId();
                                    String bizContent = "";
                                    // Only the first content string is traced; a null or empty
                                    // list leaves bizContent empty.
                                    if (data.contents != null && data.contents.size() > 0) {
                                        bizContent = data.contents.get(0);
                                    }
                                    // This value comes from the router, not from the page's
                                    // bizType parameter, which this local hides inside the
                                    // callback; "bike" still maps to 1 and anything else to 2.
                                    String bizType = RideRouter.getInstance().getBizType();
                                    int bizType2 = TextUtils.equals("bike", bizType) ? 1 : 2;
                                    // If dataJson does not parse into a RedpackModel, nothing is
                                    // shown. spotId and layoutId are copied onto the model because
                                    // every trace event in the window reads them from it.
                                    RedpackModel model = JsonUtils.fromJson(data.dataJson, RedpackModel.class);
                                    if (model != null) {
                                        model.spotId = spotId;
                                        model.layoutId = data.layoutId;
                                        RedPackManager.showWindow(model, navigation, orderId, uid, bizContent, bizType2);
                                    }
                                }
                            }
                        }
                    } else {
                        CmsDialog dialog = result.getView();
                        if(dialog != null) {
                            dialog.show();
                        }
                    }
                }
            }, new CmsEventListener() {
                // Exposure is not traced for this dialog; clicks open the H5 page exactly as in
                // showMarketingDialog.
                @Override
                public void onExposure(CmsEvent cmsEvent) {
                }

                @Override
                public void onClick(CmsEvent cmsEvent) {
                    WebViewService2.WebPageParams param = new WebViewService2.WebPageParams();
                    param.url = GiftTrigger.getInstance().resolveKey(cmsEvent.url, cmsEvent.content);
                    param.source = cmsEvent.jumpUrl;
                    param.immersive = true;
                    OpenH5Utils.openH5(mActivity, param);
                }
            });
        }
    }

    private void loadInteractionAd() {
        // Creates a new interstitial for the host activity with the splash slot id and requests a
        // style-1 ad at 300x450 image size. Once loaded, the ad is shown one second later; a load
        // failure is only logged.
        RideLog.log("payok loadInteractionAd() called...");

        // Captured as a final local so that the delayed show uses the activity seen when loading
        // started.
        final Activity activity = mActivity;
        if (activity == null) {
            return;
        }

        String slotId = AdSdkInitializer.getSplashSlotId(activity);
        mInterstitialAd = new TTInterstitialAd(activity, slotId);

        // Interstitial ad, 300x450 image size
        AdSlot adSlot = new AdSlot.Builder()
                .setAdStyleType(1)
                .setImageAdSize(300, 450)
                .build();

        mInterstitialAd.loadAd(adSlot, new TTInterstitialAdLoadCallback() {
            @Override
            public void onInterstitialLoadFail(AdError adError) {
                RideLog.log("payok load interaction ad error: " + adError);
            }

            @Override
            public void onInterstitialLoad() {
                RideLog.log("payok load interaction ad success!");
                if(mInterstitialAd == null) {
                    return;
                }
                // The runnable reads mInterstitialAd when it fires, 1000 ms after the load, not
                // when it is posted.
                MainThreadHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mInterstitialAd.showAd(activity);
                    }
                }, 1000);
            }
        });
    }

    @JsInterface(value = "openWebView")
    public void openWebView(JSONObject params, JsCallback callback) {
        if (!(mActivity instanceof FragmentActivity)) {
            return;
        }

        String url = params.optString("url", "");

        WebViewService2.WebPageParams param = new WebViewService2.WebPageParams();
        param.url = url;
        param.showRefresh = false;
        param.immersive = true;
        OpenH5Utils.openH5(mActivity, param);
    }

    @JsInterface(value = "deepLinkJump")
    public void deepLinkJump(JSONObject params, JsCallback callback) {
        if (!(mActivity instanceof FragmentActivity)) {
            return;
        }

        String url = params.optString("url", "");
        String deepLink = params.optString("deepLink", "");

        WebViewService2.WebPageParams param = new WebViewService2.WebPageParams();
        param.url = url;
        param.source = deepLink;
        param.showRefresh = false;
        param.immersive = true;
        OpenH5Utils.openH5(mActivity, param);
    }

    @JsInterface(value = "share")
    public void share(JSONObject params, JsCallback callback) {
    }

    @JsInterface(value = "traceEvent")
    public void traceEvent(JSONObject params, JsCallback callback) {
        if (!(mActivity instanceof FragmentActivity)) {
            return;
        }

        if (!params.has("eventId")) {
            return;
        }

        String eventId = params.optString("eventId", "");
        if (!TextUtils.isEmpty(eventId)) {
            RideTrace.EventBuilder builder = RideTrace.createEvent(eventId);
            JSONObject msg = params.optJSONObject("params");
            if (msg != null) {
                Iterator<String> it = msg.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    // String.valueOf turns a nested object into its JSON text and a JSON null into
                    // "null".
                    builder.putString(key, String.valueOf(msg.opt(key)));
                }
            }
            builder.send();
        }
    }

    @JsInterface(value = "operateMonitor")
    public void operateMonitor(JSONObject params, JsCallback callback) {
        if (!(mActivity instanceof FragmentActivity)) {
            return;
        }

        if (!params.has("eventCode") || !params.has("tracking")) {
            return;
        }

        String eventCode = params.optString("eventCode", "");
        // optString returns a JSON array as its text, so the page may send tracking either as an
        // array or as a JSON string; both are parsed the same way.
        ArrayList<EventTracking> trackingList = JsonUtils.parseList(params.optString("tracking", ""), EventTracking.class);
        if (TextUtils.equals(eventCode, "exposure")) {
            LegoMonitorHelper.getInstance().reportEvents(mActivity,LegoMonitorHelper.EventType.EXPOSURE,trackingList);
        } else if (TextUtils.equals(eventCode, "click")) {
            LegoMonitorHelper.getInstance().reportEvents(mActivity,LegoMonitorHelper.EventType.CLICK,trackingList);
        } else if (TextUtils.equals(eventCode, "close")) {
            LegoMonitorHelper.getInstance().reportEvents(mActivity,LegoMonitorHelper.EventType.CLOSE,trackingList);
        }
    }

    @JsInterface(value = "showRedPackDialog")
    public void requireRedPackDialog(JSONObject params, JsCallback callback) {
    }

    /**
     * Popup delegate shared through the static initializer. show opens an image dialog with a
     * close button and replies to the page with type "close" or "click". hide dismisses the
     * current dialog and replies with no payload. The dialog field keeps the last dialog across
     * all calls and all containers.
     */
    private static class ImageDialogHandler implements PopupSubJSBridge.PopupDelegate {

        private DialogFragment dialog;

        @Override
        public void show(Context context, JSONObject obj, JsCallback callback) {
            // Each guard returns with no reply, so the page hears nothing if navigation, context
            // or a non-empty imageUrl is missing.
            if (ActivityStack.getInstance() == null || ActivityStack.getInstance().getNavigation() == null) {
                return;
            }
            if (context == null) {
                return;
            }
            if (!obj.has("imageUrl")) {
                return;
            }

            String imageUrl = obj.optString("imageUrl");
            if (TextUtils.isEmpty(imageUrl)) {
                return;
            }

            INavigation navigation = ActivityStack.getInstance().getNavigation();
            if (navigation == null) {
                return;
            }

            View rootView = LayoutInflater.from(context).inflate(R.layout.ride_layout_image_close_dialog, null);
            ImageView imageView = rootView.findViewById(R.id.image);
            ImageView close = rootView.findViewById(R.id.close);
            // Any dialog left from an earlier show is dismissed first, so at most one image dialog
            // from this handler stays open.
            if (dialog != null) {
                navigation.dismissDialog(dialog);
            }
            // The dialog cannot be cancelled by back or an outside touch, so it closes only
            // through the two clicks below or hide.
            dialog = new FreeDialog.Builder(context)
                    .setBackground(new ColorDrawable(Color.TRANSPARENT))
                    .setContentView(rootView)
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .build();

            // The image is 65% of the screen width and 1.36 times as tall as it is wide. On a
            // 1080-pixel-wide screen that gives 702 by 954 pixels, with the height truncated from
            // 954.72.
            final int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.65);
            // The cast holds only if the image sits directly in a LinearLayout in this layout;
            // otherwise it throws.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            params.width = width;
            params.height = (int) (width * 1.36);
            imageView.setLayoutParams(params);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both clicks dismiss through the navigation captured in show and then reply
                    // with a Gson JsonObject. The reply's type is "close" here and "click" for the
                    // image.
                    if (dialog != null) {
                        navigation.dismissDialog(dialog);
                    }

                    JsonObject json = new JsonObject();
                    json.addProperty("type", "close");
                    callback.invoke(json);
                }
            });

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        navigation.dismissDialog(dialog);
                    }

                    JsonObject json = new JsonObject();
                    json.addProperty("type", "click");
                    callback.invoke(json);
                }
            });

            // The image load is started before the dialog is shown.
            TechServices.getImageService().load(imageUrl, 0, imageView);
            navigation.showDialog(dialog);
        }

        @Override
        public void hide(Context context, JSONObject obj, JsCallback callback) {
            INavigation navigation = ActivityStack.getInstance().getNavigation();
            if (navigation == null) {
                return;
            }
            if (dialog != null) {
                navigation.dismissDialog(dialog);
            }
            callback.invoke();
        }
    }

    private static class RedPackManager {
        /**
         * setRedpackModel runs before showDialog because onViewCreated and every click handler
         * read spotId, layoutId and redEnvelopId from redpackModel.
         */
        private static void showWindow(RedpackModel model, INavigation navigation, String orderId, String uid, String bizContent, int bizType) {
            BeatlesRedPackWindow window = new BeatlesRedPackWindow(orderId, uid, bizContent, bizType);
            window.setRedpackModel(model);
            window.setNavigation(navigation);
            navigation.showDialog(window);
        }

        /**
         * Red-pack window that traces each user step as a pair of events: a qj_ event plus a
         * phpub_cms_view event with biz_id "110". Step 1 covers the unopened pack and step 2 the
         * draw result. The draw click requests the pack from the server and shows the result only
         * when the returned status is 1.
         */
        public static class BeatlesRedPackWindow extends RedPackWindow {

            private INavigation navigation;
            /**
             * Created in onViewCreated and shown through navigation while the draw request is in
             * flight.
             */
            private ProgressDialogFragment loadingDialog;

            private String orderId;
            private String uid;
            private String bizContent;
            private int bizType;

            BeatlesRedPackWindow(String orderId, String uid, String bizContent, int bizType) {
                this.orderId = orderId;
                this.uid = uid;
                this.bizContent = bizContent;
                this.bizType = bizType;
            }

            @Override
            public void onViewCreated(View view, Bundle savedInstanceState) {
                super.onViewCreated(view, savedInstanceState);
                // Sending both events when the view is created records the exposure of the
                // unopened pack as step 1.
                RideTrace.createEvent("qj_didi_afterpay_qixingjin_sw")
                        .putString("order_id", orderId)
                        .putString("uid", uid)
                        .putString("biz_content", bizContent)
                        .putInt("biz_type", bizType)
                        .send();
                RideTrace.createEvent("phpub_cms_view_sw")
                        .putString("biz_id", "110")
                        .putString("spot_id", redpackModel.spotId)
                        .putString("layout_id", redpackModel.layoutId)
                        .putString("biz_content", bizContent)
                        .putString("order_id", orderId)
                        .putInt("biz_type", bizType)
                        .putInt("step", 1)
                        .send();
                // Falls back to empty text when the fragment has no context.
                String tips = getContext() != null ? ResourceUtils.getString(getContext(), R.string.ride_loading_redpack) : "";
                loadingDialog = new ProgressDialogFragment();
                loadingDialog.setContent(tips, false);
            }

            private void setNavigation(INavigation navigation) {
                this.navigation = navigation;
            }

            @Override
            public void onDrawClick() {
                // The draw click is traced before the request is sent, with action "withdraw" at
                // step 1.
                RideTrace.createEvent("qj_didi_afterpay_qixingjin_draw_ck")
                        .putString("order_id", orderId)
                        .putString("uid", uid)
                        .putString("biz_content", bizContent)
                        .putInt("biz_type", bizType)
                        .send();

                RideTrace.createEvent("phpub_cms_view_ck")
                        .putString("biz_id", "110")
                        .putString("spot_id", redpackModel.spotId)
                        .putString("layout_id", redpackModel.layoutId)
                        .putString("order_id", orderId)
                        .putString("biz_content", bizContent)
                        .putInt("biz_type", bizType)
                        .putString("action", "withdraw")
                        .putInt("step", 1)
                        .send();

                // navigation is set only through showWindow. Without it, no loading dialog shows,
                // but the request still goes out.
                if (navigation != null) {
                    navigation.showDialog(loadingDialog);
                }

                HTGotRedPackReq request = new HTGotRedPackReq();
                // The request carries only the envelope id taken from the model parsed from
                // dataJson.
                request.redEnvelopId = redpackModel.redEnvelopId;
                BizServices.getKop().request(request, new KopCallback<RedEnvelopDrawInfo>() {
                    @Override
                    public void onSuccess(RedEnvelopDrawInfo data) {
                        if (navigation != null) {
                            navigation.dismissDialog(loadingDialog);
                        }

                        // Only status 1 counts as a successful draw. Any other status is handled
                        // like a failure, except that the toast shows a fixed string instead of a
                        // server message.
                        if (data.status == 1) {
                            RideTrace.createEvent("qj_didi_afterpay_qixingjinresult_sw")
                                    .putString("order_id", orderId)
                                    .putString("uid", uid)
                                    .putString("biz_content", bizContent)
                                    .putInt("biz_type", bizType)
                                    .send();
                            RideTrace.createEvent("phpub_cms_view_sw")
                                    .putString("biz_id", "110")
                                    .putString("spot_id", redpackModel.spotId)
                                    .putString("layout_id", redpackModel.layoutId)
                                    .putString("biz_content", bizContent)
                                    .putString("order_id", orderId)
                                    .putInt("biz_type", bizType)
                                    .putInt("step", 2)
                                    .send();
                            showDrawResult();
                        } else {
                            Context context = getContext();
                            if (context != null) {
                                TechServices.getToastService().show(ToastType.Notice,
                                        context.getString(R.string.ride_redpack_fail));
                            }
                            // drawn is reset here and in onFailure, so a later close is traced as
                            // step 1 with the pack events, not as step 2.
                            drawn = false;
                            RideTrace.createEvent("bike_afterpay_redpackage_draw_fail")
                                    .putString("mobile", BizServices.getShare().getPhone())
                                    .send();
                        }
                    }

                    @Override
                    public void onFailure(int errno, String errmsg) {
                        if (navigation != null) {
                            navigation.dismissDialog(loadingDialog);
                        }

                        // The server's error message is shown as given.
                        TechServices.getToastService().show(ToastType.Notice, errmsg);
                        drawn = false;
                        RideTrace.createEvent("bike_afterpay_redpackage_draw_fail")
                                .putString("mobile", BizServices.getShare().getPhone())
                                .send();
                    }
                });
            }

            @Override
            protected void onCloseClick() {
                // The parent's close handling runs first. drawn then picks step 2 with the
                // result-close events, or step 1 with the pack-close events.
                super.onCloseClick();
                if (drawn) {
                    RideTrace.createEvent("qj_didi_afterpay_qixingjinresult_close_ck")
                            .putString("order_id", orderId)
                            .putString("uid", uid)
                            .putString("biz_content", bizContent)
                            .putInt("biz_type", bizType)
                            .send();
                    RideTrace.createEvent("phpub_cms_view_ck")
                            .putString("biz_id", "110")
                            .putString("spot_id", redpackModel.spotId)
                            .putString("layout_id", redpackModel.layoutId)
                            .putString("order_id", orderId)
                            .putString("biz_content", bizContent)
                            .putInt("biz_type", bizType)
                            .putString("action", "close")
                            .putInt("step", 2)
                            .send();
                } else {
                    RideTrace.createEvent("qj_didi_afterpay_qixingjin_close_ck")
                            .putString("order_id", orderId)
                            .putString("uid", uid)
                            .putString("biz_content", bizContent)
                            .putInt("biz_type", bizType)
                            .send();
                    RideTrace.createEvent("phpub_cms_view_ck")
                            .putString("biz_id", "110")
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

            @Override
            protected void onResultClick() {
                // A tap on the result is traced as step 2 with action "jump".
                RideTrace.createEvent("qj_didi_afterpay_qixingjinresult_ck")
                        .putString("order_id", orderId)
                        .putString("uid", uid)
                        .putString("biz_content", bizContent)
                        .putInt("biz_type", bizType)
                        .send();

                RideTrace.createEvent("phpub_cms_view_ck")
                        .putString("biz_id", "110")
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
