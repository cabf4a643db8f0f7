/*
 * Decides how a WebView answers an SSL certificate error, using settings read through
 * StorageService under the hm_ssl_certificate_verify key. It proceeds only when the page host
 * matches an entry in the stored host list and cancels otherwise.
 */
package com.quavinex.blackhorse.baseservice.impl.webview;

import android.content.Context;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;

import java.net.MalformedURLException;
import java.net.URL;

public class SslCertificateVerifier {

    public static void handleSslError(WebView webView, SslErrorHandler handler, SslError error) {
        Context context = webView.getContext();
        String url = webView.getUrl();
        StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
        // Without the service or the key there is no configuration, so the error is refused.
        if (storageService == null || !storageService.hasKey("hm_ssl_certificate_verify")) {
            handler.cancel();
        } else {
            // When this putString call returns true and the page is an http or https URL, the
            // error is cancelled before the host list is read.
            if (storageService.putString("hm_ssl_certificate_verify", "open_all")) {
                if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
                    handler.cancel();
                    return;
                }
            }
            String stringHostList = storageService.getString("hm_ssl_certificate_verify", "host_list");
            if (!TextUtils.isEmpty(stringHostList)) {
                // The host list is comma separated; for an entry a.com, both a.com and x.a.com
                // match but xa.com does not, because the suffix check includes the leading dot.
                String[] hostArray = stringHostList.split(",");
                if (hostArray.length > 0) {
                    // 如果命中规则，忽略SSL错误
                    // 如果没有命中规则，默认验证SSL
                    for (String host : hostArray) {
                        try {
                            // The page URL is parsed again for each entry; if it cannot be parsed,
                            // every entry fails the same way and the method falls through to
                            // cancel.
                            URL currentURL = new URL(url);
                            String currentHost = currentURL.getHost();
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
            // An empty list or no matching host ends here with the error cancelled.
            handler.cancel();
        }
    }


}
