/*
 * Accessibility delegate that records clicks and text-selection changes on a view as behaviors of
 * the current test case. It does nothing when no case exists. Other event types are only logged
 * and forwarded.
 */
package com.didi.tr.script;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.didi.tr.common.TrLog;

public class TrAccessibilityDelegate extends View.AccessibilityDelegate {

    public static final String TAG = "tr_log";

    @Override
    public void sendAccessibilityEvent(View host, int eventType) {
        TestCase testCase = TestCase.getCurrentCase();
        if (testCase == null) {
            return;
        }

        Behavior behavior = new Behavior();
        Element element = new Element();
        behavior.element = element;
        ElementProcessor processor = ElementProcessor.createProcessor(host, element);

        BehaviorProcessor behaviorProcessor = null;

        switch (eventType) {
            case AccessibilityEvent.TYPE_VIEW_CLICKED:
                behaviorProcessor = new BehaviorClick(behavior);
                break;
            // Input is recorded on text-selection changes, so each caret move in a field produces
            // one input behavior.
            case AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED:

                behaviorProcessor = new BehaviorInput(behavior);
                break;
        }

        if (behaviorProcessor != null) {
            behaviorProcessor.onAccessibilityEvent(host, eventType);
            //不允许为空
            if (processor != null) {
                behaviorProcessor.buildScript(processor);
            }
        }

        String s = AccessibilityEvent.eventTypeToString(eventType);
        TrLog.d(TAG, "event = " + s);

        // Forwarding keeps the view's normal accessibility event delivery working.
        super.sendAccessibilityEvent(host, eventType);
    }

}
