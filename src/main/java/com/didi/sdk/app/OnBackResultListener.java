package com.didi.sdk.app;

import android.os.Bundle;

/**
 * 需要在 backHome 的时候拿到返回值的, 实现该接口
 */
interface OnBackResultListener {

    /**
     * The bundle carries the result handed back on return to home.
     */
    void onPopBackToHome(Bundle bundle);

}
