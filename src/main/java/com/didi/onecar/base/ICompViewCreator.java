package com.didi.onecar.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * Creates component views selected by an invoke id. It must never return null.
 */
public interface ICompViewCreator {

    /**
     * 创建使用invokeId对应协议的组件View
     *
     * @param container View所属Container
     * @param invokeId  协议id
     * @return IView
     */
    @NonNull
    IView newView(@NonNull ViewGroup container, String invokeId);
}
