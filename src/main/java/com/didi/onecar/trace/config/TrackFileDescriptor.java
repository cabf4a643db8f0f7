/*
 * Opens the comp_desc asset and feeds it to the ComponentDescriptor instance.
 */
package com.didi.onecar.trace.config;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * 用以加载各种描述管理文件类
 * 目前包括：
 * 1、组件描述文件(comp_desc)
 */
public class TrackFileDescriptor {
    /**
     * 解析assets/comp_desc文件
     * 构建ComponentDescriptor json对象
     */
    public static void loadComponentConfig(Context context) {
        // Runs outside the try, so context must be non-null.
        AssetManager assetManager = context.getAssets();
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open("comp_desc");
            ComponentDescriptor.getInstance().parse(inputStream);
        } catch (Exception e) {
            // A missing asset or any other failure is only printed, leaving the descriptor as it
            // was.
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
