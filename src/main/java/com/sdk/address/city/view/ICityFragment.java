/*
 * Declares the callback that hands the chosen city back.
 */
package com.sdk.address.city.view;

import com.sdk.address.fastframe.IView;
import com.sdk.poibase.model.city.RpcCity;

public interface ICityFragment extends IView {
    /**
     * 返回选中城市的回调
     */
    public void setResultBack(RpcCity city);
}
