/*
 * Routes a wallet link by its scheme. http and https links open in the in-app H5 page after
 * buildUrlWithParams adds the city and, for trusted https pages, a token. OneTravel links with
 * known prefixes start the native voucher, insurance or payment-method screens, and any other
 * scheme goes to the system as an ACTION_VIEW intent. extraParams is static state shared by every
 * call, so setExtraParams must run before openUrl for the voucher and insurance screens to get the
 * intended map.
 */
package com.didi.payment.wallet.china.wallet.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.onehybrid.FusionEnv;
import com.didi.payment.base.util.PayParamUtils;
import com.didi.payment.base.web.H5Launcher;
import com.didi.payment.wallet.china.signlist.view.activity.SignListActivity;
import com.didi.payment.wallet.china.wallet.view.activity.WalletInsuranceListActivity;
import com.didi.payment.wallet.china.wallet.view.activity.WalletVoucherListActivity;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 处理钱包各个入口链接跳转
 */
public class WalletSchemeHelper {

    private static Logger logger = LoggerFactory.getLogger("WalletSchemeHelper");
    /**
     * Holds the map that was last set, shared across all activities, and stays null until
     * setExtraParams is first called.
     */
    private static HashMap<String, Object> extraParams;

    public static void setExtraParams(HashMap<String, Object> extraParams) {
        WalletSchemeHelper.extraParams = extraParams;
    }

    public static void openUrl(Activity act, String url) {
        if (act == null || TextUtils.isEmpty(url)) {
            return;
        }
        // A link without a scheme gives null here, which matches no named scheme, so it goes to
        // the ACTION_VIEW branch.
        String scheme = Uri.parse(url).getScheme();
        logger.info("url=" + url + ",scheme=" + scheme);
        if ("http".equalsIgnoreCase(scheme)
                || "https".equalsIgnoreCase(scheme)) {
            String realUrl = buildUrlWithParams(act, url);
            H5Launcher.open(act, realUrl, "");

        } else if ("OneTravel".equalsIgnoreCase(scheme)) {
            // The scheme check ignores case but these prefix checks do not. A OneTravel link that
            // matches none of the three prefixes does nothing.
            if (url.startsWith("OneTravel://one/coupons_List")) {
                //原生代金券列表
                WalletVoucherListActivity.start(act, extraParams);
            } else if (url.startsWith("OneTravel://one/insurance_list")) {
                //原生保险列表
                WalletInsuranceListActivity.start(act, extraParams);
            } else if (url.startsWith("OneTravel://one/payment_method")) {
                //原生支付方式
                SignListActivity.start(act);
            }

        } else {
            //从钱包跳转到其他应用
            try {
                Uri uri = Uri.parse(url);
                // Failures such as no app being able to handle the link are caught and only
                // printed, so this branch does not throw.
                act.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static String buildUrlWithParams(Activity act, String url) {
        if (act == null || TextUtils.isEmpty(url)) {
            return "";
        }

        String extraParams = "";
        Map base = PayParamUtils.getBaseParams(act);
        // This is a plain substring check: fcityid or token appearing anywhere in the URL, even in
        // a path or another value, stops that parameter from being added.
        if (!url.contains("fcityid")) {
            extraParams += "&fcityid=" + base.get("trip_city_id");
        }
        // The token is added only for https URLs that FusionEnv reports as trusted.
        if (!url.contains("token") && "https".equalsIgnoreCase(Uri.parse(url).getScheme())
                && FusionEnv.getInstance().isTrustedUrl(act, url)) {
            extraParams += "&token=" + base.get("token");
        }
        // When there is nothing to add, the URL is returned untouched, fragment included.
        if (TextUtils.isEmpty(extraParams)) {
            return url;
        }

        String pounds = "";
        // The fragment is split off first so that new parameters land before it. A # at index 0 is
        // not split off.
        int poundsIndex = url.indexOf("#");
        if (poundsIndex > 0) {
            pounds = url.substring(poundsIndex);
            url = url.substring(0, poundsIndex);
        }

        if (url.contains("?")) {
            return url + extraParams + pounds;
        }
        return url + extraParams.replaceFirst("&", "?") + pounds;
    }

}
