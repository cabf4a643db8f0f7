/*
 * Declares the calls every Activity or Fragment screen must support so shared code can drive its
 * UI: loading and showing the content or empty view, toasts in plain, complete, info and error
 * forms, progress dialogs and a titled confirm dialog.
 */
package com.sdk.address.fastframe;

import android.os.Bundle;

/**
 * Activity & Fragment 中的View ,所以的界面控制都需要实现该接口；
 * 
 *
 */
public interface IView {

    public String getString(int resId);

    public void loadContentView(Bundle savedInstanceState);

    /**
     * 判断contentview是否被加进了activity/fragment
     */
    public boolean inContentView();

    public void showContentView();

    public void showEmptyView();

    public void showToast(String message);

    public void showToastComplete(String message);

    public void showToastComplete(String message, boolean isShow);

    public void showToastInfo(String message);

    public void showToastInfo(String message, boolean isShow);

    public void showToastError(String message);

    public void showToastError(String message, boolean isShow);

    public void dismissProgressDialog();

    public void showProgressDialog(boolean flag);

    public void showProgressDialog(String message, boolean flag);

    /**
     * Argument order is cancel label, message, confirm label, title.
     */
    public void showDialog(String cancelButtenLabel, String message, String buttenLabel,
            String title);
}
