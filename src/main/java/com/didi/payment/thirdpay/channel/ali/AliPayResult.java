/*
 * Holds an Ali result. It is either built empty for a locally made failure, or parsed from the raw
 * text the payment returns. The parsing constructor splits the text on semicolons, pulls each
 * tagged value out of its braces, and maps resultStatus to resultCode; resultMessage takes the
 * memo.
 */
package com.didi.payment.thirdpay.channel.ali;

import android.text.TextUtils;

/**
 * <p>
 * 支付宝支付返回的数据
 */
public class AliPayResult {

    private String resultStatus;

    private String result;

    private String memo;

    /**
     * 结果码
     */
    public int     resultCode    = -9999999;

    /**
     * 作为错误信息返回
     */
    public String  resultMessage = "";

    public AliPayResult() {
    }

    /**
     * @param rawResult 支付宝返回的结果，范例：
     *            <code>resultStatus={9000};memo={};result ={ success={true } }; </code>
     */
    public AliPayResult(String rawResult) {
        // Null or empty input keeps the defaults: code -9999999 and an empty message.
        if (TextUtils.isEmpty(rawResult))
            return;

        String[] resultParams = rawResult.split(";");
        for (String resultParam : resultParams) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = extractValue(resultParam, "resultStatus");
            }
            if (resultParam.startsWith("result")) {
                result = extractValue(resultParam, "result");
            }
            if (resultParam.startsWith("memo")) {
                memo = extractValue(resultParam, "memo");
            }
        }
        // 将支付宝状态码映射为结果码
        if (TextUtils.equals(resultStatus, "9000")) {
            resultCode = 0;
        } else {
            // 6001 gives -1, and 4000 or 6002 gives -2. Any other status, or none, leaves
            // resultCode at -9999999.
            if (TextUtils.equals(resultStatus, "6001")) {
                resultCode = -1;
            } else if ((TextUtils.equals(resultStatus, "4000")) || (TextUtils.equals(resultStatus, "6002"))) {
                resultCode = -2;
            }
        }
        // memo is null when the raw text had no memo piece, so resultMessage can become null here.
        resultMessage = memo;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getResultInfo() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    /** The status code as text, e.g. "9000". */
    public String getCode() {
        return resultStatus;
    }

    /** The result text that the payment returned. */
    public String getMsg() {
        return result;
    }

    private String extractValue(String resultParam, String tag) {
        // Takes the text after the first tag={ up to the last } in the piece. For memo={ok} that
        // is characters 6 to 8, giving ok.
        String value_tag = tag + "={";
        return resultParam.substring(resultParam.indexOf(value_tag) + value_tag.length(), resultParam.lastIndexOf("}"));
    }

}
