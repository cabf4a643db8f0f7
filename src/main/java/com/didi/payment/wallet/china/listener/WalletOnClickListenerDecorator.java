/*
 * Shared click handler for wallet list rows: it reads a BaseItem from the clicked view's tag,
 * drops repeated clicks within 800 ms, and either opens the payment SDK's change page, for a
 * change item whose account is open, or posts opening the item's link to the UI thread. After
 * routing it reports a click event carrying the item's open-account status and clears the item's
 * red point if one is shown. One instance keeps one click timestamp, so rows sharing an instance
 * also share the debounce window.
 */
package com.didi.payment.wallet.china.listener;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKPageParams;
import com.didi.didipay.pay.util.DidipayTransUtil;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.wallet.china.utils.WalletRedpointUtil;
import com.didi.payment.wallet.china.wallet.entity.BaseItem;
import com.didi.payment.wallet.china.wallet.util.WalletOmegaUtils;
import com.didi.payment.wallet.china.wallet.util.WalletSchemeHelper;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.util.UiThreadHandler;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletOnClickListenerDecorator implements View.OnClickListener {

    private static final Logger logger = LoggerFactory.getLogger("WalletOnClickListenerDecorator");

    /**
     * Time of the last accepted click in ms; 0 lets the first click through.
     */
    private long lastClick = 0;

    @Override
    public void onClick(View v) {
        // With a click accepted at 1000 ms, one at 1500 is dropped (500 < 800) and one at 1900 is
        // accepted (900).
        if (System.currentTimeMillis() - lastClick < 800) {
            return;
        }
        // Recorded before the tag check, so a click on a view with no tag still restarts the
        // window.
        lastClick = System.currentTimeMillis();
        Object tag = v.getTag();
        logger.info("onClick tag = " + tag);
        if (tag == null) {
            return;
        }

        if (tag instanceof BaseItem) {
            BaseItem item = (BaseItem) tag;
            // Only a change row with isOpenAccount 1 goes to the SDK page; a change row with any
            // other value falls through to its link URL.
            if ("change".equalsIgnoreCase(item.getItemType()) && item.getIsOpenAccount() == 1) {
                Context ctx = v.getContext();
                if (ctx instanceof Activity) {
                open19PayPage((Activity) v.getContext());
                   
                }

            } else {
                final String url = item.getLinkUrl();
                final Context context = v.getContext();
                if (context instanceof Activity) {
                    // Opening the link is posted to the UI thread handler instead of run inline.
                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            WalletSchemeHelper.openUrl((Activity) context, url);
                        }
                    });
                }
            }

            // Reporting and red-point clearing run even when no page opened because the context
            // was not an Activity.
            reportClickOmg(((BaseItem) tag));
            // Only items showing a red point clear it, using the item's key and timestamp.
            if (((BaseItem) tag).isShowPoint()) {
                //点击后清除小红点状态
                WalletRedpointUtil.redItemClick(v.getContext(), ((BaseItem) tag).getRedpointKey(), ((BaseItem) tag).getTimestamp());

            }
        }
    }


    private JSONObject getOpenChangeExtInfo() throws JSONException {
        JSONObject extInfo = new JSONObject();
        extInfo.putOpt("utmSource", "didiApp");//来源

        extInfo.putOpt("utmMedium", "didizhifu");//业务线
        extInfo.putOpt("utmCampaign", "qianbao");//场景
        extInfo.putOpt("utmContent", "assetsublist");//入口

        extInfo.putOpt("channelId", "2914151512816068");
        return extInfo;
    }

    public void open19PayPage(Activity fromActivity) {
        JSONObject jsonParam = new JSONObject();
        // A JSONException here is only printed; the page still opens with whatever fields were set
        // before the failure.
        try {
            jsonParam.put("scene", 7);
            jsonParam.put("token", PayBaseParamUtil.getStringParam(fromActivity, "token"));
            jsonParam.putOpt("extInfo", getOpenChangeExtInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DDPSDKPageParams pageParams = DidipayTransUtil.getPageParams(jsonParam);

        DidipayPageSDK.openPageWithParams(fromActivity, pageParams, new DidipayPageSDK.CompletionCallBack() {
            @Override
            public void onComplete(DDPSDKCode ddpsdkCode, String s, Map map) {
                JSONObject obj = new JSONObject();
                JSONObject childObj = null;
                try {
                    obj.put("resultCode", ddpsdkCode.getCode());
                    obj.put("message", s);
                    if (map != null) {
                        childObj = new JSONObject();
                        for (Object key : map.keySet()) {
                            childObj.put(String.valueOf(key), map.get(key));
                        }
                    }

                    if (childObj != null) {
                        obj.put("otherInfo", childObj);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Adds change_status, the item's open-account flag, to the item's tracking parameters and
     * sends them under eventId plus _ck; items with no event id are not reported.
     */
    private void reportClickOmg(BaseItem item) {
        if (item != null && !TextUtils.isEmpty(item.getEventId())) {
            item.addOmgParam("change_status", item.getIsOpenAccount());
            WalletOmegaUtils.event(item.getEventId() + "_ck", item.getOmgMap());
        }
    }
}
