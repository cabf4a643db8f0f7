/*
 * Callback taking a context and a bundle to update visibility.
 */
package com.didi.sdk.app.delegate;

import android.content.Context;
import android.os.Bundle;

public interface BusinessVisibilityDelegate {
    void notifyUpdateVisibility(Context context,Bundle bundle);
}
