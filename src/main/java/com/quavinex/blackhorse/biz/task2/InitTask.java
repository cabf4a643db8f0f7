/*
 * Contract for a startup step that receives an Android Context in init.
 */
package com.quavinex.blackhorse.biz.task2;

import android.content.Context;

public interface InitTask {

    /**
     * 执行创建任务
     */
    void init(Context context);
}
