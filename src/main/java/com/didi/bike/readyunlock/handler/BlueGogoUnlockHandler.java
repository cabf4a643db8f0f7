/*
 * Unlock handler registered as a RideUnlockHandler service provider, with fixed settings: a rental
 * page URL as its unlock tag, unlock type 1, lock type 2, a QR-code URL prefix as its only
 * permission entry, and biz type 2 as the only biz type it accepts. The lock id comes from the
 * scan key's no parameter, or from the typed bike number when there is no scan key.
 */
package com.didi.bike.readyunlock.handler;

import android.net.Uri;
import android.text.TextUtils;

import com.didi.bike.readyunlock.RideUnlockHandler;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = RideUnlockHandler.class, alias = "ofo")
public class BlueGogoUnlockHandler extends NewRideUnlockHandler {

    private static final String rentalPageUrl = "https://page.rideapp.example/m/ddPage_0CC49UFP.html?bikeService=1&partnerRental=1&secrecy=1";

    @Override
    public String getUnlockTag() {
        return rentalPageUrl;
    }

    @Override
    public boolean isRiding() {
        return true;
    }

    @Override
    public boolean isFinished() {
        return true;
    }

    @Override
    public int getUnlockType() {
        return 1;
    }

    @Override
    public int getLockType() {
        return 2;
    }

    public static final String qrcodeUrlPrefix = "https://www.bikeqr.example/qrcode.html?no=";

    @Override
    public String[] getPermissions() {
        return new String[]{qrcodeUrlPrefix};
    }

    @Override
    public String getManualKey() {
        // Example: a scan key whose query is no=12345 gives "12345". With no scan key, the typed
        // bike number is returned, or an empty string when it is absent. An exception while
        // reading the parameter is printed and leaves an empty key.
        if (TextUtils.isEmpty(getScanKey())) {
            return inputBundle.getString("key_input_bicycle_no", "");
        } else {
            String bikeId = "";
            try {
                bikeId = Uri.parse(getScanKey()).getQueryParameter("no");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bikeId;
        }
    }

    @Override
    public boolean matchesCode(String s) {
        return super.matchesCode(s);
    }

    @Override
    public boolean supportsBizType(int bizType) {
        // Accepts only biz type 2; the Qingju handler accepts 1 instead.
        return bizType == 2;
    }
}
