/*
 * Callback contract from the way-point header to its host: switching focus and visibility between
 * city and address input, running city and address queries that carry an int, and reporting
 * way-point views added or deleted.
 */
package com.sdk.address.waypoint;

import android.widget.EditText;

import com.sdk.poibase.AddressParam;

public interface IWayPointHeaderistener {
    /**
     * 进入搜索城市模式
     */
    void onCityEditGetFocus(final boolean show, final EditText address);
    /**
     * 显示城市输入并隐藏地址输入
     */
    void onShowCityAndHideAddress();
    /**
     * 隐藏城市输入并显示地址输入
     */
    void onHideCityAndShowAddress();
    /**
     * 搜索城市
     * @param queyText 输入关键字
     */
    void onQueryCity(int i, String queyText);
    /**
     * 搜索地址
     * @param addressParam 搜索参数
     */
    void onQueryAddress(final int i,final AddressParam addressParam,String city);
    /**
     * 添加途径点
     */
    void onWayPointViewAdd();
    /**
     * 删除途径点
     */
    void onWayPointViewDeleted();

}
