/*
 * Contract for a payment cashier: callers register result callbacks, may set an interceptor that
 * returns the Intent to launch for a request code, and forward activity results and destruction.
 */
package com.didi.pay;

import android.content.Intent;

/**
 * Description: 收银台业务接口
 */
public interface IHummerPayBiz {

    void addCallback(CallBack callBack);

    void addCallback2(CallBack2 callBack2);

    void setInterceptor(Interceptor interceptor);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();

    interface Interceptor {
        /**
         * 请求补全
         */
        Intent processIntent(Intent intent, int requestCode);
    }

    interface CallBack {
        /**
         * 成功
         */
        void onSuccess();

        /**
         * 取消
         */
        void onCancel();

        /**
         * 失败
         */
        void onFailed(int code, String msg);

    }

    interface CallBack2 {
        /**
         * Single completion callback carrying a code, order id and extra string, in place of
         * CallBack's three methods.
         */
        void onFinish(int code, String oid, String extend);
    }
}
