/*
 * Implements the address data layer on top of ServiceModel. Each request method fills a HashMap
 * from AddressParam, passes it through AddressParamUtil.buildCommonParams and hands it to a POI or
 * favorite-address service. Cache methods store Gson JSON in PoiStore. Common-address calls keep a
 * cached copy for each uid: a fetch replaces it, and a successful add or delete edits it locally,
 * so later getCommonAddressCache reads show the change without another fetch. The ResultCallback
 * overloads at the end only adapt the callback and delegate to the RpcCallback versions.
 */
package com.didi.sdk.address.address.model;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.address.R;
import com.didi.sdk.address.address.AddressParam;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.address.address.entity.CommonAddress;
import com.didi.sdk.address.address.entity.CommonDeleteResult;
import com.didi.sdk.address.address.net.FavoriteAddressApi;
import com.didi.sdk.address.address.net.PoiServiceApi;
import com.didi.sdk.address.address.net.entity.RpcAddress;
import com.didi.sdk.address.address.net.entity.RpcCommonAddress;
import com.didi.sdk.address.address.net.entity.RpcRecommendAddress;
import com.didi.sdk.address.helper.AddressLogger;
import com.didi.sdk.address.helper.AddressParamUtil;
import com.didi.sdk.address.helper.UrlConfig;
import com.didi.sdk.fastframe.base.RpcCallback;
import com.didi.sdk.fastframe.base.ServiceModel;
import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.log.LogFactory;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.sdk.poibase.store.PoiStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SelectAddressModel extends ServiceModel implements AddressModel, ISelectAddressModel {
    /**
     * Joined with a uid to key each user's common-address cache, e.g. uid "42" gives "ADDRESS42".
     */
    private final String COMMON_PRE_KEY = "ADDRESS";//缓存Key
    /**
     * Single key for the recently selected list; no uid is appended, so every user shares it.
     */
    private final String SELECTED_ADDRESS_KEY = "SELECTED_ADDRESSES";//缓存Key

    public SelectAddressModel(Context context) {
        super(context);
    }

    /**
     * 获取地点列表
     */
    @Override
    public void getPoiList(final AddressParam param, RpcCallback<RpcAddress> rpcCallback){
        // A null param returns without calling rpcCallback, so the caller gets neither success nor
        // failure.
        if(param == null){
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        // if_version is the integer 1 for the POI requests, while the common-address calls send
        // the string "2.0.1".
        params.put("if_version",1);
        params.put("passengerid", param.uid);
        params.put("token", param.token);
        params.put("productid", param.productid);
        params.put("acckey", param.accKey);
        params.put("maptype", param.mapType);
        params.put("sdkmaptype", param.sdkMapType);
        // Location is sent only when known; of the requests here, only this one also reports the
        // fix's provider and accuracy.
        if(param.currentAddress != null) {
            params.put("plat", param.currentAddress.latitude);
            params.put("plng", param.currentAddress.longitude);
            params.put("loc_provider",param.currentAddress.provider);
            params.put("loc_accuracy",param.currentAddress.accuracy);
        }
        // targetAddress goes out as the from_ point, the same naming uploadPoi uses for the trip
        // start.
        if(param.targetAddress != null){
            params.put("from_lat", param.targetAddress.latitude);
            params.put("from_lng", param.targetAddress.longitude);
        }
        // The service is looked up on each call against the POI base URL, and rpcCallback is
        // passed on directly with no wrapping here.
        getService(PoiServiceApi.class, UrlConfig.getPoiUrl()).reverseGeoList(AddressParamUtil.buildCommonParams(getContext(),params), rpcCallback);
    }
    /**
     * 获取推荐地址列表
     */
    @Override
    public void getRecommendPoiList(AddressParam param, RpcCallback<RpcRecommendAddress> rpcCallback){
        // Same null guard as getPoiList: nothing is sent and no callback fires.
        if(param == null){
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("if_version",1);
        params.put("passengerid", param.uid);
        params.put("token", param.token);
        params.put("productid", param.productid);
        params.put("acckey", param.accKey);
        params.put("maptype", param.mapType);
        params.put("sdkmaptype", param.sdkMapType);
        if(param.currentAddress != null) {
            params.put("plat", param.currentAddress.latitude);
            params.put("plng", param.currentAddress.longitude);
        }
        // Unlike getPoiList, this request also sends the target's city, and it adds qtype below.
        if(param.targetAddress != null) {
            params.put("from_lat", param.targetAddress.latitude);
            params.put("from_lng", param.targetAddress.longitude);
            params.put("cityid", param.targetAddress.cityId);
        }
        params.put("qtype", param.getAddressTypeCode());
        getService(PoiServiceApi.class, UrlConfig.getPoiUrl()).recommendAddress(AddressParamUtil.buildCommonParams(getContext(),params), rpcCallback);
    }
    /**
     * 获取搜索的地址列表
     */
    @Override
    public void getSuggestPoiList(AddressParam param, String text, boolean smartFlow,  RpcCallback<RpcAddress> rpcCallback){
        // Returns silently on a null param, like the other POI requests.
        if(param == null){
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("if_version",1);
        params.put("passengerid", param.uid);
        params.put("token", param.token);
        params.put("productid", param.productid);
        params.put("acckey", param.accKey);
        params.put("qtype", param.getAddressTypeCode());

        // text is sent as given; an empty or null query is not filtered out here.
        params.put("query",text);
        params.put("maptype",param.mapType);
        params.put("sdkmaptype",param.sdkMapType);
        // smartFlow becomes 1 or 0, e.g. true sends mansearch=1.
        params.put("mansearch", smartFlow ? 1 : 0);
        if(param.currentAddress != null) {
            params.put("plat", param.currentAddress.latitude);
            params.put("plng", param.currentAddress.longitude);
        }
        if(param.targetAddress != null) {
            params.put("from_lat", param.targetAddress.latitude);
            params.put("from_lng", param.targetAddress.longitude);
            params.put("cityid", param.targetAddress.cityId);
        }
        getService(PoiServiceApi.class, UrlConfig.getPoiUrl()).suggestAddress(AddressParamUtil.buildCommonParams(getContext(),params), rpcCallback);
    }
    @Override
    public void uploadPoi(AddressParam param, final Address endAddress, RpcCallback<String> rpcCallback){
        // A null param skips both the upload and the callback.
        if(param == null){
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("if_version",1);
        if(param.currentAddress != null) {
            params.put("plat", param.currentAddress.latitude);
            params.put("plng", param.currentAddress.longitude);
        }
        //起点
        if(param.targetAddress != null) {
            // Each text field falls back to an empty string when it is null or empty, so these
            // keys always carry a string value.
            params.put("from_displayname", TextUtils.isEmpty(param.targetAddress.getDisplayName()) ? "" : param.targetAddress.getDisplayName());
            params.put("from_address", TextUtils.isEmpty(param.targetAddress.getBestAddress()) ? "" : param.targetAddress.getBestAddress());
            params.put("from_lat", param.targetAddress.latitude);
            params.put("from_lng", param.targetAddress.longitude);
            params.put("from_uid", TextUtils.isEmpty(param.targetAddress.uid) ? "" : param.targetAddress.uid);
            params.put("from_srctag", TextUtils.isEmpty(param.targetAddress.srcTag) ? "" : param.targetAddress.srcTag);
        }
        //终点
        if(endAddress != null){
            // cityid comes from the destination, not the start, and is left out when endAddress is
            // null.
            params.put("cityid", endAddress.cityId);
            params.put("to_displayname", TextUtils.isEmpty(endAddress.getDisplayName()) ? "" : endAddress.getDisplayName());
            params.put("to_address", TextUtils.isEmpty(endAddress.getBestAddress()) ? "" : endAddress.getBestAddress());
            params.put("to_lat", endAddress.latitude);
            params.put("to_lng", endAddress.longitude);
            params.put("to_uid", TextUtils.isEmpty(endAddress.uid) ? "" : endAddress.uid);
            params.put("srctag", TextUtils.isEmpty(endAddress.srcTag) ? "" : endAddress.srcTag);
        }
        // Seconds by integer division of milliseconds, e.g. 12,345 ms becomes 12.
        params.put("inputtime", System.currentTimeMillis()/1000);
        params.put("passengerid", param.uid);
        params.put("productid", param.productid);
        params.put("acckey", param.accKey);
        params.put("maptype", param.mapType);
        // orderType is sent as the string "-1", not as a number.
        params.put("orderType", "-1");
        params.put("token", param.token);
        getService(PoiServiceApi.class, UrlConfig.getPoiUrl()).sendAddressHistory(AddressParamUtil.buildCommonParams(getContext(),params), rpcCallback);
    }
    @Override
    public void getCommonAddress(final AddressParam param, final RpcCallback<RpcCommonAddress> rpcCallback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("if_version", "2.0.1");
        params.put("token", param.token);
        params.put("maptype", param.mapType);
        // Address types 1 and 2 send their own code; every other type falls back to qtype 8 and
        // logs that.
        if(param.addressType == 1 || param.addressType == 2){
            params.put("qtype", param.getAddressTypeCode());
        }else{
            params.put("qtype", 8);
            LogFactory.log("添加了QType 未知");
        }
        final HashMap<String, Object> commonParams = AddressParamUtil.buildCommonParams(getContext(),params);
        // The same built map is passed as both arguments of getAddresses.
        getService(FavoriteAddressApi.class, UrlConfig.getCommonUrl()).getAddresses(commonParams ,commonParams, new RpcCallback<RpcCommonAddress>() {
            @Override
            public void onResult(RpcCommonAddress rpcCommonAddress) {
                // The result replaces this uid's cache before the caller is told, so
                // getCommonAddressCache already returns it inside onSuccess.
                AddressLogger.log("TAG_ADDRESS", "Get rpcCommonAddress:%s", rpcCommonAddress);
                setCommonAddressCache(param.uid, rpcCommonAddress);
                if (rpcCallback != null) {
                    rpcCallback.onSuccess(rpcCommonAddress);
                }
            }

            @Override
            public void onError(IOException e) {
                // On failure the cached list is left as it was.
                if (rpcCallback != null) {
                    rpcCallback.onFailure(e);
                }
            }
        });
    }

    @Override
    public void setCommonAddress(final AddressParam param, final Address address, final RpcCallback<RpcCommonAddress> rpcCallback) {
        // params is read again inside the success callback to match cached entries by name.
        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("if_version", "2.0.1");
        LogFactory.log("update 接口添加了 if_version");
        LogFactory.log("添加了UID");
        params.put("token", param.token);
        params.put("maptype", param.mapType);
        // With a null address, no location or naming fields are sent.
        if(address != null){
            params.put("cityid", address.cityId);
            params.put("cotype", address.cotype);
            params.put("displayname", address.getDisplayName());
            params.put("addr", address.getBestAddress());
            params.put("lat", address.latitude);
            params.put("lng", address.longitude);
            params.put("uid",address.uid);
            params.put("srctag",address.srcTag);
        }
        // 3: 家, 4: 公司
        if (param.addressType == 3){
            params.put("name", getContext().getString(R.string.one_address_home_param));
        }else if (param.addressType == 4){
            params.put("name", getContext().getString(R.string.one_address_company_param));
        }

        getService(FavoriteAddressApi.class, UrlConfig.getCommonUrl()).updateAddress(AddressParamUtil.buildCommonParams(getContext(),params), new RpcCallback<String>() {
            @Override
            public void onResult(String strResult) {
                // On success the cache is edited locally rather than fetched again; with no cache
                // yet, it starts as an empty result with errno 0.
                RpcCommonAddress rpcCommonAddress = getCommonAddressCache(param.uid);
                if(rpcCommonAddress == null){
                    rpcCommonAddress = new RpcCommonAddress();
                    rpcCommonAddress.errno = 0;
                }
                if(rpcCommonAddress.commonAddresses == null){
                    rpcCommonAddress.commonAddresses = new ArrayList<CommonAddress>();
                }
                // An existing entry under the same name is removed so the new one replaces it
                // instead of duplicating it; null entries and entries with empty names are
                // skipped.
                Iterator<CommonAddress> itemIterator = rpcCommonAddress.commonAddresses.iterator();
                while(itemIterator.hasNext()){
                    CommonAddress commonAddress = itemIterator.next();
                    if(commonAddress == null){
                        continue;
                    }
                    if(!TextUtils.isEmpty(commonAddress.name) && commonAddress.name.equals(params.get("name"))){
                        itemIterator.remove();
                    }
                }
                CommonAddress pickAddress = new CommonAddress();
                pickAddress.cityId = address.cityId;//城市id
                pickAddress.cityName = address.cityName;//城市名称
                pickAddress.name = (String) params.get("name");
                pickAddress.displayName = address.getDisplayName();//名称
                pickAddress.address = address.getBestAddress();//地址
                // e.g. address "1 Main St" and display name "Library" give "1 Main St|Library".
                pickAddress.addressDetail = pickAddress.address + "|" + pickAddress.displayName;//地址详情，（用于兼容显示）
                pickAddress.latitude = address.latitude;
                pickAddress.longitude = address.longitude;
                // The new entry is appended after all the entries that were kept.
                rpcCommonAddress.commonAddresses.add(pickAddress);
                // The cache is written before onSuccess, so the callback sees the updated list.
                setCommonAddressCache(param.uid, rpcCommonAddress);
                if (rpcCallback != null) {
                    rpcCallback.onSuccess(rpcCommonAddress);
                }
            }

            @Override
            public void onError(IOException e) {
                if (rpcCallback != null) {
                    rpcCallback.onFailure(e);
                }
            }
        });
    }

    @Override
    public void deleteCommonAddress(final AddressParam param,final String address,final RpcCallback<RpcCommonAddress> rpcCallback) {
        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("if_version", "2.0.1");
        params.put("token", param.token);
        // The address argument is sent as name and is also the key used below to drop cached
        // entries.
        params.put("name", address);
        getService(FavoriteAddressApi.class, UrlConfig.getCommonUrl()).deleteAddress(AddressParamUtil.buildCommonParams(getContext(), params), new RpcCallback<CommonDeleteResult>() {
            @Override
            public void onResult(CommonDeleteResult commonDeleteResult) {
                // The CommonDeleteResult is not examined; any onResult removes entries with the
                // matching name from the cache, creating an empty one if none exists.
                RpcCommonAddress rpcCommonAddress = getCommonAddressCache(param.uid);
                if(rpcCommonAddress == null){
                    rpcCommonAddress = new RpcCommonAddress();
                    rpcCommonAddress.errno = 0;
                }
                if(rpcCommonAddress.commonAddresses == null){
                    rpcCommonAddress.commonAddresses = new ArrayList<CommonAddress>();
                }
                Iterator<CommonAddress> itemIterator = rpcCommonAddress.commonAddresses.iterator();
                while(itemIterator.hasNext()){
                    CommonAddress commonAddress = itemIterator.next();
                    if(commonAddress == null){
                        continue;
                    }
                    if(!TextUtils.isEmpty(commonAddress.name) && commonAddress.name.equals(params.get("name"))){
                        itemIterator.remove();
                    }
                }
                // An emptied list is still saved, so the cache records that nothing is left.
                setCommonAddressCache(param.uid, rpcCommonAddress);
                if (rpcCallback != null) {
                    rpcCallback.onSuccess(rpcCommonAddress);
                }
            }

            @Override
            public void onError(IOException e) {
                if (rpcCallback != null) {
                    rpcCallback.onFailure(e);
                }
            }
        });
    }

    @Override
    public RpcCommonAddress getCommonAddressCache(String uid) {
        // A missing key and an empty stored string both return null.
        String cache = PoiStore.getInstance(getContext()).getString(COMMON_PRE_KEY + uid, "");
        if (TextUtils.isEmpty(cache)) {
            return null;
        }

        RpcCommonAddress rpcCommonAddress = null;
        Gson gson = new Gson();
        // Only JsonSyntaxException is caught: malformed JSON is printed and the method returns
        // null instead of throwing.
        try {
            rpcCommonAddress = gson.fromJson(cache, RpcCommonAddress.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return rpcCommonAddress;
    }

    @Override
    public void setCommonAddressCache(String uid, RpcCommonAddress rpcCommonAddress  ) {
        // Overwrites any earlier value for this uid with Gson's JSON, which getCommonAddressCache
        // parses back.
        PoiStore.getInstance(getContext()).putAndSave(COMMON_PRE_KEY + uid, new Gson().toJson(rpcCommonAddress));
    }

    @Override
    public void putSelectedAddressCache(Address address) {
        // An address missing either its display name or its best address is not recorded.
        if(address == null || TextUtils.isEmpty(address.getDisplayName()) || TextUtils.isEmpty(address.getBestAddress())){
            return;
        }
        ArrayList<Address> list = getSelectedAddressesCache();
        if(list == null){
            list = new ArrayList<>();
        }
        // Any cached entry with the same display name is removed first, so picking a place again
        // moves it to the front instead of duplicating it; null entries are kept.
        Iterator<Address> iterator = list.iterator();
        while(iterator.hasNext()){
            Address item = iterator.next();
            String temp = null;
            if(item != null){
                temp = item.getDisplayName();
            }
            if(temp != null){
                if(temp.equals(address.getDisplayName())){
                    iterator.remove();
                }
            }
        }
        // Index 0 holds the most recent pick.
        list.add(0,address);
        // At most 15 entries are saved: with 15 cached and a new place added the list holds 16,
        // and subList(0, 15) drops the oldest at index 15.
        if(list.size() > 15){
            saveSelectedAddressesCache(list.subList(0, 15));
        }else{
            saveSelectedAddressesCache(list);
        }
    }

    /**
     * Writes under one shared key, so each save replaces the whole list.
     */
    private void saveSelectedAddressesCache(List<Address> list) {
        PoiStore.getInstance(getContext()).putAndSave(SELECTED_ADDRESS_KEY,new Gson().toJson(list));
    }
    @Override
    public ArrayList<Address> getSelectedAddressesCache() {
        String cache = PoiStore.getInstance(getContext()).getString(SELECTED_ADDRESS_KEY, "");
        if (TextUtils.isEmpty(cache)) {
            return null;
        }

        ArrayList<Address> list = null;
        Gson gson = new Gson();
        try {
            // The TypeToken keeps the element type so Gson builds Address objects rather than
            // maps; malformed JSON leaves list null.
            list = (ArrayList<Address>)gson.fromJson(cache, new TypeToken<ArrayList<Address>>(){}.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public void setRecommendPoiCache(int qtype,int index,ArrayList<Address> addressList) {
        // Each qtype and index pair gets its own key by plain string joining, e.g. qtype 1 and
        // index 2 give "RECOMMEND_POI12".
        String key = "RECOMMEND_POI" + qtype + index;
        PoiStore poiStore = PoiStore.getInstance(getContext());
        // Passing null removes the entry instead of storing a JSON null.
        if(addressList == null){
            poiStore.remove(key);
        }else{
            poiStore.putAndSave(key, new Gson().toJson(addressList));
        }
    }

    @Override
    public ArrayList<Address> getRecommendPoisCache(int qtype,int index) {
        // Reads the key built the same way as in setRecommendPoiCache; a missing, empty or
        // unparsable value gives null.
        String cache = PoiStore.getInstance(getContext()).getString("RECOMMEND_POI" + qtype + index, "");
        if (TextUtils.isEmpty(cache)) {
            return null;
        }

        ArrayList<Address> list = null;
        Gson gson = new Gson();
        try {
            list = (ArrayList<Address>)gson.fromJson(cache, new TypeToken<ArrayList<Address>>(){}.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return list;
    }

    // The address page's presenter asks through ISelectAddressModel with fast-frame
    // ResultCallbacks; each call hands on to the RpcCallback method of the same name.

    @Override
    public void getPoiList(AddressParam addressParam, ResultCallback<RpcAddress> callback) {
        getPoiList(addressParam, toRpcCallback(callback));
    }

    @Override
    public void getRecommendPoiList(AddressParam addressParam, ResultCallback<RpcRecommendAddress> callback) {
        getRecommendPoiList(addressParam, toRpcCallback(callback));
    }

    @Override
    public void getSuggestPoiList(AddressParam addressParam, String key, boolean prepage, ResultCallback<RpcAddress> callback) {
        // prepage is passed on as smartFlow, so it decides the mansearch flag.
        getSuggestPoiList(addressParam, key, prepage, toRpcCallback(callback));
    }

    @Override
    public void getCommonAddress(AddressParam addressParam, ResultCallback<RpcCommonAddress> callback) {
        getCommonAddress(addressParam, toRpcCallback(callback));
    }

    @Override
    public void setCommonAddress(AddressParam addressParam, Address address, ResultCallback<RpcCommonAddress> callback) {
        setCommonAddress(addressParam, address, toRpcCallback(callback));
    }

    @Override
    public void deleteCommonAddress(AddressParam addressParam, String id, ResultCallback<RpcCommonAddress> callback) {
        // id is passed on as the name that the delete request and the cache update match on.
        deleteCommonAddress(addressParam, id, toRpcCallback(callback));
    }

    @Override
    public void uploadPoi(AddressParam addressParam, Address taskSelectedAddress, ResultCallback<String> callback) {
        uploadPoi(addressParam, taskSelectedAddress, toRpcCallback(callback));
    }

    /**
     * Maps onResult to success and onError to failure; a null callback gives an adapter that drops
     * both outcomes.
     */
    private static <T> RpcCallback<T> toRpcCallback(final ResultCallback<T> callback) {
        return new RpcCallback<T>() {
            @Override
            public void onResult(T result) {
                if (callback != null) {
                    callback.success(result);
                }
            }

            @Override
            public void onError(IOException e) {
                if (callback != null) {
                    callback.failure(e);
                }
            }
        };
    }
}
