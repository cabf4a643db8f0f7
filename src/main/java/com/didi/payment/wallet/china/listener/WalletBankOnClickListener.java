/*
 * Handles a tap on a bind-card item in the wallet: it reports a click event built from the item,
 * then routes by cardJumpType to the payment SDK's bind-card page, to the item's URL, or to the
 * SDK's card list. The two SDK pages share one JSON shape of scene, token and fixed extInfo, which
 * is converted into page parameters before opening.
 */
package com.didi.payment.wallet.china.listener;

import android.app.Activity;
import android.view.View;

import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKPageParams;
import com.didi.didipay.pay.util.DidipayTransUtil;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.wallet.china.wallet.entity.WalletBindCardItem;
import com.didi.payment.wallet.china.wallet.util.WalletOmegaUtils;
import com.didi.payment.wallet.china.wallet.util.WalletSchemeHelper;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletBankOnClickListener implements View.OnClickListener {
    private static final Logger logger = LoggerFactory.getLogger("WalletBankClick");
    /**
     * Captured at construction; its jump type, URL and tracking fields drive every click.
     */
    private WalletBindCardItem item;

    public WalletBankOnClickListener(WalletBindCardItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens, not even the report, unless the view's context is an Activity, since
        // each route needs one to start a page.
        if (v.getContext() instanceof Activity) {
            reportBankClickOmg(item);
            // Type 1 opens the bind-card page, 3 opens cardJumpUrl, and any other value, such as 0
            // or 2, opens the card list.
            if (item.cardJumpType == 1) {

                open19PayBindCardPage((Activity) v.getContext(), item);
            } else if (item.cardJumpType == 3) {
                WalletSchemeHelper.openUrl((Activity) v.getContext(), item.cardJumpUrl);
            } else {
                open19PayCardListPage((Activity) v.getContext(), item);
            }
        }
    }

    /**
     * 打开绑卡页
     */
    private void open19PayBindCardPage(Activity activity, WalletBindCardItem item) {
        try {
            JSONObject param = new JSONObject();
            // Scene 0 here versus 4 in the card list is the only difference between the two
            // requests.
            param.putOpt("scene", 0);
            param.putOpt("token", PayBaseParamUtil.getStringParam(activity, "token"));
            param.putOpt("extInfo", getOpen19PayExtInfo());
            open19PayPage(activity, param);
        } catch (JSONException e) {
            logger.warn("open19PayBindCardPage error", e);
        }
    }

    /**
     * 打开卡列表
     */
    private void open19PayCardListPage(Activity activity, WalletBindCardItem item) {
        try {
            JSONObject param = new JSONObject();
            param.putOpt("scene", 4);
            param.putOpt("token", PayBaseParamUtil.getStringParam(activity, "token"));
            param.putOpt("extInfo", getOpen19PayExtInfo());
            open19PayPage(activity, param);
        } catch (JSONException e) {
            logger.warn("open19PayBindCardPage error", e);
        }
    }

    /**
     * Fixed extra info shared by both SDK pages: bind-card scene, tracking tags and a channel id.
     */
    private JSONObject getOpen19PayExtInfo() throws JSONException {
        JSONObject extInfo = new JSONObject();
        extInfo.putOpt("bindCardScene", 0);
        extInfo.putOpt("utmSource", "didiApp");
        extInfo.putOpt("utmMedium", "payment");
        extInfo.putOpt("utmCampaign", "cardmange");
        extInfo.putOpt("channelId", "2914100114062969");
        return extInfo;
    }

    private void open19PayPage(Activity activity, JSONObject param) {
        // The JSON request is converted into SDK page parameters before the page is opened.
        DDPSDKPageParams pageParams = DidipayTransUtil.getPageParams(param);
        DidipayPageSDK.openPageWithParams(activity, pageParams, new DidipayPageSDK.CompletionCallBack() {
            @Override
            public void onComplete(DDPSDKCode ddpsdkCode, String s, Map map) {
            }
        });
    }

    /**
     * Booleans are sent as 1 for true and 2 for false; the event name is the item's eventId plus
     * _ck, e.g. eventId x gives x_ck.
     */
    private void reportBankClickOmg(WalletBindCardItem item) {
        if (item == null){
            return;
        }
        HashMap<String,Object> map = new HashMap<>(4);
        map.put("natural_has_bind_card", item.naturalHasBindCard ? 1 : 2);
        map.put("card_jump_type", item.cardJumpType);
        map.put("is_show_msg", item.isShowMsg ? 1 : 2);
        map.put("msg_content", item.msgContent);

        WalletOmegaUtils.event(item.eventId + "_ck", map);
    }
}
