/*
 * Holds the state of one app test session in static fields and turns tracked events and manual
 * verdicts into result rows. startTest stores the task and registers a listener that marks each
 * tracked event as triggered when it is in the task's event set, which setRelevanceEventList
 * fills. setEventOK and setEventError record verdicts that getTestResultInfoList and getTestResult
 * report. Verdicts and filtered event ids are saved to CacheUtils as strings and restored by
 * readTestResult and readFilterEvent; endTest clears memory, cache and listener.
 */
package com.garvilix.prism.tool.test;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didichuxing.omega.sdk.analysis.TrackListener;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.garvilix.prism.tool.common.util.CacheUtils;
import com.garvilix.prism.tool.test.http.model.TestEventList;
import com.garvilix.prism.tool.test.http.model.TestResultInfo;
import com.garvilix.prism.tool.test.http.model.TestTaskInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppTestResult {
    public static final String TESTTYPE = "prismTest";
    /**
     * 6 and 7 are stored per event as verdicts and sent out as testStatus; 0 is handed to
     * TestToolHandler.putTestStatus after every verdict.
     */
    private static final int DEFAULT_STATUS = 0;
    private static final int OK_STATUS = 6;
    private static final int ERROR_STATUS = 7;

    private static final String PRISM_APP_TEST_FILTEREVENTSET = "prism_app_test_filtereventset";
    private static final String PRISM_APP_TEST_TESTRESULT = "prism_app_test_testresult";
    /**
     * Event id to verdict code; this class only puts OK_STATUS or ERROR_STATUS here, though
     * readTestResult accepts any integer from the cache.
     */
    private static Map<String,Integer> mTestResult = new HashMap<>();
    private static Set<String> mFilterEventSet =new HashSet<>();
    //是否显示全部事件
    private static boolean mIsDisplayAllEvent;

    public static boolean isDisplayAllEvent() {
        return mIsDisplayAllEvent;
    }

    public static void setDisplayAllEvent(boolean displayAllEvent) {
        AppTestResult.mIsDisplayAllEvent = displayAllEvent;
    }

    /**
     * Event ids the current task cares about; mTriggerEventSet only ever gains ids from this set.
     */
    private static Set<String> mRelevanceEventSet = new HashSet<>();
    private static Set<String> mTriggerEventSet = new HashSet<>();

    private static TestTaskInfo mTestTaskInfo;

    public static TestTaskInfo getTestTaskInfo() {
        return mTestTaskInfo;
    }

    public static boolean isTesting(){
        return null != mTestTaskInfo;
    }

    /**
     * Clears the relevance set, so setRelevanceEventList must come after this call for the task's
     * events to be tracked.
     */
    public static void startTest(TestTaskInfo testTaskInfo){
        mTestTaskInfo = testTaskInfo;
        mRelevanceEventSet.clear();
        OmegaSDK.addTrackListener(mTrackListener);
    }

    private static TrackListener mTrackListener = new TrackListener() {
        @Override
        public void afterTrackEvent(Event event) {
            recordTriggerEvent(event.getEventId());
        }
    };

    /**
     * Serializes verdicts as a JSON array, e.g. {a=6} becomes [{"pointName":"a","testStatus":6}];
     * returns an empty string when there are none, and the order follows HashMap iteration.
     */
    public static String getTestResult(){
        String result = "";
        if(mTestResult.size()>0){
            JSONArray ja = new JSONArray();
            for(Map.Entry<String,Integer> entry:mTestResult.entrySet()){
                JSONObject jo = new JSONObject();
                try {
                    jo.put("pointName",entry.getKey());
                    jo.put("testStatus",entry.getValue());
                    ja.put(jo);
                } catch (JSONException e) {
                }
            }
            if(ja.length()>0){
                result = ja.toString();
            }
        }
        return result;
    }

    /**
     * Resets every field and removes both cached strings, so a later readTestResult or
     * readFilterEvent restores nothing.
     */
    public static void endTest(){
        mTestTaskInfo = null;
        mTestResult.clear();
        mFilterEventSet.clear();
        mRelevanceEventSet.clear();
        mTriggerEventSet.clear();
        mIsDisplayAllEvent = false;

        CacheUtils.removeApply(PRISM_APP_TEST_FILTEREVENTSET);
        CacheUtils.removeApply(PRISM_APP_TEST_TESTRESULT);

        OmegaSDK.removeTrackListener(mTrackListener);
    }

    public static void addFilterEvent(String eventId){
        mFilterEventSet.add(eventId);
        saveFilterEvent();
    }

    public static void removeFilterEvent(String eventId){
        mFilterEventSet.remove(eventId);
        saveFilterEvent();
    }

    /**
     * Writes ids as x;y; with a trailing separator, which readFilterEvent tolerates because
     * String.split drops trailing empty strings.
     */
    private static void saveFilterEvent(){
        StringBuilder sb = new StringBuilder();
        for(String eId:mFilterEventSet){
            sb.append(eId).append(";");
        }
        if(sb.length()==0){
            return;
        }
        CacheUtils.putStringApply(PRISM_APP_TEST_FILTEREVENTSET,sb.toString());
    }

    /**
     * Adds cached ids to the current set without clearing it first.
     */
    public static void readFilterEvent(){
        String str = CacheUtils.getString(PRISM_APP_TEST_FILTEREVENTSET);
        if(TextUtils.isEmpty(str))return;
        String[] filterEventAry = str.split(";");
        for(String eId:filterEventAry){
            mFilterEventSet.add(eId);
        }
    }


    /**
     * Records the id as triggered before answering, so a filter check also counts as seeing the
     * event.
     */
    public static boolean isFilterEvent(String eventId) {
        recordTriggerEvent(eventId);
        return mFilterEventSet.contains(eventId);
    }

    private static Handler handler = new Handler(Looper.getMainLooper());

    private static boolean isMainThread(){
        return Looper.getMainLooper().getThread()==Thread.currentThread();
    }


    /**
     * When the id is relevant, refreshes the result view through TestToolHandler on the main
     * thread, posting to the main-looper handler if called from another thread.
     */
    public static boolean isRelevanceEvent(String eventId) {
        boolean isExist = mRelevanceEventSet.contains(eventId);
        if(isExist) {
            // 在主线程里， 直接更新界面，非主线程，把任务抛给主线程处理。
            if(isMainThread()){
                TestToolHandler.getInstance().updateTestResultInfo();
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        TestToolHandler.getInstance().updateTestResultInfo();
                    }
                });
            }
        }
        return isExist;
    }


    /**
     * Adds ids without clearing existing ones; value.data must not be null or the loop throws.
     */
    public static void setRelevanceEventList(TestEventList value){
        for(TestEventList.DataBean d:value.data){
            mRelevanceEventSet.add(d.pointName);
        }

    }

    /**
     * An error verdict is final: OK never replaces ERROR_STATUS, while setEventError overwrites
     * either. After a change the map is saved, the handler status reset to DEFAULT_STATUS and the
     * view refreshed on the calling thread.
     */
    public static void setEventOK(String eventId){
        if(TextUtils.isEmpty(eventId)) return;
        Integer v = mTestResult.get(eventId);
        if(v!=null && v.intValue() == ERROR_STATUS)return;

        mTestResult.put(eventId,OK_STATUS);
        saveTestResult();
        TestToolHandler.getInstance().putTestStatus(DEFAULT_STATUS);
        TestToolHandler.getInstance().updateTestResultInfo();
    }

    public static void setEventError(String eventId){
        if(TextUtils.isEmpty(eventId)) return;
        mTestResult.put(eventId,ERROR_STATUS);
        saveTestResult();
        TestToolHandler.getInstance().putTestStatus(DEFAULT_STATUS);
        TestToolHandler.getInstance().updateTestResultInfo();
    }

    private static void saveTestResult(){
        CacheUtils.putStringApply(PRISM_APP_TEST_TESTRESULT,mTestResult.toString());
    }
    public static void readTestResult(){
        String str = CacheUtils.getString(PRISM_APP_TEST_TESTRESULT);
        if(TextUtils.isEmpty(str))return;
        // Parses the Map.toString form written by saveTestResult: {a=6, b=7} loses its braces and
        // splits into a=6 and b=7 after trim. A piece with no parsable value, such as the empty
        // piece from {}, throws inside the try and is skipped.
        String[] strings = str.substring(1,str.length()-1).split(",");
        for(String s : strings) {
            String[] keyValue = s.trim().split("=");
            try {
                mTestResult.put(keyValue[0], Integer.valueOf(keyValue[1]));
            } catch (Throwable t) {
            }
        }
    }

    /**
     * One row per relevant event: a manual verdict takes precedence, otherwise the row shows
     * whether the event was seen; verdicts for events outside the relevance set get no row.
     */
    public static List<TestResultInfo> getTestResultInfoList() {
        List<TestResultInfo> list = new ArrayList<>();
        for(String s:mRelevanceEventSet){
            TestResultInfo testResultInfo = new TestResultInfo();
            testResultInfo.eventid = s;
            if(mTestResult.containsKey(s)){
                int status = mTestResult.get(s);
                if(OK_STATUS==status){
                    testResultInfo.result = "已触发，人工判定通过";
                } else if(ERROR_STATUS==status){
                    testResultInfo.result = "已触发，人工判定异常";
                }
            } else {
                if(mTriggerEventSet.contains(s)){
                    testResultInfo.result = "已触发";
                } else {
                    testResultInfo.result = "未触发";
                }
            }

            list.add(testResultInfo);
        }

        return list;
    }

    /**
     * Ignores ids outside the relevance set.
     */
    private static void recordTriggerEvent(String eventId){
        if(!mRelevanceEventSet.contains(eventId)){
            return;
        }
        mTriggerEventSet.add(eventId);
    }

}
