/*
 * Extends the shared confirm-controller contract with two ways to open the address search page,
 * one from an Activity and one from a Fragment. Each forwards address parameters and a request
 * code, and either may throw AddressException.
 */
package com.didi.map.flow.scene.order.confirm.normal;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.didi.map.flow.scene.order.confirm.IConfirmController;
import com.sdk.address.address.AddressException;
import com.sdk.poibase.AddressParam;

public interface IOrderConfirmControler extends IConfirmController{

    /**
     * 跳转搜索页面(Activity)
     */
    public void startPoiSelector(Activity activity, AddressParam param, int targetActivityRequestCode) throws AddressException;

    /**
     * 跳转搜索页面(Fragment)
     */
    public void startPoiSelector(Fragment fragment, AddressParam param, int targetActivityRequestCode) throws AddressException;


}
