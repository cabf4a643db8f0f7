/*
 * Sets up TLS on an HttpRpcClient builder from a remote Apollo toggle, picking either the pinning
 * manager's own socket factory and trust manager or the system defaults that the same manager
 * exposes.
 */
package com.didi.map.certificateencryption;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;

import didinet.RootCAPinningManager;

public class CertificateEncryptionUtils {
    /**
     * Key of the Apollo toggle; when it is allowed, the system default verification is used
     * instead.
     */
    static final String APPLO_NAME_DISABLE_CERTIFICATE_ENCRYPTION = "disable_certificate_encryption_toggle";

    /**
     * 根据Apollo结果将证书验证接入HttpRpcClient
     * @param builder 需要接入的HttpRpcClient构造器
     * @return 接入验证后的HttpRpcClient构造器
     */
    public static HttpRpcClient.Builder addSslSocketFactoryForBuilder(HttpRpcClient.Builder builder) {
        RootCAPinningManager manager = RootCAPinningManager.getInstance();

        //根据开关决定使用RootCAPinningManager的证书验证还是系统默认验证
        if (!Apollo.getToggle(APPLO_NAME_DISABLE_CERTIFICATE_ENCRYPTION).allow()) {
            //use certificate encryption
            builder.setSSLSocketFactory(manager.getSslSocketFactory(), manager.getX509TrustManager());
        } else {
            //disable certificate encryption
            builder.setSSLSocketFactory(manager.getSystemDefaultSslSocketFactory(), manager.getSystemDefaultTrustManager());
        }

        // The same builder is returned after being changed in place, so calls can be chained.
        return builder;
    }

}
