package com.didi.sdk.address.address.view;

import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.address.address.entity.CommonAddress;
import com.didi.sdk.fastframe.view.BaseView;

import java.util.ArrayList;

/**
 * View contract for the address list page, implemented by the page and driven by its presenter.
 */
public interface AddressListView extends BaseView {

    /**
     * 更新地址信息
     *
     * @param position
     * @param address
     */
    void updateAddress(int position, Address address);

    /**
     * 显示暂无结果
     */
    @Override
    void showEmpty();

    /**
     * 追加地址列表数据
     *
     * @param addressList
     */
    void appendAddressList(ArrayList<Address> addressList);

    /**
     * 显示地址列表
     *
     * @param addressList
     */
    void showAddressList(ArrayList<Address> addressList);

    /**
     * 显示搜索结果
     *
     * @param addressList
     */
    void showSearchResult(ArrayList<Address> addressList);

    /**
     * 显示加载中
     */
    void showLoading();

    /**
     * 隐藏加载中
     */
    void hideLoading();

    /**
     * 是否显示底部加载更多的loading状态
     *
     * @param show
     */
    void setLoadingVisible(boolean show);

    /**
     * 显示城市
     *
     * @param cityName
     */
    void showCity(String cityName);

    /**
     * 地址为空
     *
     * @param commonAddress 常用地址
     */
    void showCommonAddress(CommonAddress commonAddress);

    /**
     * 添加常用地址
     *
     * @param commonAddress 常用地址
     */
    void addCommonAddress(CommonAddress commonAddress);
}
