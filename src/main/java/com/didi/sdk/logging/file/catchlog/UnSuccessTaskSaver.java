/*
 * Keeps at most one unfinished upload task, as Gson JSON under one key in a private
 * SharedPreferences file. saveTask replaces any earlier task, restoreTask decodes it back and
 * hands out only a valid entity, and cleanTask empties the file. CatchLogManager calls cleanTask
 * after every upload attempt. All three methods are synchronized on the class, so a save and a
 * clear cannot interleave.
 */
package com.didi.sdk.logging.file.catchlog;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.didi.sdk.logging.file.BamaiLog;
import com.google.gson.Gson;

public class UnSuccessTaskSaver {

    private static final String TASK_KEY = "task_key";
    private static final String TASK_SAVER_NAME = "tasksaver_name";

    public synchronized static void saveTask(UploadTaskEntity task) {
        if (task == null || !task.isValid()) {
            return;
        }

        Context context = SwarmHelper.getApplication().getApplicationContext();
        if (context == null) {
            return;
        }

        SharedPreferences mSharedPreferences = context.getSharedPreferences(TASK_SAVER_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        // The editor is cleared before the put, so only the newest task survives.
        mEditor.clear();
        Gson gson = new Gson();
        String taskString = gson.toJson(task);
        BamaiLog.d("save unsuccess task, task = " + taskString);
        mEditor.putString(TASK_KEY, taskString);
        // commit writes to disk before it returns, so a restore that follows sees the task.
        mEditor.commit();
    }

    public synchronized static void cleanTask() {
        Context context = SwarmHelper.getApplication().getApplicationContext();
        if (context == null) {
            return;
        }

        SharedPreferences mSharedPreferences = context.getSharedPreferences(TASK_SAVER_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.clear();
        mEditor.commit();
    }

    public synchronized static UploadTaskEntity restoreTask() {
        Context context = SwarmHelper.getApplication().getApplicationContext();
        if (context == null) {
            return null;
        }

        SharedPreferences mSharedPreferences = context.getSharedPreferences(TASK_SAVER_NAME, Context.MODE_PRIVATE);
        // The empty default stands for no saved task.
        String taskString = mSharedPreferences.getString(TASK_KEY, "");
        BamaiLog.d("restore task = " + taskString);
        if (TextUtils.isEmpty(taskString)) {
            return null;
        }

        Gson gson = new Gson();
        UploadTaskEntity task = gson.fromJson(taskString, UploadTaskEntity.class);
        // Stored JSON that decodes to an invalid entity yields null but stays stored until
        // cleanTask runs.
        if (task == null || !task.isValid()) {
            return null;
        }

        return task;

    }
}
