/*
 * Holds the one test case being recorded and turns its recorded behaviors into a script. Recorders
 * elsewhere fetch the case through getCurrentCase and append Behavior objects to behaviors.
 * buildScript then splices in the editable cases whose anchor equals a recorded behavior,
 * inserting them before or after it. Finally it joins the header line and each behavior's
 * behaviorScript into one string. createCase must run first so that a current case exists;
 * releaseCase drops it again.
 */
package com.didi.tr.script;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TestCase {

    //平台来源
    public static String source = "android";
    //手机型号
    @SerializedName("phonetype")
    public static String phoneType;
    //手机 ,分辨率
    public static String resolution;

    /**
     * This is the shared current case: createCase replaces it and releaseCase clears it. While it
     * is null, TrAccessibilityDelegate and the scroll gesture listener record nothing.
     */
    private static TestCase testCase;

    @SerializedName("config")
    public Map<String, String> config;

    /**
     * Leaves config without "isNew", so buildScript skips editable-case merging for instances made
     * this way, such as ones built by a deserializer.
     */
    public TestCase() {
        config = new HashMap<>();
    }

    private TestCase(String packageName) {
        //默认需要替换引用检测
        config = new HashMap<>();
        // An "isNew" value of "1" is what makes buildScript merge editable cases.
        config.put("isNew", "1");
        pythonScript.append("\n");
        // The header binds the package name to a testCase object, and every behavior script line
        // calls that object.
        pythonScript.append("testCase = TestCaseExcutor(\"").append(packageName).append("\",self.driver)");
        pythonScript.append("\n");
    }

    //用例的名称
    @SerializedName("case_name")
    public String caseName;

    public LinkedList<Behavior> behaviors = new LinkedList<>();

    private StringBuffer pythonScript = new StringBuffer();

    public static TestCase createCase(Context context) {
        testCase = new TestCase(context.getPackageName());
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Height comes first, so a 1080x1920 portrait display gives "1920*1080".
        resolution = dm.heightPixels + "*" + dm.widthPixels;
        phoneType = Build.BRAND;
        EditableCase.loadEditableCase(context);
        return testCase;
    }

    /**
     * 释放用例
     */
    public static void releaseCase() {
        testCase = null;
    }

    public static TestCase getCurrentCase() {
        return testCase;
    }

    /**
     * 创建脚本
     * 并替换引用
     */
    public String buildScript() {


        //解析可编辑库
        if(TextUtils.equals(config.get("isNew"),"1")){
            // Matches are only collected inside these loops and are inserted later. Adding to
            // behaviors while a for-each walks it would throw ConcurrentModificationException.
            List<InsertBehaviorMap> insertBehaviors =  new ArrayList<>();
            //替换编辑航
            for (Behavior behavior : behaviors) {
                for (EditableCase cases : EditableCase.getCases()) {
                    Behavior anchor = cases.matchBehavior;
                    if (behavior.equals(anchor)) {
                        //插入代码块,转换脚本
                        List<Behavior> insertB = cases.targetBehavior;
                        EditableCase insertC = cases;
                        for (Behavior itInsertB : insertB) {
                            // Each inserted behavior gets its script regenerated on every build,
                            // before it is spliced in.
                            behaviorToScript(itInsertB);
                        }
                        InsertBehaviorMap im = new InsertBehaviorMap(behavior,insertB,insertC.action);
                        insertBehaviors.add(im);
                    }
                }
            }
            for(InsertBehaviorMap im: insertBehaviors){
                //将脚本插入到相应地方
                if(im.insertBehavior == null || im.insertBehavior.isEmpty()){
                    continue;
                }

                // If the reference is not found, indexOf gives -1. That becomes 0 for
                // "AfterCaseExecute" and is clamped to 0 for the other action.
                int start = 0;
                start = behaviors.indexOf(im.refBehavior);
                if("AfterCaseExecute".equals(im.action)){
                    // Example: behaviors [A,B,C], reference B at index 1, insert [X,Y]. start
                    // becomes 2, X goes in at 2 and Y at 3, giving [A,B,X,Y,C].
                    start += 1;
                }
                if("AfterCaseExecute".equals(im.action)){
                    for(int i = 0 ; i < im.insertBehavior.size(); i++){
                        int index = start+i;
                        index = Math.min(index,behaviors.size());
                        Behavior indexBehavior = index < behaviors.size() ? behaviors.get(index) : null;
                        Behavior insertBehavior = im.insertBehavior.get(i);
                        // An item already sitting at the target slot is skipped. So building again
                        // over [A,B,X,Y,C] finds X at 2 and Y at 3 and adds nothing.
                        if(indexBehavior == null || !indexBehavior.equals(insertBehavior)){
                            behaviors.add(index,insertBehavior);
                        }
                    }
                }else{
                    start = Math.max(start,0);
                    for(int i = 0 ; i < im.insertBehavior.size(); i++){
                        //保证不越界
                        int index = start-im.insertBehavior.size()+i;
                        Behavior indexBehavior = index >= 0 ? behaviors.get(index) : null;
                        Behavior insertBehavior = im.insertBehavior.get(i);
                        if(indexBehavior == null || !indexBehavior.equals(insertBehavior)){
                            behaviors.add(start, insertBehavior);
                            start++;
                        }
                    }
                }

            }
        }

        // The header is copied so that repeated builds never add text to pythonScript itself.
        StringBuffer script = new StringBuffer(pythonScript);
        for (Behavior behavior : behaviors) {
            script.append(behavior.behaviorScript);
            script.append("\n");
        }
        return script.toString();
    }



    /**
     * Picks a processor from the behavior's type string and lets it build the script from an
     * XmlElementProcessor that has no view. Types other than the three listed are left untouched.
     */
    private void behaviorToScript(Behavior behavior){
        ElementProcessor processor = new XmlElementProcessor(null, behavior.element);
        BehaviorProcessor behaviorProcessor = null;
        switch (behavior.behavior) {
            case "TYPE_VIEW_CLICKED":
                behaviorProcessor = new BehaviorClick(behavior);
                break;
            case "TYPE_VIEW_SCROLLED":
                behaviorProcessor = new BehaviorScroll(behavior);
                break;
            case "TYPE_VIEW_TEXT_INPUT":
                behaviorProcessor = new BehaviorInput(behavior);
                break;
        }
        if (behaviorProcessor != null) {
            behaviorProcessor.buildScript(processor);
        }
    }

    /**
     * Pairs a recorded behavior with the behaviors to insert beside it and the action that decides
     * the side: "AfterCaseExecute" means after, anything else means before.
     */
    static class InsertBehaviorMap{
        Behavior refBehavior ;
        List<Behavior> insertBehavior;
        String action ;

        private InsertBehaviorMap(Behavior refBehavior,List<Behavior> insertBehavior,String action){
            this.refBehavior = refBehavior;
            this.insertBehavior = insertBehavior;
            this.action = action;
        }

    }

}
