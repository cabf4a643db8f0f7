/*
 * Lets mini-program code show or hide the capsule button on the page currently on top of this
 * mini-program's navigation.
 */
package com.didi.dimina.container.bridge;

import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.bridge.base.CallbackFunction;
import com.didi.dimina.container.page.DMPage;
import com.didi.dimina.container.util.CallBackUtil;
import com.didi.dimina.container.util.LogUtil;
import com.didi.dimina.container.util.NavigateUtil;

public class CapsuleButtonSubJSBridge {
    private final DMMina mDmMina;


    public CapsuleButtonSubJSBridge(DMMina DmMina) {
        this.mDmMina = DmMina;

        LogUtil.i("LoadSubPackageSubJSBridge init");
    }

    /**
     * 设置胶囊按钮是否可见的方法
     *
     * @param visible  是否可见。如果为true，则胶囊按钮可见；如果为false，则胶囊按钮隐藏
     * @param callback 回调函数接口，用于在操作完成后执行相关的回调
     */
    public void setCapsuleButtonVisible(boolean visible, CallbackFunction callback) {
        DMPage dmPage = NavigateUtil.getCurPage(mDmMina);
        // With no current page, nothing changes, yet the callback below still reports success, so
        // callers cannot tell the two cases apart.
        if (dmPage != null) {
            dmPage.setCapsuleButtonVisibility(visible);
        }
        CallBackUtil.onSuccess(callback);
    }
}
