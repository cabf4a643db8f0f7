/*
 * Click handler for a wallet bind-card entry. Each click from a view inside an Activity is
 * tracked, then routed by the item's cardJumpType: to the bind-card page in scene 0, to a URL, or
 * to the same page in scene 4. Both page paths build the same JSON (scene, token, and extInfo with
 * fixed attribution fields). They open it through DidipayTransUtil and DidipayPageSDK with a
 * callback that ignores the outcome. Clicks from a non-Activity context do nothing, not even
 * tracking.
 */
package com.didi.payment.wallet.china.listener;

import android.app.Activity;
import android.view.View;

import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.util.DidipayTransUtil;
import com.didi.payment.base.util.PayParamUtils;
import com.didi.payment.wallet.china.wallet.entity.WalletBindCardItem;
import com.didi.payment.wallet.china.wallet.util.EventTracker;
import com.didi.payment.wallet.china.wallet.util.WalletSchemeHelper;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindCardClickListener implements View.OnClickListener {

    private WalletBindCardItem item;
    private static final Logger logger = LoggerFactory.getLogger("WalletBankClick");

    public BindCardClickListener(WalletBindCardItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (v.getContext() instanceof Activity) {
            trackClick(item);
            // Type 1 opens scene 0, type 3 opens cardJumpUrl, and any other value, such as 0 or 2,
            // falls back to scene 4.
            if (item.cardJumpType == 1) {
                openBindCardPage19((Activity) v.getContext(), item);
            } else if (item.cardJumpType == 3) {
                WalletSchemeHelper.openUrl((Activity) v.getContext(), item.cardJumpUrl);
            } else {
                openBindCardPageScene4((Activity) v.getContext(), item);
            }
        }
    }

    private void openBindCardPage19(Activity activity, WalletBindCardItem item) {

        try {
            JSONObject pageJo = new JSONObject();
            pageJo.putOpt("scene", 0);
            // The token is read through PayParamUtils under the key "token"; putOpt skips the key
            // when the value is null.
            pageJo.putOpt("token", PayParamUtils.getParam(activity,"token"));

            pageJo.putOpt("extInfo", buildExtInfo());
            openDidipayPage(activity,pageJo);

        } catch (JSONException e) {
            logger.error("open19PayBindCardPage error", e);
        }

    }

    private void openBindCardPageScene4(Activity activity, WalletBindCardItem item) {
        try {
            JSONObject pageJo = new JSONObject();
            pageJo.putOpt("scene", 4);
            pageJo.putOpt("token", PayParamUtils.getParam(activity,"token"));

            pageJo.putOpt("extInfo", buildExtInfo());
            openDidipayPage(activity,pageJo);

        } catch (JSONException e) {
            logger.error("open19PayBindCardPage error", e);
        }
    }


    private JSONObject buildExtInfo()throws JSONException{
        // Both page paths share this block, so changing it affects scene 0 and scene 4 alike.
        JSONObject extInfo = new JSONObject();
        extInfo.putOpt("bindCardScene", 0);

        extInfo.putOpt("utmSource", "didiApp");
        extInfo.putOpt("utmMedium", "payment");
        extInfo.putOpt("utmCampaign", "cardmange");
        extInfo.putOpt("channelId", "2914100114062969");
        return extInfo;
    }

    private void openDidipayPage(Activity activity, JSONObject pageJo){
        //调用页面
        DidipayPageSDK.openPageWithParams(activity, DidipayTransUtil.getPageParams(pageJo), new DidipayPageSDK.CallBack2() {
            @Override
            public void onComplete(DDPSDKCode code, String message, Map otherInfo) {
            }
        });
    }

    private void trackClick(WalletBindCardItem item) {
        if (item == null) {
            return;
        }
        HashMap<String, Object> param = new HashMap<>(4);
        // Booleans are sent as 1 for true and 2 for false; for example, isShowMsg false gives
        // is_show_msg 2.
        param.put("natural_has_bind_card", item.naturalHasBindCard ? 1 : 2);
        param.put("card_jump_type", item.cardJumpType);
        param.put("is_show_msg", !item.isShowMsg ? 2 : 1); //是否展示消息 1:展示；2：不展示
        param.put("msg_content", item.msgContent);
        // The event name is the item's eventId with "_ck" appended; a null eventId gives
        // "null_ck".
        EventTracker.trackEvent(item.eventId + "_ck", param);
    }


}
