/*
 * Static factory that builds a new VerifyFeatureImpl or VerifyApiImpl on each call, so callers
 * work only against the IVerifyFeature and IVerifyApi interfaces.
 */
package com.didi.payment.auth.open;

import android.content.Context;

import com.didi.payment.auth.api.verify.VerifyApiImpl;
import com.didi.payment.auth.feature.verify.VerifyFeatureImpl;
import com.didi.payment.auth.open.api.IVerifyApi;
import com.didi.payment.auth.open.feature.IVerifyFeature;

public class DidiAuthFactory {

    /**
     * Any instantiation, even through reflection, fails with a RuntimeException that names the
     * class.
     */
    private DidiAuthFactory() {
        throw new RuntimeException(getClass().getSimpleName() + " should not be instantiated");
    }

    public static IVerifyFeature createVerifyFeature() {
        return new VerifyFeatureImpl();
    }

    public static IVerifyApi createVerifyApi(Context context) {
        return new VerifyApiImpl(context);
    }

}
