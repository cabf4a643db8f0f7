/*
 * Reads the vehicle number from a scanned link's hexadecimal id parameter and converts it to
 * decimal. Typed input or a known unlockInfo take its place where present. It claims type 1 with
 * priority 1.
 */
package com.didi.ride.biz.unlock;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.didichuxing.foundation.spi.annotation.ServiceInfo;

/**
 * Description: 通过扫码链接中十六进制的id参数取车辆编号开锁
 */
@ServiceInfo(alias = "ofo")
public class HexCodeUnlockHandler extends BaseUnlockComponent {
    @Override
    public String getManualCode() {
        // An empty scan returns typed input before unlockInfo is checked.
        if (TextUtils.isEmpty(getScanCode())) {
            return args.getString("key_input_bicycle_no");
        }
        if (unlockInfo != null) {
            return unlockInfo.vehicleId;
        }
        // Example: id=1F gives "31", and a missing id gives an empty string. Text that is not hex
        // or exceeds the int range throws and yields "0".
        try {
            Uri uri = Uri.parse(getScanCode());
            String id = uri.getQueryParameter("id");
            if (TextUtils.isEmpty(id)) {
                return "";
            }
            int vehicleNo = Integer.parseInt(id, 16);
            id = String.valueOf(vehicleNo);
            return id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    @Override
    public void attachContext(Context context) {
        super.attachContext(context);
    }
    @Override
    public boolean supportsType(int type) {
        return type == 1;
    }
    @Override
    public int getPriority() {
        return 1;
    }
}
