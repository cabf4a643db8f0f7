/*
 * Decides whether a WebView page with a certificate error may load, using the
 * hm_ssl_certificate_verify experiment. If open_all is set, any http or https url is cancelled.
 * Otherwise the page proceeds only if its host equals an entry in the experiment's host_list or is
 * a subdomain of one. Every other case cancels, including when the experiment is absent.
 */
package com.quavinex.blackhorse.baseservice.impl.webview;

import android.content.Context;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.experiment.ExperimentService;

import java.net.MalformedURLException;
import java.net.URL;

public class WebViewSSLErrorHandler {
    public static void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        Context ctx = webView.getContext();
        String url = webView.getUrl();

        ExperimentService experimentService = ServiceManager.getInstance().getService(ctx, ExperimentService.class);

        if (experimentService != null && experimentService.hasExperiment("hm_ssl_certificate_verify")) {
            boolean openAll = experimentService.getBoolean("hm_ssl_certificate_verify", "open_all");
            if (openAll && !TextUtils.isEmpty(url)
                    && (url.startsWith("http://") || url.startsWith("https://"))) {
                handler.cancel();
                return;
            }

            String hostList = experimentService.getString("hm_ssl_certificate_verify", "host_list");

            if (!TextUtils.isEmpty(hostList)) {
                // The url is parsed again for each entry, so a malformed url fails on every pass
                // and the loop ends in cancel.
                String[] hosts = hostList.split(",");

                if (hosts.length > 0) {
                    for (String host : hosts) {
                        try {
                            String currentHost = new URL(url).getHost();
                            // Example: entry "site-a.example" admits "site-a.example" and
                            // "m.site-a.example" but not "xsite-a.example".
                            if (currentHost.endsWith("." + host) || currentHost.equals(host)) {
                                handler.proceed();
                                return;
                            }
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // not explicitly allowed: reject the invalid certificate
        handler.cancel();
    }
}
