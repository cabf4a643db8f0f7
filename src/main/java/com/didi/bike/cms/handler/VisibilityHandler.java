/*
 * Shows or hides the host CmsView in response to a VISIBILITY bridge call whose state param is
 * "show" or "dismiss".
 */
package com.didi.bike.cms.handler;

import android.text.TextUtils;

import com.didi.bike.cms.CmsView;
import com.didi.hummer.core.engine.JSCallback;

import java.util.Map;

/**
 * cms可见性处理
 */
public class VisibilityHandler implements EventHandler {
    @Override
    public void handle(CmsView view, String eventName, Map<String, Object> params, JSCallback callback) {
        String state = null;
        if (params.containsKey("state")) {
            state = (String) params.remove("state");
        }

        if (TextUtils.isEmpty(state)) {
            return;
        }

        // Matching is exact and case-sensitive. Any other value is ignored, as is a missing state.
        if (TextUtils.equals("show", state)) {
            view.show();
        } else if (TextUtils.equals("dismiss", state)) {
            view.hide();
        }
    }

    @Override
    public String getEventName() {
        return "VISIBILITY";
    }
}
