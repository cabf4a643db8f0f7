/*
 * Screen callbacks for the address input page. They switch between the loading, content, no-result
 * and error states, and the start and end error views receive a recommendation list to show
 * instead. Other callbacks fill in the home and company shortcuts, switch the city and show or
 * hide the city picker. The remaining ones send the chosen address back under a request code, send
 * the user to log in, and pass a hint, which the view need not follow, on whether to show common
 * addresses.
 */
package com.didi.sdk.address.address.view;

import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.address.address.entity.CommonAddress;
import com.didi.sdk.address.city.entity.City;
import com.didi.sdk.fastframe.view.IView;

import java.util.ArrayList;

public interface IAddressView extends IView {

    /**
     * 显示拉取数据页面
     */
    void showProgressView();


    /**
     * 显示最初的内容
     */
    void showContentView();

    /**
     * 起点地址搜索失败界面
     */
    void showStartErrorView(ArrayList<Address> recommendList);

    /**
     * 终点地址搜索失败界面
     */
    void showEndErrorView(ArrayList<Address> recommendList);

    /**
     * 网络回来的数据是关于当前输入框内容的
     * 改变tab
     *
     * @param poiList
     */
    void updateContentView(ArrayList<Address> poiList);

    /**
     * 设置地址信息
     *
     * @param address
     */
    void updateHomeAddress(CommonAddress address);

    /**
     * 设置地址信息
     *
     * @param address
     */
    void updateCompanyAddress(CommonAddress address);

    /**
     * 通知局部异常界面，如利用网络拉取地址，服务器异常或网络异常
     */
    void showErrorView(String showMessage);

    /**
     * 通知无搜索结果界面
     */
    void showNoSearchView();


    /**
     * 切换城市
     */
    void setCurrentCity(City city);


    /**
     * 将地址回传给前一个页面
     *
     * @param requestCode
     */
    void setResultBack(int requestCode, Address address);

    /**
     * 显示选择城市的界面
     */
    void showCityContent();

    /**
     * 返回地址输入页面
     */
    void hideCityContent();

    /**
     * 去登录
     */
    void toLogin();

    /**
     * 判断常用地址是不是显示，但是这个不是强制的，仅供参考
     * 有可能普通列表显示，没网络或每家的情况下都会显示
     *
     * @param isShow
     */
    void setCommonAddressViewShow(boolean isShow);
}
