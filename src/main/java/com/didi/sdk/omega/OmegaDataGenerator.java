/*
 * Supplies the client ID and upload host used for Omega reporting.
 */
package com.didi.sdk.omega;

import android.content.Context;

public interface OmegaDataGenerator {

    String getCid(Context context);

    String getUploadHost();
}
