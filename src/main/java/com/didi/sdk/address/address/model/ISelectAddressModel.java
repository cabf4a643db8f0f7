package com.didi.sdk.address.address.model;

import com.didi.sdk.address.address.AddressParam;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.address.address.net.entity.RpcAddress;
import com.didi.sdk.address.address.net.entity.RpcCommonAddress;
import com.didi.sdk.address.address.net.entity.RpcRecommendAddress;
import com.didi.sdk.fastframe.model.IModel;
import com.didi.sdk.fastframe.model.ResultCallback;

import java.util.ArrayList;

/**
 * Model contract for address selection. Network methods report through ResultCallback; the cache
 * methods are synchronous and keep data in memory.
 */
public interface ISelectAddressModel extends IModel {

    /**
     * 获取周边pois列表
     *
     * @param addressParam
     * @param callback
     */
    void getPoiList(AddressParam addressParam,
                    ResultCallback<RpcAddress> callback);

    /**
     * 获取推荐地址列表
     *
     * @param addressParam 需要传入地址类型等
     * @param callback
     */
    void getRecommendPoiList(AddressParam addressParam,
                             ResultCallback<RpcRecommendAddress> callback);

    /**
     * 获取地址搜索列表
     *
     * @param addressParam
     * @param key
     * @param prepage
     * @param callback
     */
    void getSuggestPoiList(AddressParam addressParam, String key, boolean prepage, ResultCallback<RpcAddress> callback);

    /**
     * 获取常用地址列表
     *
     * @param addressParam
     * @param callback
     */
    void getCommonAddress(AddressParam addressParam,
                          ResultCallback<RpcCommonAddress> callback);

    /**
     * 设置常用地址
     *
     * @param addressParam
     * @param address      设置的地址的信息
     * @param callback
     */
    void setCommonAddress(AddressParam addressParam, Address address,
                          ResultCallback<RpcCommonAddress> callback);

    /**
     * 删除常用地址
     *
     * @param addressParam
     * @param id
     * @param callback
     */
    void deleteCommonAddress(AddressParam addressParam, String id,
                             ResultCallback<RpcCommonAddress> callback);

    /**
     * 记录已选择的地址（包括起点和终点）
     *
     */
    void putSelectedAddressCache(Address address);

    /**
     * 获取已选择的地址
     *
     * @return
     */
    ArrayList<Address> getSelectedAddressesCache();

    /**
     * 上报选择地址
     *
     * @param addressParam
     * @param taskSelectedAddress
     */
    void uploadPoi(AddressParam addressParam, Address taskSelectedAddress,
                   ResultCallback<String> callback);

    /**
     * 作为常用地址列表的缓存添加到内存
     *
     * @param uid
     * @param rpcCommonAddress
     */
    void setCommonAddressCache(String uid, RpcCommonAddress rpcCommonAddress);

    /**
     * 获取常用地址列表的缓存
     *
     * @param uid
     * @return
     */
    RpcCommonAddress getCommonAddressCache(String uid);

    /**
     * 作为推荐地址列表的缓存添加到内存
     *
     * @param cityId
     * @param type
     */
    void setRecommendPoiCache(int cityId, int type,
                              ArrayList<Address> recommendPois);

    /**
     * 获取推荐地址列表的缓存
     *
     * @param cityId
     * @param type
     * @return
     */
    ArrayList<Address> getRecommendPoisCache(int cityId, int type);

}
