/*
 * Takes the vehicle number from the no parameter of a scanned link, or from typed input when
 * nothing was scanned, and builds the matching scan text for an id. It claims type 2 with priority
 * 2.
 */
package com.didi.ride.biz.unlock;

import android.net.Uri;
import android.text.TextUtils;

import com.didichuxing.foundation.spi.annotation.ServiceInfo;

/**
 * Description: 通过扫码链接中的no参数取车辆编号开锁
 */
@ServiceInfo(alias = "ofo")
public class LinkCodeUnlockHandler extends BaseUnlockComponent {
    @Override
    public String getManualCode() {
        if (TextUtils.isEmpty(getScanCode())) {
            return args.getString("key_input_bicycle_no", "");
        }
        try {
            Uri uri = Uri.parse(getScanCode());
            // A link without a no parameter returns null rather than an empty string; only a parse
            // exception falls back to empty.
            return uri.getQueryParameter("no");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String resolveString(String bikeId) {
        return "https://bikes.example/qrcode.html?no=" + bikeId;
    }

    @Override
    public boolean supportsType(int type) {
        return type == 2;
    }

    @Override
    public int getPriority() {
        return 2;
    }
}
