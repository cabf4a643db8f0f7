/*
 * Answers an auth-device request locally, with no request sent anywhere. It reads encryptKey from
 * the request's extraParams and passes TbitUtil.resolveKey(encryptKey, 32) as the payload to
 * PacketUtil.createPacket. The packet's bytes, as a hex string, go back through onSuccess as the
 * authCommand of an AuthDeviceResult.
 */
package com.didi.openble.api.fake.response;

import android.text.TextUtils;

import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.openble.api.data.AuthDeviceResult;
import com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo.Packet;
import com.didi.bike.bluetooth.lockkit.util.PacketUtil;
import com.didi.openble.api.fake.ebike.util.TbitUtil;
import com.didi.openble.api.request.AuthDeviceRequest;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.utils.ConvertUtils;
import com.didi.openble.nfc.util.NfcLogHelper;

public class FakeAuthDeviceResponse extends FakeResponse<AuthDeviceRequest> {

    private static final String TAG = "FakeAuthDeviceResponse";

    @Override
    public <T> void performResponse(AuthDeviceRequest req, HttpCallback<T> callback) {
        // Without a callback there is nowhere to report, so the request is dropped silently.
        if (callback == null) {
            return;
        }

        // A null map, and a missing or empty key, both fail with code 999301 before any packet is
        // built.
        if (req.extraParams == null) {
            NfcLogHelper.e(TAG, "extraParams is null");
            callback.onFail(999301, "缺少参数");
            return;
        }

        String encryptKey = (String) req.extraParams.get("encryptKey");
        if (TextUtils.isEmpty(encryptKey)) {
            NfcLogHelper.e(TAG, "encryptKey is empty");
            callback.onFail(999301, "缺少参数");
            return;
        }

        Packet packet = PacketUtil.createPacket(0x0A, (byte)0x02, (byte)0x01,
                TbitUtil.resolveKey(encryptKey, 32));
        AuthDeviceResult authDeviceResult = new AuthDeviceResult();
        authDeviceResult.authCommand = ConvertUtils.bytes2HexString(packet.toByteArray());
        // This is an unchecked cast, so the caller must have typed its callback for
        // AuthDeviceResult. Otherwise the ClassCastException appears where the caller uses the
        // result, not here.
        callback.onSuccess((T)authDeviceResult);
    }

}
