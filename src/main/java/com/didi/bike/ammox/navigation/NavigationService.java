package com.didi.bike.ammox.navigation;

import android.app.Activity;
import android.content.Context;

import com.didi.bike.ammox.AmmoxService;

/**
 * 页面跳转
 */
public interface NavigationService extends AmmoxService {

    /**
     * 打开页面
     *
     * @param pageId 跳转页面id
     */
    void open(Context context, String pageId);

    /**
     * 直接跳转url
     */
    void openUrl(String url);

    /**
     * 获取目标activity
     */
    Class<? extends Activity> getTargetActivity();


    /**
     * 获取页面名字
     */
    String getName(Context context);


}
