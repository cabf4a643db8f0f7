/*
 * Declares one callback that takes a business context and an intent and returns a boolean.
 */
package com.didi.bike.receiver;

import android.content.Intent;

import com.didi.sdk.app.BusinessContext;

public interface Dispatcher {
    boolean dispatch(BusinessContext businessContext, Intent callbackIntent);
}
