// Replacement for the pay base library's web page opener (its package came without files): a
// bank's sign page opens through H5Launcher, as the pay pages' other web pages do.
package com.didi.payment.base.web;

/**
 * Opens a bank's signing page from its fragment, for a result under the param's request code.
 */
public final class WebBrowserUtil {

    private WebBrowserUtil() {
    }

    /** The sign page of the param: its url with the posted data as the form parameters. */
    public static void startCmbWebActivity(WebSignParam param) {
        if (param == null) {
            return;
        }
        PayRequest request = new PayRequest();
        request.fragment = param.fragment;
        request.signUrl = param.url;
        request.signParam = param.postData;
        request.backUrl = param.backUrl;
        request.cancelUrl = param.cancelUrl;
        request.requestCode = param.requestCode;
        H5Launcher.openPage(request);
    }
}
