package com.didi.didipay.pay.presenter;

import android.content.Intent;

/**
 * Moves between a pay activity's presenters: back to the main one with a result, or on to a new
 * one with its data.
 */
public interface IRouteCallBack {

    void onMainBack(IPresenter presenter, int requestCode, int resultCode, Intent intent, boolean isFinish);

    void onNewPresenter(IPresenter presenter, int requestCode, Object obj);
}
