// Stand-in for the Weibo share SDK (com.sina.weibo.sdk): helpers; generateGUID gives a random id.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public final class Utility {

    private Utility() {
    }

    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
