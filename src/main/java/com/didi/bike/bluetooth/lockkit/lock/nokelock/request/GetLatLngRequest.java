/*
 * Asks the lock for its position. On a 0529 reply it reads the location type and the raw
 * coordinates, converts them with GpsUtil.gps84_To_Gcj02 and stores type, latitude and longitude
 * on the lock.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.request;

import android.text.TextUtils;

import com.didi.bike.bluetooth.lockkit.lock.nokelock.HTWLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.NokeLockResponse;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.GetLatlngTxCommand;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.mode.TxCommand;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.utils.GpsUtil;

public class GetLatLngRequest extends AbsHTWBleTask {

    public GetLatLngRequest(HTWLock lock) {
        super(lock);
    }

    @Override
    public String getName() {
        return "get_latlng";
    }

    @Override
    protected TxCommand createCommand() {
        TxCommand command = new GetLatlngTxCommand();
        command.setToken(mLock.getToken());
        return command;
    }

    @Override
    protected void handlerResult(byte[] byteResult, String hexString) {
        // Only replies starting with 0529 are handled. The prefix 052900 fails the task with
        // REQUEST_LATLNG_FAIL, and any other 0529 reply is parsed.
        if (!TextUtils.isEmpty(hexString) && hexString.startsWith("0529")) {
            if (!hexString.startsWith("052900")) {

                // 定位类型
                int locationType = Integer.parseInt(hexString.substring(4, 6));
                // lat，精度为1000000
                int sLat = Integer.parseInt(hexString.substring(8, 16), 16);
                // lng，精度为1000000
                int sLng = Integer.parseInt(hexString.substring(18, 26), 16);
                mLock.locationType = locationType;
                // Chars 8 to 15 and 18 to 25 are each 8 hex digits, which are divided by
                // 1,000,000. For example, 01C9C380 = 30000000 gives 30.0.
                mLock.lat = (double) sLat / 1000000;
                mLock.lng = (double) sLng / 1000000;
                // Both fields are then overwritten with the converted pair, using result[0] as
                // latitude and result[1] as longitude.
                double[] result = GpsUtil.gps84_To_Gcj02(mLock.lat, mLock.lng);
                mLock.lat = result[0];
                mLock.lng = result[1];

                success();
            } else {
                interrupt(NokeLockResponse.REQUEST_LATLNG_FAIL);
            }
        }
    }
}
