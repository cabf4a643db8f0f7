/*
 * Keeps a most-recent-first list of at most five test task labels, stored as one semicolon-joined
 * string in CacheUtils and read back as an array.
 */
package com.garvilix.prism.tool.test;

import android.text.TextUtils;

import com.garvilix.prism.tool.common.util.CacheUtils;

/**
 * @description <p>App测试任务运行记录</p>
 */
public class AppTestRecord {

    /**
     * Cap on stored labels, counting the newly added one.
     */
    private static final int DEFAULT_RECORD_COUNT = 5;
    private static final String DEFAULT_RECORD_FILE_NAME = "AppTestRecord";

    /**
     * 记录最近5条测试任务
     */
    public static void addTestRecord(int id,String caseName){
        // Non-positive ids are ignored and leave the stored list unchanged.
        if(id<=0){
            return;
        }
        String tag ;
        if(!TextUtils.isEmpty(caseName)){
            tag = id+" - "+caseName;
        } else {
            tag = String.valueOf(id);
        }
        String testRecords = CacheUtils.getString(DEFAULT_RECORD_FILE_NAME);
        StringBuilder testRecordBuilder = new StringBuilder();
        testRecordBuilder.append(tag);
        // Rebuilds the list with the new label first and drops any older copy of it, so re-running
        // a task moves it to the front: stored 3;2;1 plus id 2 gives 2;3;1.
        if(!TextUtils.isEmpty(testRecords)){
            String[] array = testRecords.split(";");
            // count starts at 1 for the new label, and the loop stops once five labels are in the
            // builder.
            int count = 1;
            for(int i = 0;i<array.length;i++){
                if(array[i].equals(tag)){
                    continue;
                } else {
                    testRecordBuilder.append(";");
                    testRecordBuilder.append(array[i]);
                    count++;
                    if(DEFAULT_RECORD_COUNT == count){
                        break;
                    }
                }
            }
        }
        CacheUtils.putStringApply(DEFAULT_RECORD_FILE_NAME,testRecordBuilder.toString());
    }

    public static String[] getTestRecordList(){
        String testRecords = CacheUtils.getString(DEFAULT_RECORD_FILE_NAME);
        if(TextUtils.isEmpty(testRecords)){
            // Returns null rather than an empty array when nothing is stored.
            return null;
        } else {
            return testRecords.split(";");
        }
    }

}
