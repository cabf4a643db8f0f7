/*
 * Contract for an unlock-flow handler. It is set up with a Context and Bundle, receives the
 * scanned URL or code, checks login, tries to unlock and reports through an UnlockCallback, then
 * is released with destroy. getType and receiveType let several handlers decide which one handles
 * a message.
 */
package com.didi.ride.component.unlock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.didi.sdk.app.BusinessContext;

/**
 * 解锁链对外提供的接口
 */
public interface RideUnlockHandler {

    /**
     * Bike type codes do not follow declaration order: ROADBIT is 3 and QINGJU is 2.
     */
    int BIKE_OFO = 0;
    int BIKE_BLUE = 1;
    int BIKE_ROADBIT = 3;
    int BIKE_QINGJU = 2;

    /**
     * Supplier codes reuse values 1 to 3 from the bike type codes, so the two sets cannot be told
     * apart by value alone.
     */
    int BIKE_SUPPLIER_NOKE_LOCK = 1;
    int BIKE_SUPPLIER_BLUE_GOGO = 2;
    int BIKE_SUPPLIER_BH = 3;

    boolean isEnable();

    void init(Context context, Bundle data);

    /**
     * 是否有并列的处理器需要处理
     *
     * @return 需要处理的处理器的类型
     */
    int getType();

    boolean receiveType(int type);

    void handleMsg(Bundle data);

    void destroy();

    void setContext(BusinessContext businessContext);

    /**
     * 扫码得到的URL或条形码
     */
    void setUrl(String url);

    String getSid();

    /**
     * 跨层传递QR code信息
     */
    String getQrCodeResult();

    String genResult(String result);

    void setCallback(UnlockCallback callback);

    int getBikeSupplier();

    int getObtainNumberForm();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean isBluetoothHintEnable();

    /**
     * 检查是否做了登录认证
     */
    boolean checkLogin(Context context);

    void tryUnlock(Context context);

    String getNumber();

    /**
     * @return 是否支持手输车牌
     */
    boolean isManualInputEnable();

    void onAction(int action,int value);

}
