/*
 * Unlock handler registered as a RideUnlockHandler service that works out the vehicle number for
 * this supplier. getNumber checks three sources in order. First, when nothing was scanned, it uses
 * the manually entered number. Next, it uses the vehicleId of mQrConfigResult when that is set.
 * Otherwise it takes the hexadecimal "id" query parameter of the scanned link and converts it to a
 * decimal string.
 */
package com.didi.ride.biz.unlock;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.ride.component.unlock.RideUnlockHandler;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = {RideUnlockHandler.class}, alias = "ofo")
public class QingjuUnlockHandler extends NewRideUnlockHandler {

    @Override
    public String getNumber() {
        if (TextUtils.isEmpty(getQrCodeResult())) {
            // No default is given here, so a missing key makes getString return null rather than
            // an empty string.
            return mBundle.getString("key_input_bicycle_no");
        }

        if (mQrConfigResult != null) {
            return mQrConfigResult.vehicleId;
        }
        long userId = 0;
        try {
            // For example, an id of "1a" parses to 26 and "26" is returned. An id that is not
            // valid hex, or is too large for an int, is printed and leaves userId at 0, so "0" is
            // returned.
            String qingjuId = Uri.parse(getQrCodeResult()).getQueryParameter("id");
            if (TextUtils.isEmpty(qingjuId)) {
                return "";
            }
            // 晴桔二维码中的id为16进制，转为十进制编号
            userId = Integer.parseInt(qingjuId, 16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(userId);
    }


    @Override
    public void tryUnlock(Context context) {
        super.tryUnlock(context);
    }

    @Override
    public int getBikeSupplier() {
        return 1;
    }

    @Override
    public boolean receiveType(int type) {
        return type == 1;
    }

    @Override
    public boolean isManualInputEnable() {
        return true;
    }

    @Override
    public int getVehicleType() {
        return 2;
    }

    @Override
    public boolean isEnable() {
        return true;
    }

}
