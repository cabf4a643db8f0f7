/*
 * Stores at most one pending upload slice in private shared preferences, replacing any earlier
 * one, and clears it when an upload run ends. Both methods are synchronized on the class, so a
 * save and a clear never interleave.
 */
package com.didi.sdk.logging.file.catchlog;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.didi.sdk.logging.file.FileLogger;
import com.google.gson.Gson;

public class TaskSaver {

    public static synchronized void saveUploadTask(UploadTaskEntity task) {
        // Invalid records are ignored and leave any stored record in place.
        if (task == null || !task.isValid()) {
            return;
        }

        // Needs AppInfo2.setApplication to have run first; with a null Application this line
        // throws.
        Application application = AppInfo2.getApplication();
        Context context = application.getApplicationContext();
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("tasksaver_name", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Clearing first makes the new record the only entry. commit writes synchronously before
        // the method returns.
        editor.clear();

        String taskString = new Gson().toJson(task);
        FileLogger.log("save unsuccess task");
        editor.putString("task_key", taskString);
        editor.commit();
    }

    public static synchronized void clearUploadTask() {
        Application application = AppInfo2.getApplication();
        Context context = application.getApplicationContext();
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("tasksaver_name", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }
}
