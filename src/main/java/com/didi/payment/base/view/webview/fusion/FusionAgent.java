/*
 * Hybrid web view agent that allows only URLs the FusionEngine business setting accepts and
 * reports no user phone.
 */
package com.didi.payment.base.view.webview.fusion;

import android.content.Context;

import com.didi.onehybrid.BusinessAgent;
import com.didi.onehybrid.FusionEngine;

public class FusionAgent extends BusinessAgent {
    public FusionAgent(Context context) {
        super(context);
    }

    @Override
    public boolean isWhiteUrl(Context context, String s) {
        // A null context returns false without consulting the engine settings.
        return context != null && FusionEngine.getSettingEngine().fusionBusinessSetting().isWhiteUrl(context, s);
    }

    @Override
    public String getUserPhone() {
        return null;
    }
}
