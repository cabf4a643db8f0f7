package com.didi.sdk.fastframe.view;

/**
 * The contract of a view: a presenter talks to its view through a sub-interface of this one.
 * These are the calls every presenter makes on its view.
 */
public interface IView {

    String getString(int resId);

    void showProgressDialog(String msg, boolean cancelable);

    void dismissProgressDialog();

    void showToastError(String msg);

    void showToastInfo(String msg);

    void showToastComplete(String msg);
}
