/*
 * A plain holder of public fields with no logic. Unset fields keep the Java defaults, so a new
 * request has a null class, args and animation, every flag false, and mode 0, which stacks the
 * page on top.
 */
package com.quavinex.blackhorse.ui.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.didi.onecar.base.PageAnimation;

/**
 * 启动 Fragment 的请求：目标类、参数和页面动画，由 BaseFragment.startFragment 交给 RideRouter。
 */
public class FragmentRequest {

    public Class<? extends Fragment> targetClass;

    public Bundle args;

    public PageAnimation animation;

    public boolean addToBackStack;

    public boolean keepStack;

    public boolean enabled;

    public boolean withDoubleStyle;

    /**
     * 2 = 替换当前页，1 = 清掉上面的页，0 = 叠加
     */
    public int mode;
}
