/*
 * Records a web page click as a Behavior in the current TestCase. It then builds a clickWebElement
 * script line from the element processor's locator and the trudid param. Every click is appended,
 * with no merging of repeats.
 */
package com.didi.tr.script;

import android.text.TextUtils;
import android.view.View;

import com.didi.tr.common.TrLog;

import org.json.JSONObject;

public class H5BehaviorProcessor implements BehaviorProcessor {

    private Behavior behavior;
    private JSONObject params;

    public H5BehaviorProcessor(Behavior behavior, JSONObject params) {
        this.behavior = behavior;
        this.params = params;
    }

    @Override
    public void onAccessibilityEvent(View view, int eventType) {
        //设置 type
        behavior.behavior = params.optString("action");
        behavior.type = "H5";

        TestCase testCase = TestCase.getCurrentCase();
        if (null != testCase) {
            // With no current test case the click is not recorded anywhere.
            testCase.behaviors.add(behavior);
        }

    }

    @Override
    public void buildScript(ElementProcessor elementProcessor) {

        TestCase testCase = TestCase.getCurrentCase();
        if (null != testCase) {
            String operationStr = elementProcessor.buildOperationStr();
            // An empty locator leaves behaviorScript as it was, and the log below prints that
            // value.
            if (!TextUtils.isEmpty(operationStr)) {
                String trudid = params.optString("trudid");
                operationStr = "testCase.clickWebElement(type='xpath',"
                        + operationStr
                        + ",trudid='"
                        + trudid
                        + "')";

                behavior.behaviorScript = operationStr;
                behavior.trudid = trudid;

            }
        }
        TrLog.d(behavior.behaviorScript);
    }

}
