/*
 * Records a click into the current test case and turns it into a script call. onAccessibilityEvent
 * must run before buildScript, because it stores the host view and computes touchDuration, and
 * both are read there. buildScript emits a plain click call, or a list-item click call when the
 * element processor reports a direction.
 */
package com.didi.tr.script;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

public class BehaviorClick implements BehaviorProcessor{

    private final Behavior behavior;
    private View host;
    private long duration;

    public BehaviorClick(Behavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public void onAccessibilityEvent(View host, int eventType) {
        this.host = host;
        // The result is the constant name, such as TYPE_VIEW_CLICKED, matching
        // Behavior.BEHAVIOR_CLICK.
        behavior.behavior = AccessibilityEvent.eventTypeToString(eventType);
        TestCase testCase = TestCase.getCurrentCase();
        if(testCase == null)
            return;

        // touchDuration is the gap since the previously recorded behavior, in whole seconds. For
        // example, a last timestamp of 1000 and a current one of 3500 give 2500 ms, which becomes
        // 2. The first behavior gets 0, and a negative gap is clamped to 0.
        String last = null;
        if(!testCase.behaviors.isEmpty()){
            last = testCase.behaviors.getLast().timestamp;
        }
        String current = behavior.timestamp;
        if(last == null){
            behavior.touchDuration = 0;
        } else {
            behavior.touchDuration = Long.parseLong(current) - Long.parseLong(last);
            if (behavior.touchDuration < 0) {
                behavior.touchDuration = 0;
            } else {
                behavior.touchDuration = behavior.touchDuration / 1000;
            }
        }

        testCase.behaviors.add(behavior);
    }

    @Override
    public void buildScript(ElementProcessor processor) {
        TestCase testCase = TestCase.getCurrentCase();
        if(testCase == null)
            return;

        String scriptStr = processor.buildOperationStr();
        Integer direction = processor.getDirection();
        // If the operation string is empty, neither branch runs and the empty string is stored as
        // behaviorScript.
        if(direction == null && !TextUtils.isEmpty(scriptStr)){
            scriptStr = "testCase.executeClick(" + scriptStr
                    +",trudid=u\""+behavior.trudid+"\",report=u\""+behavior.execution+"\",duration="+behavior.touchDuration+")";
        }else if(direction != null && !TextUtils.isEmpty(scriptStr)){
            //list子元素点击

            DisplayMetrics dm = host.getContext().getResources().getDisplayMetrics();
            // Needs the host stored by onAccessibilityEvent to reach the display metrics.
            int mScreenHeight = dm.heightPixels;
            int mScreenWidth = dm.widthPixels;

            int[] location = processor.getViewLocation();
            int x = location[0];
            int y = location[1];

            // Converts the view position to a fraction of the screen. For example, x=540 on a
            // 1080-pixel-wide screen gives 0.5.
            float xScale = (x+0.0f)/mScreenWidth;
            float yScale = (y+0.0f)/mScreenHeight;

            // display holds height first, then width.
            behavior.element.display[0] = mScreenHeight;
            behavior.element.display[1] = mScreenWidth;
            behavior.element.viewLocation = processor.getViewLocation();

            scriptStr = "testCase.executeListViewItemClick("+scriptStr+",direction="+
                    direction+",xScale="+xScale+",yScale="+yScale+",maxSwipeCount="+3
                    +",trudid=u\""+behavior.trudid+"\",report=u\""+behavior.execution+"\",duration="+behavior.touchDuration+")";

            behavior.direction = String.valueOf(direction);
        }

        behavior.behaviorScript = scriptStr;
    }
}
