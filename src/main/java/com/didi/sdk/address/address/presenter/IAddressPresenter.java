package com.didi.sdk.address.address.presenter;

import com.didi.sdk.address.address.AddressParam;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.fastframe.presenter.IPresenter;

/**
 * Presenter for the address input page, covering suggestions, recommendations, POI upload and
 * common addresses.
 */
public interface IAddressPresenter extends IPresenter {
    /**
     * 输入联想地址
     *
     * @param ap
     * @param queryText
     */
    void getSuggestPoiList(AddressParam ap, String queryText, boolean isRefresh);


    /**
     * 获取推荐地址
     */
    void getRecommendPoiList(AddressParam ap);

    /**
     * 上报用户选择POI
     *
     * @param ap
     * @param poi
     */
    void uploadPoi(AddressParam ap, Address poi);

    /**
     * 获取常用地址
     *
     * @param ap
     */
    void getCommonAddress(AddressParam ap);

    /**
     * 设置常用地址
     *
     * @param ap
     * @param address
     */
    void setCommonAddress(AddressParam ap, Address address);

    /**
     * Loads the POI list for the given param.
     */
    void getPoiList(AddressParam ap);
}
