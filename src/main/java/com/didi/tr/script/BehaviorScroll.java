/*
 * Records a scroll into the current test case and builds a scroll script call from the stored
 * start and end points. Both points must be set before buildScript runs. The timeLength argument
 * is the behavior's creation timestamp in milliseconds.
 */
package com.didi.tr.script;

import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.didi.tr.common.TrLog;

public class BehaviorScroll implements BehaviorProcessor{

    private final Behavior behavior;

    public BehaviorScroll(Behavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public void onAccessibilityEvent(View host, int eventType) {
        // The type is stored even when no test case is active, but the behavior is then not added
        // to any case.
        behavior.behavior = AccessibilityEvent.eventTypeToString(eventType);

        if(TestCase.getCurrentCase() == null)
            return ;

        TestCase.getCurrentCase().behaviors.add(behavior);
    }

    @Override
    public void buildScript(ElementProcessor processor) {
        // Forces the type to TYPE_VIEW_SCROLLED whatever event was recorded.
        behavior.behavior = AccessibilityEvent.eventTypeToString(AccessibilityEvent.TYPE_VIEW_SCROLLED);

        String srcipt = processor.buildOperationStr();
        if(TextUtils.isEmpty(srcipt))
            return;

        // Coordinates are rendered with string concatenation, so a float field prints with a
        // decimal point.
        String[] start = new String[]{behavior.pointStart.x+"",behavior.pointStart.y+""};
        String[] end = new String[]{behavior.pointEnd.x+"",behavior.pointEnd.y+""};
        srcipt = "testCase.excuteScroll("+srcipt
                +",startX="+start[0]+",startY="+start[1]
                +",endX="+end[0]+",endY="+end[1]
                +",timeLength="+behavior.timestamp+",trudid=u\""+behavior.trudid+"\",report=u\""+behavior.execution+"\")";

        TrLog.d(srcipt);
        behavior.behaviorScript = srcipt;
    }

}
