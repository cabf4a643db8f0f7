/*
 * Contract that each business's unlock service implements so that RideUnlockHandlerManager can
 * find it. The manager loads implementations as services and takes the first one whose
 * supportsBizType or matchesCode accepts the request. It calls attach with the business context
 * and keeps that handler as current.
 */
package com.didi.bike.readyunlock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.didi.sdk.app.BusinessContext;

public interface RideUnlockHandler {

    int CODE_FIRST = 1;
    int CODE_SECOND = 2;
    int CODE_LAST = 3;

    int CODE_ZERO = 0;
    int CODE_ONE = 1;
    int CODE_TWO = 2;
    int CODE_THIRD = 3;

    void init(Context context, Bundle bundle);

    void restoreState(Bundle bundle);

    void setUnlockCallback(UnlockCallback callback);

    boolean isRideUnlocking();

    String getDisplayText(String text);

    void release(Context context);

    void reset();

    boolean isAvailable(Context context);

    /**
     * 该param和{@link RideUnlockHandlerManager#startByCode}中的code一致
     *
     * @return 是否可扫描该码
     */
    boolean matchesCode(String param);

    /**
     * 是否有匹配当大扫码页面的type
     */
    boolean supportsBizType(int bizType);

    /**
     * @return 手动触发开锁key
     */
    String getManualKey();

    /**
     * Compared with TextUtils.equals against scanned input in findByInput; getManualKey plays the
     * same role for typed input.
     */
    String getScanKey();

    String[] getPermissions();

    int getBizType();

    int getLockType();

    boolean isRiding();

    boolean isFinished();

    void attach(BusinessContext bctx);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onResult(int requestCode, int resultCode);

    String getProductId();
}
