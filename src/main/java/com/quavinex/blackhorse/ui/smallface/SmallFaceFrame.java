package com.quavinex.blackhorse.ui.smallface;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.DefaultLifecycleObserver;

import com.didi.bike.services.ServiceInitializer;

/**
 * Floating frame that is also a lifecycle observer and is set up through init before use.
 */
public interface SmallFaceFrame extends DefaultLifecycleObserver, ServiceInitializer {

    /**
     * 获取当前 Frame 的 Context
     *
     * @return 当前 Frame 的 Context
     */
    Context getContext();

    /**
     * 获得创建 Frame 之后生成的视图
     *
     * @return Frame 视图 View
     */
    View getView();

    /**
     * 进入事件对应的 URL 链接，由对应的 Fragment 加载
     *
     * @param url 加载的 URL
     */
    void setUrl(String url);

    /**
     * 标识当前 Frame 所属的业务线，点击时据此生成对应的 BusinessContext
     *
     * @param mode 产品线 id
     */
    void setBusinessId(int mode);
}
