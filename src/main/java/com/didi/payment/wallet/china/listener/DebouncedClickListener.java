/*
 * Click listener for wallet list items. It drops clicks within 800 ms of the last accepted one,
 * then acts on the BaseItem stored as the view's tag. A "change" item with change status 1 opens
 * the DidipayPageSDK page in scene 7; any other item opens its URL through WalletSchemeHelper,
 * posted via HandlerUtils. Either way the click is then tracked, and an item that shows a red
 * point is checked by RedPointUtil. A null tag, or one that is not a BaseItem, does nothing.
 */
package com.didi.payment.wallet.china.listener;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.util.DidipayTransUtil;
import com.didi.payment.base.util.PayParamUtils;
import com.didi.payment.wallet.china.config.RedPointUtil;
import com.didi.payment.wallet.china.wallet.entity.BaseItem;
import com.didi.payment.wallet.china.wallet.util.EventTracker;
import com.didi.payment.wallet.china.wallet.util.WalletSchemeHelper;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.util.HandlerUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DebouncedClickListener implements View.OnClickListener {

    private static final Logger logger = LoggerFactory.getLogger("WalletOnClickListenerDecorator");

    /**
     * If one instance is set on several views, they all share this window.
     */
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        // 800ms内的重复点击忽略
        if (System.currentTimeMillis() - lastClickTime < 800) {
            return;
        }
        // The time is stamped before the tag is checked, so even a click on an untagged view
        // starts the window. For example, a click at t=1000 ms blocks clicks up to t=1799 ms, and
        // t=1800 ms is accepted.
        lastClickTime = System.currentTimeMillis();

        Object tag = v.getTag();
        logger.info("onClick tag = " + tag);
        if (tag == null) {
            return;
        }

        if (tag instanceof BaseItem) {
            final BaseItem bean = (BaseItem) tag;
            // equalsIgnoreCase lets "Change" match too, and a null type simply fails the test.
            if ("change".equalsIgnoreCase(bean.getType()) && bean.getChangeStatus() == 1) {
                if (v.getContext() instanceof Activity) {
                    openWalletPage((Activity) v.getContext());
                }
            } else {
                final String url = bean.getUrl();
                final Context context = v.getContext();
                if (context instanceof Activity) {
                    // Only the URL branch is posted; the wallet page above opens at once.
                    HandlerUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            WalletSchemeHelper.openUrl((Activity) context, url);
                        }
                    });
                }
            }
            // Tracking and the red-point check run for both branches, even when the context is not
            // an Activity and nothing was opened.
            trackItemClick(bean);
            if (bean.isShowRedPoint()) {
                RedPointUtil.checkSingleRedPoint(v.getContext(), bean.getId(), bean.getRedPointInfo());
            }
        }

    }

    private JSONObject buildAssetExtInfo()throws JSONException{
        // Fixed attribution fields sent as extInfo with the scene 7 page request.
        JSONObject extInfo = new JSONObject();
        extInfo.putOpt("utmSource", "didiApp");
        extInfo.putOpt("utmMedium", "didizhifu");
        extInfo.putOpt("utmCampaign", "qianbao");
        extInfo.putOpt("utmContent", "assetsublist");
        extInfo.putOpt("channelId", "2914151512816068");
        return extInfo;
    }

    public void openWalletPage(Activity activity) {

        JSONObject pageJo = new JSONObject();
        // If building the JSON throws, the exception is printed and the page still opens with
        // whatever fields were set before it.
        try {
            pageJo.put("scene",7);
            pageJo.put("token", PayParamUtils.getParam(activity, "token"));
            pageJo.putOpt("extInfo", buildAssetExtInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //调用页面API
        DidipayPageSDK.openPageWithParams(activity, DidipayTransUtil.getPageParams(pageJo), new DidipayPageSDK.CallBack2() {
            @Override
            public void onComplete(DDPSDKCode code, String message, Map otherInfo) {
                JSONObject retJo = new JSONObject();
                try {
                    retJo.put("resultCode", code.getCode());
                    retJo.put("message", message);

                    //other info
                    JSONObject otherInfoMap = null;
                    if(otherInfo != null){
                        otherInfoMap = new JSONObject();
                        for (Object key : otherInfo.keySet()) {
                            otherInfoMap.put(String.valueOf(key),otherInfo.get(key));
                        }
                    }

                    if(otherInfoMap!=null){
                        retJo.put("otherInfo",otherInfoMap);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void trackItemClick(BaseItem item) {
        // Items without an eventId are not tracked at all.
        if (item == null || TextUtils.isEmpty(item.getEventId())) {
            return;
        }
        // Adds the current change status to the item's event params, then sends them under eventId
        // plus "_ck".
        item.putEventParam("change_status", item.getChangeStatus());
        EventTracker.trackEvent(item.getEventId() + "_ck", item.getEventParams());
    }

}
