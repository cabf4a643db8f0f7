/*
 * Pluggable hook that may consume KOP errors and supplies default messages.
 */
package com.didi.bike.kop;

import android.content.Context;

public interface ErrorHandler {
    boolean handleError(Context context, KopError error);

    String getDefaultErrorMessage(Context context, int errCode);
}
