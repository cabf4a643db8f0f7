/*
 * Unlock handler registered as a RideUnlockHandler service provider for lock type 1 and biz type
 * 1, with unlock type 2 and two URL prefixes as permissions. Its main logic is getManualKey. That
 * method turns a scanned code's hexadecimal id parameter, or the typed bike number, into the
 * decimal lock id that the base class sends in both requests.
 */
package com.didi.bike.readyunlock.handler;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.bike.readyunlock.ReadyUnlockUtil;
import com.didi.bike.readyunlock.RideUnlockHandler;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = RideUnlockHandler.class, alias = "ofo")
public class QingjuUnlockHandler extends NewRideUnlockHandler {

    private static final String bikeRentalPageUrl = "https://page.rideapp.example/m/ddPage_0CC49UFP.html?bikeService=1&bikeRental=1&secrecy=1";

    @Override
    public String getUnlockTag() {
        return bikeRentalPageUrl;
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
        return 2;
    }

    @Override
    public int getLockType() {
        return 1;
    }

    @Override
    public String[] getPermissions() {
        return new String[]{"https://dc.example/htw", "https://z.rideapp.example/htw"};
    }

    @Override
    public String getManualKey() {
        if (TextUtils.isEmpty(getScanKey())) {
            // Typed input goes through ReadyUnlockUtil.parseLongOrZero and back to a string, so
            // the lock id is the decimal form of that result.
            return String.valueOf(ReadyUnlockUtil.parseLongOrZero(inputBundle.getString("key_input_bicycle_no")));
        } else {
            long bikeId = 0;
            try {
                String id = Uri.parse(getScanKey()).getQueryParameter("id");
                // A scan key without an id parameter gives an empty key. That makes release show
                // the scan error and finish.
                if (TextUtils.isEmpty(id)) {
                    return "";
                }
                // 二维码中的车辆编号为十六进制
                bikeId = Integer.parseInt(id, 16);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return String.valueOf(bikeId);
        }
    }

    @Override
    public void release(Context context) {
        // Adds nothing to the base release, which checks the key and login before the ready-unlock
        // request.
        super.release(context);
    }

    @Override
    public boolean matchesCode(String s) {
        return super.matchesCode(s);
    }

    @Override
    public boolean supportsBizType(int bizType) {
        // Accepts only biz type 1, while the other handler sharing this base accepts 2.
        return bizType == 1;
    }
}
