/*
 * View contract that the city presenter drives: list and tab redraws, the current-city row, search
 * and empty states, and error messages with retry, plus a detached check that network callbacks
 * test before touching the view.
 */
package com.sdk.address.city.view;

import com.sdk.address.fastframe.IView;
import com.sdk.poibase.model.city.RpcCity;

import java.util.ArrayList;

public interface ICityView extends IView{
    public void updateView(ArrayList<RpcCity> list,String text,boolean dispalyHotTab);
    public void updateSelectedTabView(int selectView);
    public void updateCityTopTabViewVisible(boolean isVisible);
    public boolean isFragmentDetached();
    public void filterView(String text);
    public void updateCurrentCityView(boolean allCity);
    public void showNoSearchView();
    public void updateCurrentCityView(boolean allCity,RpcCity mCity);
    public void updateIndexControlViewVisible(boolean isVisible);

    /**
     * 用于网络失败，数据请求失败，点击重试按钮
     * @param message
     * @param showRetryView
     */
    public void showErrorView(String message, boolean showRetryView);

}
