/*
 * Unlock handler registered as a RideUnlockHandler service that turns a scanned link or a typed
 * code into a bike number, and a number back into a link. getNumber reads the "no" query parameter
 * of the scanned result. When nothing was scanned, it falls back to the manually entered number in
 * mBundle. genResult does the reverse by appending an id to BLUEGOGO_PREFIX.
 */
package com.didi.ride.biz.unlock;

import android.net.Uri;
import android.text.TextUtils;

import com.didi.ride.component.unlock.RideUnlockHandler;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = {RideUnlockHandler.class}, alias = "ofo")
public class BlueGogoUnlockHandler extends NewRideUnlockHandler {
    public static final String BLUEGOGO_PREFIX = "https://www.bluegogo.com/qrcode.html?no=";

    @Override
    public String getNumber() {
        if (TextUtils.isEmpty(getQrCodeResult())) {
            return mBundle.getString("key_input_bicycle_no", "");
        }

        String number = "";
        try {
            // If parsing throws, the exception is printed and the empty string set above is
            // returned.
            number = Uri.parse(getQrCodeResult()).getQueryParameter("no");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return number;
    }

    @Override
    public String genResult(String id) {
        StringBuilder stringBuilder = new StringBuilder(BLUEGOGO_PREFIX);
        // For example, genResult("123") gives the prefix followed by 123, which getNumber would
        // read back as "123".
        stringBuilder.append(id);
        return stringBuilder.toString();
    }

    @Override
    public int getBikeSupplier() {
        // Supplier 2 matches the only type that receiveType accepts.
        return 2;
    }

    @Override
    public boolean receiveType(int type) {
        return type == 2;
    }

    @Override
    public boolean isManualInputEnable() {
        return true;
    }

    @Override
    public int getVehicleType() {
        return 1;
    }

    @Override
    public boolean isEnable() {
        return true;
    }
}
