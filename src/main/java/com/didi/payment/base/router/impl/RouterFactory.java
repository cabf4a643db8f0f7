package com.didi.payment.base.router.impl;

/**
 * Picks the IPayRouter for a url by its scheme; subclasses give their own web and activity
 * routers.
 */
public class RouterFactory {

    /**
     * Order matters: the "http" check also matches "https", and a null URL throws.
     */
    public IPayRouter getPayRouter(String url) {
        if (url.startsWith("http")) {
            return getWebRouter();
        } else if (url.startsWith("native") || url.startsWith("upbundle")) {
            return getActivityRouter();
        } else if (url.startsWith("njbundle")) {
            return new BundleRouter();
        } else if (url.startsWith("unipay://app.home")) {
            return new GoHomeRouter();
        } else {
            return new OtherRouter();
        }
    }

    protected IPayRouter getWebRouter() {
        return new WebRouter();
    }

    protected IPayRouter getActivityRouter() {
        return new ActivityRouter();
    }
}
