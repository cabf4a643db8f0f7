/*
 * Records a text input into the current test case. Consecutive inputs on the element with the same
 * id replace the last entry, so only the latest text is kept. buildScript uses the text captured
 * in onAccessibilityEvent, so it must be called after it.
 */
package com.didi.tr.script;

import android.text.TextUtils;
import android.view.View;

import com.didi.tr.common.TrLog;

import java.util.List;

public class BehaviorInput implements BehaviorProcessor{

    private final Behavior behavior;
    private String input;

    public BehaviorInput(Behavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public void onAccessibilityEvent(View host, int eventType) {
        behavior.behavior = Behavior.BEHAVIOR_INPUT;
        TestCase testCase = TestCase.getCurrentCase();
        if(testCase == null)
            return;

        List<Behavior> behaviors = testCase.behaviors;
        // Only the most recent behavior is checked. A null id also matches a last element whose id
        // is null.
        Behavior is = behavior.element == null ? null : hasElement(behaviors,behavior.element.elementId);
        if(is != null){
            //同一个输入框内容改变
            TrLog.d("tr_log","is same input section change,update..");
            behaviors.set(behaviors.indexOf(is),behavior);
        }else {
            behaviors.add(behavior);
        }
        input = behavior.element == null ? null : behavior.element.elementText;
    }

    @Override
    public void buildScript(ElementProcessor processor) {
        TestCase testCase = TestCase.getCurrentCase();
        if(testCase == null)
            return;

        String tmpStr = processor.buildOperationStr();
        // An empty operation string leaves behaviorScript unset.
        if(TextUtils.isEmpty(tmpStr))
            return;

        tmpStr = "testCase.executeInput("+tmpStr+",text=u\""+input+"\",trudid=u\""
                +behavior.trudid+"\",report=u\""+behavior.execution+"\")";
        behavior.behaviorScript = tmpStr;
    }

    /*
    * 判断最后一条行为是否作用于同一元素
     */
    private Behavior hasElement(List<Behavior> bs, String id){
        // An empty or null list means nothing to merge with.
        if(bs == null || bs.size() <= 0){
            return null;
        }
        Behavior b = bs.get(bs.size() - 1);
        if(b.element != null && TextUtils.equals(b.element.elementId,id)){
            return b;
        }

        return null;
    }

}
