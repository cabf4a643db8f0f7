// Stand-in for the QQ wallet open SDK (a payment channel app, not served by any registry): the
// interface the app calls to reach QQ.
package com.tencent.mobileqq.openpay.api;

import android.content.Intent;

import com.tencent.mobileqq.openpay.data.base.BaseApi;

public interface IOpenApi {

    boolean isMobileQQInstalled();

    boolean isMobileQQSupportApi(String apiName);

    /** Hands the request to QQ; false when QQ cannot take it. */
    boolean execApi(BaseApi api);

    /** Reads QQ's answer from the intent that brought it; false when the intent holds none. */
    boolean handleIntent(Intent intent, IOpenApiListener listener);
}
