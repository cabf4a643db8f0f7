package com.didi.bike.ebike.data.cert;

/**
 * Callers get either onCancel or the cert info result.
 */
public interface CertCallback {

    void onCancel();

    /**
     * 认证结果
     *
     * @param certInfo 认证详情
     */
    void onCertInfo(CertInfo certInfo);

}
