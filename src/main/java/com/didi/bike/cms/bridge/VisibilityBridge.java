/*
 * Handles "VISIBILITY" by calling show or dismiss on the render according to the "state"
 * parameter.
 */
package com.didi.bike.cms.bridge;

import android.text.TextUtils;

import com.didi.bike.cms.ILegoRender;
import com.didi.hummer.core.engine.JSCallback;

import java.util.Map;

public class VisibilityBridge implements IBridge {

    private static final String PARAM_STATE = "state";
    private static final String PARAM_STATE_SHOW = "show";
    private static final String PARAM_STATE_DISMISS = "dismiss";

    @Override
    public String getBridgeName() {
        return "VISIBILITY";
    }

    @Override
    public void bridge(ILegoRender render, String bridgeName, Map<String, Object> params, JSCallback jsCallback) {
        String state = null;
        if (params.containsKey(PARAM_STATE)) {
            state = (String) params.remove(PARAM_STATE);
        }
        // An absent or empty state returns before the render is touched.
        if (TextUtils.isEmpty(state)) {
            return;
        }
        // Matching is exact and case-sensitive; any other state, such as "Show", is ignored
        // without error.
        if (TextUtils.equals(PARAM_STATE_SHOW, state)) {
            render.show();
        } else if (TextUtils.equals(PARAM_STATE_DISMISS, state)) {
            render.dismiss();
        }
    }
}
