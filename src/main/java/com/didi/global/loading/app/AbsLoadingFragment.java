/*
 * Base fragment that gives subclasses loading state through a LoadingHelper, created in onCreate
 * and released in onDestroy.
 */
package com.didi.global.loading.app;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.didi.global.loading.LoadingView;

/**
 * 可用作Fragment的父类，控制loading的状态
 */
public abstract class AbsLoadingFragment extends Fragment implements LoadingView {

    private LoadingHelper loadingHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is built from the host activity here, so release() relies on onCreate having
        // run.
        loadingHelper = new LoadingHelper(getActivity(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }

    /**
     * 释放各种Loading资源，子类可重写该方法
     */
    public void release() {
        loadingHelper.release();
    }

}
