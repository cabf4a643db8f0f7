/*
 * Forwards a mini program report payload to tracing, tagged with the mina index, and acknowledges
 * the JS callback with success in every case.
 */
package com.didi.dimina.container.bridge;

import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.bridge.base.CallbackFunction;
import com.didi.dimina.container.util.CallBackUtil;
import com.didi.dimina.container.util.TraceUtil;

import org.json.JSONObject;

@Deprecated
public class ReportMiniProgramSubJSBridge {
    private final DMMina mDMMina;

    public ReportMiniProgramSubJSBridge(DMMina dmMina) {
        this.mDMMina = dmMina;
    }

    public void report(JSONObject object, CallbackFunction callback) {
        // A null payload is acknowledged without any tracking.
        if (null == object) {
            CallBackUtil.onSuccess(callback);
            return;
        }
        // Tracking is skipped without a mina, but the call still succeeds.
        if (null != mDMMina) {
            TraceUtil.trackReportMiniProgramEvent(mDMMina.getMinaIndex(), object);
        }
        CallBackUtil.onSuccess(callback);
    }
}
