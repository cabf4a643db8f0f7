// Stand-in for the QQ wallet open SDK (a payment channel app). QQ is not on this device: the API
// it hands out reports QQ missing, takes no request, and answers each intent with "not paid".
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;

import com.tencent.mobileqq.openpay.data.base.BaseApi;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public final class OpenApiFactory {

    private OpenApiFactory() {
    }

    public static IOpenApi getInstance(Context context, String appId) {
        return new UnpaidOpenApi(appId);
    }

    private static final class UnpaidOpenApi implements IOpenApi {
        private final String mAppId;

        UnpaidOpenApi(String appId) {
            mAppId = appId;
        }

        @Override
        public boolean isMobileQQInstalled() {
            return false;
        }

        @Override
        public boolean isMobileQQSupportApi(String apiName) {
            return false;
        }

        @Override
        public boolean execApi(BaseApi api) {
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IOpenApiListener listener) {
            if (intent == null || listener == null) {
                return false;
            }
            BaseResponse response = new BaseResponse();
            response.retCode = BaseResponse.RET_NOT_PAID;
            response.retMsg = "QQ wallet is not available (appId " + mAppId + ")";
            listener.onOpenResponse(response);
            return true;
        }
    }
}
