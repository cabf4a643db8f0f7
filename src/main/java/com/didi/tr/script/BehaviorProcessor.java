/*
 * A two-step contract: record an event, then build its script line.
 */
package com.didi.tr.script;

import android.view.View;

public interface BehaviorProcessor {

    void onAccessibilityEvent(View host, int eventType);

    void buildScript(ElementProcessor processor);
}
