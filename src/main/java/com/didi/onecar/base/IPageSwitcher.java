/*
 * Navigation contract for moving between pages. Forward calls take an Intent or a Fragment class
 * with a Bundle, and can also take Animations or a BusinessContext. Back calls return to the
 * previous page or to the root, with or without a Bundle. The boolean results report whether the
 * switch succeeded. getHost exposes the Fragment that performs the switching.
 */
package com.didi.onecar.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.didi.sdk.app.BusinessContext;

/**
 * 涉及到界面之间的跳转/切换应该使用该方法进行
 */
public interface IPageSwitcher {

    /**
     * 页面跳入另外的页面，并携带参数
     *
     * @see Intent
     */
    boolean forward(Intent intent);

    boolean forward(Intent intent, Animations animations);

    /**
     * 跳转页面
     *
     * @return 返回值：true- 跳转成功，false - 跳转失败
     */
    boolean forward(Class<? extends Fragment> fragment, Bundle bundle);

    boolean forward(Class<? extends Fragment> fragment, Bundle bundle, Animations animations);

    boolean forward(BusinessContext businessContext, Class<? extends Fragment> fragment, Bundle bundle, Animations animations);

    /**
     * 返回上一页面
     *
     * @return 返回值：true - 处理成功，false - 操作失败
     */
    boolean goBack();

    /**
     * 携带参数返回上一页面
     */
    boolean goBack(Bundle bundle);

    /**
     * This variant also carries a flag string and a result code along with the Bundle.
     */
    boolean goBack(String flag, int resultCode, Bundle bundle);

    boolean goBackRoot();

    boolean goBackRoot(Bundle bundle);

    void startActivityForResult(Intent intent, int requestCode, Bundle bundle);

    /**
     * Replaces the BusinessContext used for later switches.
     */
    void updateBusinessContext(BusinessContext businessContext);

    /**
     * 获取PageSwitchAgent的Fragment宿主
     */
    Fragment getHost();

}
