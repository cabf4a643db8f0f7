package com.didi.map.flow.mvc;

import android.os.Bundle;

/**
 * 对页面View的生命周期的管理
 *
 */
public interface IView {
    /**
     * 创建
     */
    void onCreate(Bundle savedInstanceState);


    /**
     * start 到 可见
     *
     */
    void onStart();

    /**
     * onResume 到 可以接受用户输入
     *
     */
    void onResume();


    /**
     * onPause 到 可见
     *
     */
    void onPause();


    /**
     * Called when the page is no longer visible.
     */
    void onStop();

    /**
     * 销毁
     *
     */
    void onDestroy();
}
