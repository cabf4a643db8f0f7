/*
 * Records a web page input as a Behavior in the current TestCase and turns it into an
 * inputWebElement script line. When the same element gets input again with the same action, the
 * last recorded behavior is replaced instead of a new one being added, so typing into one field
 * leaves a single entry.
 */
package com.didi.tr.script;

import android.text.TextUtils;
import android.view.View;

import com.didi.tr.common.TrLog;

import java.util.List;

import org.json.JSONObject;

public class H5BehaviorInputProcessor implements BehaviorProcessor {

    private Behavior behavior;
    private JSONObject params;
    private String inputValue;

    public H5BehaviorInputProcessor(Behavior behavior, JSONObject params) {
        this.behavior = behavior;
        this.params = params;

        // optString gives "" rather than null when "value" is absent.
        inputValue = params.optString("value");
    }

    @Override
    public void onAccessibilityEvent(View view, int eventType) {
        //设置 type
        behavior.behavior = params.optString("action");
        behavior.type = "H5";

        TestCase testCase = TestCase.getCurrentCase();
        if (null != testCase) {
            List<Behavior> behaviors = testCase.behaviors;
            // Merging happens only when this behavior has an element. hasElement compares against
            // the last recorded behavior only, not the whole list.
            Behavior currentBehavior = null == behavior.element ? null : hasElement(behaviors, behavior);//是否有相同section 的 监听事件
            if (null != currentBehavior) {
                TrLog.d("tr_log", "is same input section change,update..");
                int i = behaviors.indexOf(currentBehavior);
                behaviors.set(i, behavior);
            } else {
                behaviors.add(behavior);
            }

            // Records the input value on the element when one is attached.
            if (null != behavior.element) {
                behavior.element.elementText = inputValue;
            }
        }
    }

    @Override
    public void buildScript(ElementProcessor elementProcessor) {

        TestCase testCase = TestCase.getCurrentCase();
        if (null != testCase) {
            String operationStr = elementProcessor.buildOperationStr();
            // With no test case or an empty locator, behaviorScript and trudid keep their earlier
            // values.
            if (!TextUtils.isEmpty(operationStr)) {
                String trudid = params.optString("trudid");
                if (inputValue == null) inputValue = "";
                // Backslashes are doubled before quotes are escaped, because the other order would
                // double the backslash added for each quote. For example, a'b\c becomes a\'b\\c.
                operationStr = "testCase.inputWebElement(type='xpath',"
                        + operationStr
                        + ",trudid='"
                        + trudid
                        + "',inputValue=u'"
                        + inputValue.replace("\\", "\\\\").replace("'", "\\'")
                        + "')";

                behavior.behaviorScript = operationStr;
                behavior.trudid = trudid;

            }
        }
        TrLog.d(behavior.behaviorScript);
    }

    /**
     * Returns the last behavior when it has an element with the same id and the same action as
     * currentBehavior, else null. The caller guarantees that currentBehavior.element is non-null.
     */
    private Behavior hasElement(List<Behavior> behaviors, Behavior currentBehavior) {

        Behavior result = null;
        if (behaviors.isEmpty()) {
            return result;
        }
        //查询最近的处理事件
        Behavior nearle = behaviors.get(behaviors.size() - 1);
        if (null != nearle.element
                && TextUtils.equals(nearle.element.elementId, currentBehavior.element.elementId)
                && TextUtils.equals(nearle.behavior, currentBehavior.behavior)) {
            result = nearle;
        }
        return result;
    }

}
