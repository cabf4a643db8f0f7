package com.quavinex.blackhorse.data.bluetooth;

import com.didi.bike.bluetooth.easyble.scanner.model.BleDevice;
import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@ApiAnnotation(api = "htw.v.relyOn", apiVersion = "1.0.0", productId = "ofo")
public class RelyOnLockIdReq implements Request<RelyOnLockIdResp> {

    @SerializedName("macStr")
    public String macStr;

    /**
     * 拼装接口通信中 {@link RelyOnLockIdReq#macStr} 的值, 以","做为 地址和 Rssi的区分符,有多个设备时以";"作为分隔符
     *
     * @param devices 蓝牙设备
     */
    public void buildMacString(List<BleDevice> devices) {
        // Each device adds "address,rssiValue;", so two devices give "A,x;B,y;" with a trailing
        // semicolon, and an empty list gives "".
        StringBuilder builder = new StringBuilder();
        for (BleDevice bleDevice : devices) {
            // The device's address, then its signal strength; a null devices list throws before
            // macStr is set.
            builder.append(bleDevice.getDevice().getAddress()).append(",")
                    .append(bleDevice.getRssi())
                    .append(";");
        }
        // Replaces any earlier macStr rather than appending to it.
        macStr = builder.toString();
    }
}
