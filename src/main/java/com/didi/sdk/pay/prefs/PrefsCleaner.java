/*
 * Offers a clear(Context) entry point whose body performs no work.
 */
package com.didi.sdk.pay.prefs;

import android.content.Context;

@Deprecated
public class PrefsCleaner {

    public static void clear(Context context) {
    }
}
