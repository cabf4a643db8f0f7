/*
 * Declares the data layer for picking addresses: local caches for recently selected addresses,
 * recommended POIs and each user's common addresses, plus asynchronous requests for nearby,
 * recommended and suggested POIs, trip upload, and fetching, adding and deleting common addresses.
 * The request methods return nothing and report only through the RpcCallback they are given.
 */
package com.didi.sdk.address.address.model;

import com.didi.sdk.address.address.AddressParam;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.address.address.net.entity.RpcAddress;
import com.didi.sdk.address.address.net.entity.RpcCommonAddress;
import com.didi.sdk.address.address.net.entity.RpcRecommendAddress;
import com.didi.sdk.fastframe.base.ModelMarker;
import com.didi.sdk.fastframe.base.RpcCallback;

import java.util.ArrayList;

public interface AddressModel extends ModelMarker {

    /**
     * Records an address the user picked in the local list that getSelectedAddressesCache reads
     * back.
     */
    void putSelectedAddressCache(Address address);

    //设置推荐地点缓存
    void setRecommendPoiCache(int qtype, int index,ArrayList<Address> addresses);
    //获取推荐地点缓存
    ArrayList<Address> getRecommendPoisCache(int qtype, int index);
    //获得已选择的地址的缓存
    ArrayList<Address> getSelectedAddressesCache();

    /**
     * Requests POIs around the locations in param; the result arrives only through rpcCallback.
     */
    void getPoiList(final AddressParam param, RpcCallback<RpcAddress> rpcCallback);
    //获得推荐
    void getRecommendPoiList(AddressParam param, RpcCallback<RpcRecommendAddress> rpcCallback);
    /**
     * 获取搜索的地址列表
     */
    void getSuggestPoiList(AddressParam param, String text, boolean smartFlow, RpcCallback<RpcAddress> rpcCallback);

    /**
     * Sends the start point from param and endAddress together as one trip record.
     */
    void uploadPoi(AddressParam param, final Address endAddress,RpcCallback<String> rpcCallback);
    //获得常用地址
    void getCommonAddress(final AddressParam param, final RpcCallback<RpcCommonAddress> rpcCallback);
    //添加常用地址
    void setCommonAddress(final AddressParam param, final Address address, final RpcCallback<RpcCommonAddress> rpcCallback);
    //删除常用地址
    void deleteCommonAddress(final AddressParam param, final String address,final RpcCallback<RpcCommonAddress> rpcCallback);
    //获得常用地址缓存
    RpcCommonAddress getCommonAddressCache(final String uid);

}
