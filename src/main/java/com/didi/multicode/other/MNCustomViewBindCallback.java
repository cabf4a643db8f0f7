/*
 * Single-method callback that receives a View so the implementer can set it up.
 */
package com.didi.multicode.other;

import android.view.View;

/**
 * 设置底部自定义界面回调
 */
public interface MNCustomViewBindCallback {

    void onBindView(View mNCustomView);
}
