package com.didi.sdk.address.city.model;

import com.didi.sdk.address.city.net.entity.RpcCities;
import com.didi.sdk.fastframe.model.IModel;
import com.didi.sdk.fastframe.model.ResultCallback;

/**
 * Api回调接口
 */
public interface ICityModel extends IModel {
    /**
     * 获取城市列表
     *
     * @param version 已缓存城市列表的版本号
     */
    void getCityList(int version, ResultCallback<RpcCities> callback);

    /**
     * 缓存城市列表
     */
    void setCitiesCache(RpcCities cities);

    /**
     * 获取缓存的城市列表
     */
    RpcCities getCitiesCache();
}
