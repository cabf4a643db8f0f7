/*
 * Declares what unlock code needs from its host: the hosting Fragment with its presenter group and
 * page switcher, plus requests to navigate to a page, show or hide loading, resume scanning, start
 * an activity for a result, show toasts or a web page, and show a view named by class path.
 */
package com.didi.ride.component.unlock;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.didi.onecar.base.IPageSwitcher;
import com.didi.onecar.base.PresenterGroup;
import com.didi.onecar.base.ToastHandler;

/**
 * 开锁逻辑依赖Comp外抛Callback，需要先由此Callback获取到宿主共享信息
 */
public interface UnlockCallback {
    Fragment getHost();

    PresenterGroup getHostPresenter();

    IPageSwitcher getPageSwitcher();

    void onForwardPage(Class<? extends Fragment> pageClass, Bundle params);

    void onShowLoading(int resId);

    void dismissLoading();

    void onResumeScan();

    void onStartActivityForResult(Intent intent, int requestCode);

    void onShowErrorToast(String error);

    void onShowErrorToast(int resId);

    /**
     * Toast overloads take either literal text or a string resource id, paired with a ToastHandler
     * type.
     */
    void onShowToast(String tips, ToastHandler.ToastType type);

    void onShowToast(int resId, ToastHandler.ToastType type);

    void onShowWebPage(String title, String url);

    /**
     * The view to show is named by a class path string; the second overload also passes a Bundle
     * of arguments.
     */
    void onShowView(String classPath);

    void onShowView(String classPath, Bundle bundle);
}
