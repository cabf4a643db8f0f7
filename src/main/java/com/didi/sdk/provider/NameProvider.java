/*
 * Contract for working out a name string from an Android Context.
 */
package com.didi.sdk.provider;

import android.content.Context;

public interface NameProvider {

    String resolveName(Context context);

}
