/*
 * Contract for a diversion: check support by business name, take parameters, redirect, and supply
 * the dialog and toast text for another operator's bike.
 */
package com.didi.bike.components.bikediversion;

import android.content.Context;
import android.os.Bundle;

import com.didi.onecar.base.dialog.NormalDialogInfo;
import com.didi.sdk.app.BusinessContext;

public interface BikeDiversion {

    /**
     * The dialog id that the implementations pass to NormalDialogInfo.
     */
    int DIALOG_DIVERSION = 0x1002;

    String KEY_SID = "key_sid";
    String KEY_BARCODE = "key_barcode";

    /**
     * 通过名称来判断是否支持该车运维车辆
     */
    boolean enable(String supportBiz);

    void setParams(Bundle bundle);

    void redirect(BusinessContext context);

    /**
     * 如果是海淀通车辆，并且点击后进入其他运维的话，这里返回dialog数据
     */
    NormalDialogInfo getOtherDialogInfo(Context context);

    /**
     * 二维码结果页出现其他运维车辆的toast文案
     */
    String getOtherBikeString(Context context);

}
