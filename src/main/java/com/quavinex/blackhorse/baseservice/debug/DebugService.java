/*
 * Declares the debug tool service. It is initialised with the Application and can open its main UI
 * or go to a given Fragment class. It also accepts a business context and exposes a setter and
 * getter pair for an integer container id.
 */
package com.quavinex.blackhorse.baseservice.debug;

import android.app.Application;

import androidx.fragment.app.Fragment;

import com.didi.bike.services.Service;
import com.didi.sdk.app.BusinessContext;

public interface DebugService extends Service {

    /**
     * 初始化调试器
     */
    void init(Application application);

    /**
     * 显示调试界面UI
     */
    void showDoKit();

    /**
     * 跳转指定页面
     */
    void showPage(Class<? extends Fragment> clazz);

    /**
     * 设置业务context信息
     */
    void setBusinessContext(BusinessContext businessContext);

    /**
     * 设置容器id
     */
    void setContainer(int container);

    /**
     * 获取容器id
     */
    int getContainer();
}
