/*
 * Picks a Router from the URL prefix, testing prefixes in a fixed order and falling back to
 * IntentRouter for anything unmatched. Subclasses can swap the bundle, web and native routers by
 * overriding the protected create methods.
 */
package com.didi.payment.base.router.navigation;

public class RouterFactory {

    public final Router resolve(String url) {
        // url must be non-null, since startsWith is called on it directly.
        if (url.startsWith("njbundle")) {
            return createNjBundleRouter();
        } else if (url.startsWith("http") || url.startsWith("https")) {
            return createWebRouter();
        } else if (url.startsWith("native") || url.startsWith("upbundle")) {
            return createNativeRouter();
        } else if (url.startsWith("onetravel://router/cxyx/web")) {
            return new CxyxWebRouter();
        } else if (url.startsWith("unipay://app.home")) {
            return new UnipayHomeRouter();
        }  else {
            return new IntentRouter();
        }
    }


    /**
     * 创建NJBundle容器
     */
    protected Router createNjBundleRouter() {
        return new NjBundleRouter();
    }

    protected Router createWebRouter() {
        return new WebRouter();
    }


    protected Router createNativeRouter() {
        return new NativeRouter();
    }
}
