/*
 * Card-and-task query request whose extra field carries a JSON string that buildExtra assembles
 * from the caller's ride context.
 */
package com.didi.ride.biz.data.card;

import android.text.TextUtils;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.KopField;
import com.didi.bike.ammox.biz.kop.Request;
import com.didi.ride.biz.RideScene;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

@KopApi(api = "hm.traffic.delivery", version = "1.0.0", product = "ofo")
public class RideGetCardTaskReq implements Request<RideGetCardTaskResp> {

    @SerializedName("cityId")
    public int cityId;  // 城市ID

    @SerializedName("productId")
    public int productId;  // 产品ID

    @SerializedName("trafficCenterId")
    public String trafficCenterId = "qrks_bottom_panel";

    @SerializedName("extra")
    public String extra = null;  // extra

    @KopField
    public int bizId;

    /**
     * {@link RideScene}
     */
    @KopField
    public int scene; // 场景值

    /**
     * Fills extra only once. When extra is already non-empty the call does nothing, so set it to
     * null before rebuilding. The productId and cityId parameters shadow the fields of the same
     * name, and those fields stay unchanged. Set scene beforehand, because it is read here.
     */
    public void buildExtra(String amountGetListType, int productId, String usbJson, int vehicleSubType, int cityId, int vehicleCategory) {
        if (TextUtils.isEmpty(extra)) {
            try {
                JSONObject object = new JSONObject();

                // bizId depends on the payment product id
                if (productId == 249) {
                    // For example, productId 249 gives bizId 309 and any other value gives 363;
                    // bizId is written both into the field and into the JSON.
                    bizId = 309;
                } else {
                    bizId = 363;
                }
                object.put("bizIdSplicing", bizId);
                object.put("queryRightFlag", true);    //是否查询权益
                object.put("needProRate", true);   //进度条相关
                object.put("filterAlreadyReceiveAwardFlag", true);  //是否过滤已经领取

                object.put("categoryString", "RIDING,DIDI_APP_EXCLUSIVE");  // 骑行: RIDING 网约车: DIDI_APP_EXCLUSIVE

                object.put("channel", amountGetListType);  // 版本号
                object.put("payMisProductId", productId);  // productId
                object.put("deviceId", usbJson);  // 设备ID
                object.put("bikeSuppLier", vehicleSubType);  // 产品类型
                object.put("cityId", cityId);
                int scene = this.scene;
                // A scene of 0, the default, leaves out the source key.
                if (scene != 0) {
                    object.put("source", RideScene.Companion.getBizCode(scene));
                }
                object.put("vehicleCategory", vehicleCategory);

                this.extra = object.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
