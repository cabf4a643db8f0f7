/*
 * Supplies a hostname verifier for the secure client and a helper that reads a string parameter
 * from an Apollo toggle. The verifier compares the hostname with a fixed host and with a
 * comma-separated whitelist taken from the toggle. Each branch returns the platform default
 * verifier's answer for the same hostname and session.
 */
package com.didi.aoe.utils;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class AoeTrustManager {

    public static HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession sslSession) {
            if("models.update.example".equalsIgnoreCase(hostname)){
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
            }
            // Null when the toggle is missing, not allowed or has no experiment; a list such as
            // "a.example, B.example" matches hostname "b.example" after trimming and ignoring
            // case, and empty entries are skipped.
            String whitelist = toggleParam("aoe_sdk_check_update_url_hostname_whitelist", "hostname_whitelist", null);
            if (whitelist != null) {
                String[] list = whitelist.split(",");
                for (String host : list) {
                    if (!TextUtils.isEmpty(host) && host.trim().equalsIgnoreCase(hostname)) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
                    }
                }
            }
            HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
            return hv.verify(hostname, sslSession);
        }
    };

    /**
     * Returns the experiment's value for key only when the toggle exists, is allowed and has an
     * experiment; every other case yields defaultValue.
     */
    private static <T> T toggleParam(String toggle, String key, T defaultValue) {
        final IToggle toggleObj = Apollo.getToggle(toggle);
        if (toggleObj != null) {
            if (toggleObj.allow()) {
                final IExperiment experiment = toggleObj.getExperiment();

                if (experiment != null) {
                    return experiment.getParam(key, defaultValue);
                }
            }
        }
        return defaultValue;
    }

}
