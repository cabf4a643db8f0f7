/*
 * Contract for an unlock handler. RideUnlockHandlerManager either picks one whose supportsType
 * accepts a scene or builds one from a URL, then calls setCode and bindContext on it, and
 * findHandler compares input with getScanCode or getManualCode.
 */
package com.didi.ride.component.unlock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.didi.sdk.app.BusinessContext;

public interface UnlockHandler {
    /**
     * 是否支持该类型
     */
    boolean supportsType(int scene);

    void prepare(Context context, Bundle intent);

    /**
     * 设置扫码结果
     *
     * @param scanCode 扫码结果
     */
    void setCode(String scanCode);

    /**
     * 获取扫码结果
     *
     * @return 扫码结果
     */
    String getScanCode();

    /**
     * 获取手输码结果
     * @return 手输码结果
     */
    String getManualCode();

    void restoreState(Bundle savedState);


    /**
     * 绑定回调
     *
     * @param callback 回调
     */
    void setCallback(UnlockCallback callback);

    /**
     * 绑定业务相关数据
     *
     * @param businessContext 业务相关的数据
     */
    void bindContext(BusinessContext businessContext);

    void attachContext(Context context);

    void handleResult(int requestCode, int resultCode);

    void onActivityResult(int requestCode, int resultCode, Intent data);


    String resolveString(String res);

    String getSubtitle();

    int getPriority();

    int getType();
}
