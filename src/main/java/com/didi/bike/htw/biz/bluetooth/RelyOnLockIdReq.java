/*
 * Request body for the htw.v.relyOn API; it sends the nearby Bluetooth devices to the server as a
 * single string in macStr.
 */
package com.didi.bike.htw.biz.bluetooth;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.didi.bike.bluetooth.easyble.scanner.model.BleDevice;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@ApiAnnotation(api = "htw.v.relyOn", apiVersion = "1.0.0", productId = "ofo")
public class RelyOnLockIdReq implements Request<RelyOnLockIdResp> {

    @SerializedName("macStr")
    public String macStr;

    /**
     * Replaces macStr with one "address,rssi;" entry per device in list order. For example, two
     * devices give A,-60;B,-72; and an empty list gives an empty string.
     */
    public void setMacStr(List<BleDevice> bleDeviceList) {
        StringBuilder builder = new StringBuilder();
        for (BleDevice bleDevice : bleDeviceList) {
            builder.append(bleDevice.getDevice().getAddress())
                    .append(",")
                    .append(bleDevice.getRssi())
                    .append(";");
        }
        this.macStr = builder.toString();
    }

}
