/*
 * DcepHttpManager calls onSuccess for errorCode 0, onFailure for a parsed reply with any other
 * code, and onError for transport failures or an empty reply.
 */
package com.garmetro.finance.dcep.net;

import com.garmetro.finance.dcep.net.response.DcepUnifyResponse;

public interface IDcepResponseListener<T> {
    /**
     * 成功回调
     */
    void onSuccess(DcepUnifyResponse<T> response);

    /**
     * 业务异常回调
     *
     */
    void onFailure(DcepUnifyResponse<T> errorResponse);

    /**
     * 接口网络异常回调
     *
     */
    void onError(String msg);
}
