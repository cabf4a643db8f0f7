/*
 * Common base for network responses. It holds the error code, the message and the code
 * description, and Gson fills each of them from any of several JSON key spellings.
 */
package com.didi.didipay.pay.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 网络请求返回内容基类
 */
public class DidipayBaseResponse implements Serializable {

    @SerializedName(value = "error_code", alternate = {"errorNo", "errno"})
    public int error_code;

    @SerializedName(value = "error_msg", alternate = {"errorMsg", "errmsg"})
    public String error_msg;

    @SerializedName(value = "error_code_desc")
    public String error_code_desc;

    /**
     * 判断消息是否成功
     *
     * @return 错误码在200到299之间时返回true。
     */
    public boolean isSuccess() {
        // Success means the 2xx range: 200 and 299 pass. 300 fails, and so does 0, which is also
        // the value when no code key arrives.
        return error_code >= 200 && error_code <= 299;

    }

    @Override
    public String toString() {
        return "BaseResponse [error_code=" + error_code + ", error_msg ="
                + error_msg + ", error_code_desc: " + error_code_desc + "]";
    }
}
