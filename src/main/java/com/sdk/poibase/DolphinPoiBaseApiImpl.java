/*
 * Singleton client that turns address parameter objects into query maps and sends them through an
 * RpcPoiService proxy built from BASE_URL, or from a URL given later to setServiceUrl. Each
 * request gets an anonymous callback that forwards the result or IOException to the caller's
 * IHttpListener and records a tracking event under a fixed name. Two pieces of state are shared
 * across calls: the service proxy, and a "support send history" flag kept through
 * PoiBaseLibCommonUtil. The recommend and text-search responses write that flag. The history,
 * delete and query-action methods read it to decide whether to call the server or only answer
 * locally, so their behaviour depends on whichever search response arrived last.
 */
package com.sdk.poibase;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.foundation.rpc.RpcService;
import com.google.gson.Gson;
import com.sdk.poibase.data.storage.PoiBaseLibDataManger;
import com.sdk.poibase.homecompany.AddressRepository;
import com.sdk.poibase.homecompany.param.BatchUpdateParam;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.collection.AddCollection;
import com.sdk.poibase.model.recsug.BodyInfo;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.reversegeo.ReverseGeoParam;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;
import com.sdk.poibase.util.ParamUtil;
import com.sdk.poibase.util.PoiBaseLibCommonUtil;
import com.sdk.poibase.util.PoiBaseLibTrack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

public class DolphinPoiBaseApiImpl extends BaseModel implements IDolphinPoiBaseApi {
    public static final String TAG = "DolphinPoiBaseApiImpl";
    /**
     * Default endpoint the constructor builds the service proxy from; it stays in use until
     * setServiceUrl accepts a replacement.
     */
    private static final String BASE_URL = "https://poi-api.example";
    private static final String PRE_URL = "http";
    /**
     * Proxy used by every request method through getService(); it is read at call time, so a
     * successful setServiceUrl affects all requests made after it.
     */
    private RpcPoiService mDolphinService;
    private Context mContext;
    /**
     * Volatile so that the double-checked locking in getPoiBaseApiImplInstance never hands another
     * thread a partly constructed instance.
     */
    private static volatile DolphinPoiBaseApiImpl sPoiBaseApiImpl;
    /**
     * Tag written into the home POI's base_info.srctag by updateHomeCompanySrcTag.
     */
    private static final String HOME = "home";
    /**
     * Tag written into the company POI's base_info.srctag by updateHomeCompanySrcTag.
     */
    private static final String COMPANY = "company";

    /**
     * Private so the only way in is getPoiBaseApiImplInstance; the Context passed by the first
     * caller is kept for the life of the singleton.
     */
    private DolphinPoiBaseApiImpl(Context context) {
        super(context);
        this.mContext = context;
        // Builds the initial proxy through the inherited getService(Class, String) from the
        // default endpoint.
        mDolphinService = getService(RpcPoiService.class, BASE_URL);
    }

    private RpcPoiService getService() {
        return mDolphinService;
    }

    public void setServiceUrl(String requestUrl) {
        if (requestUrl == null || requestUrl.isEmpty()) {
            return;
        } else {
            if (!requestUrl.startsWith(PRE_URL)) {
                return;
            }
            mDolphinService = getService(RpcPoiService.class, requestUrl);
        }
    }

    /**
     * 获取实例
     */
    public static DolphinPoiBaseApiImpl getPoiBaseApiImplInstance(Context context) {
        // Double-checked locking: the unsynchronized check avoids locking once the instance
        // exists, and the second check inside the lock stops two racing threads from both
        // constructing it. Context arguments after the first call are ignored.
        if (null == sPoiBaseApiImpl) {
            synchronized (DolphinPoiBaseApiImpl.class) {
                if (null == sPoiBaseApiImpl) {
                    sPoiBaseApiImpl = new DolphinPoiBaseApiImpl(context);
                }
            }
        }
        return sPoiBaseApiImpl;
    }

    /**
     * 推薦區域
     */
    @Override
    public void getRecommendList(final AddressParam addressParam, final IHttpListener<RpcRecSug> listener) {
        // addressParam is dereferenced throughout, so it must be non-null; the shared base map
        // comes from AddressParam.getParamMap and the recommend-specific keys are layered on top.
        Map<String, Object> paramMap = AddressParam.getParamMap(mContext, addressParam);
        paramMap.put("urbo", addressParam.city_id);
        paramMap.put("place_type", addressParam.addressType);
        // passenger_id is added only when a user-info callback exists and returns a non-empty uid;
        // otherwise the key is simply absent.
        if (addressParam.getUserInfoCallback != null) {
            String uid = addressParam.getUserInfoCallback.getUid();
            if (!TextUtils.isEmpty(uid)) {
                paramMap.put("passenger_id", uid);
            }
        }
        paramMap.put("departure_time", addressParam.departure_time);
        paramMap.put("channel", SystemUtil.getChannelId());
        // Only product id 666 gets the two extra version keys; any other id sends neither.
        if (addressParam.productid == 666) {
            paramMap.put("sub_app_version_60", "v1");
            paramMap.put("sub_app_version", "app_version_6_0");
        }
        paramMap.put("call_from", addressParam.callFrom);
        paramMap.put("request_scene", addressParam.entrance);
        paramMap.put("rec_id", addressParam.recId);
        paramMap.put("rec_count", addressParam.recCount);
        // The callback runs the success work in this order: tracking, country info, storing the
        // history-support flag, saving home/company data, and srctag tagging. Only after all of
        // that does it decide whether to merge local history before notifying the listener.
        RpcService.Callback<RpcRecSug> callback = new RpcService.Callback<RpcRecSug>() {
            @Override
            public void onSuccess(final RpcRecSug data) {
                if (data != null) {
                    // Success is tracked with the server's errno, so a response with a non-zero
                    // errno still counts as a transport success here.
                    PoiBaseLibTrack.trackNetWorkEvent("recommend",
                            true, data.errno, null);
                    BizUtil.insertCountryInfoToRecSugPoi(data.countryId, data.countryCode, data.lang,
                            data.rec_list, data.rec_poi_list, data.result);
                    // Overwrites the shared history-support flag from this response (1 means
                    // supported, any other value means not supported). The check just below, and
                    // later calls to the history and delete methods, read this value.
                    PoiBaseLibCommonUtil.setSupportSendHistory(mContext, data.isSupportHistory == 1);
                    // Home and company data are stored using a BatchUpdateParam derived from the
                    // same addressParam. Tagging follows, so the listener sees srctag already set.
                    AddressRepository.getDolphinInstance(mContext).insertHomeAndCompanyData(data,
                            ParamUtil.getBatchUpdateParamFromAddressParam(addressParam));
                    updateHomeCompanySrcTag(data);
                }
                // A null response skips this branch and reaches the else branch, so the listener
                // receives null and no batch update runs. A non-null response goes through the
                // local merge only when the flag just stored says history is not supported.
                if (data != null && !PoiBaseLibCommonUtil.isSupportSendHistory(mContext)) {
                    /**
                     * 不支持上传历史时，要合并本地历史记录
                     */
                    PoiBaseLibDataManger.getInstance().composeForDolphinRecListWithLocal(data.rec_list, addressParam.addressType, addressParam.getUid(), addressParam.recId, addressParam.recCount, new PoiBaseLibDataManger.OnComposeRecPoiListener() {
                        @Override
                        public void onComposeRecPoiComplete(ArrayList<RpcPoi> composedList) {
                            data.rec_list = composedList;
                            if (listener != null) {
                                listener.onSuccess(data);
                            }
                            // 请求成功后，批量更新历史信息
                            if (null != data && 0 == data.errno) {
                                // The batch history update runs only for errno 0 and is passed the
                                // current support flag.
                                PoiBaseLibDataManger.getInstance().checkBatchUpdateRecInfoSync(addressParam, PoiBaseLibCommonUtil.isSupportSendHistory(mContext));
                            }
                        }
                    });
                } else {
                    //支持上传历史
                    if (null != listener) {
                        // With history supported, or with a null response, the listener gets the
                        // data as received, with no local merge.
                        listener.onSuccess(data);
                    }
                    // Same errno-0 rule as the merge path; for example, errno 0 triggers the
                    // update, while a non-zero errno or a null body skips it.
                    if (null != data && 0 == data.errno) {
                        PoiBaseLibDataManger.getInstance().checkBatchUpdateRecInfoSync(addressParam, PoiBaseLibCommonUtil.isSupportSendHistory(mContext));
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (null != listener) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("recommend",
                        false, -1, e);
            }
        };
        // Recommend is the only request here that sends both the query map and addressParam's body
        // map.
        getService().getRecommendPoiList(paramMap, addressParam.getBodyMap(), callback);
    }

    @Override
    public void getTextSearchList(AddressParam addressParam, final IHttpListener<RpcRecSug> listener) {
        Map<String, Object> paramMap = AddressParam.getParamMap(mContext, addressParam);
        // A city id of -1 or lower leaves "urbo" out of the request entirely rather than sending a
        // negative value.
        if (addressParam.city_id > -1) {
            paramMap.put("urbo", addressParam.city_id);
        }
        paramMap.put("place_type", addressParam.addressType);
        paramMap.put("query", addressParam.query);
        paramMap.put("order_type", addressParam.order_type);
        paramMap.put("assist", addressParam.assist);
        paramMap.put("mansearch", addressParam.mansearch);
        paramMap.put("is_no_cache", addressParam.is_no_cache);
        paramMap.put("is_test", addressParam.is_test);
        paramMap.put("channel", SystemUtil.getChannelId());
        paramMap.put("request_scene", addressParam.entrance);
        paramMap.put("is_res_polymerization",
                addressParam.resPolymerization);
        paramMap.put("city_limit", addressParam.cityLimit);
        paramMap.put("is_need_tool_bar",
                addressParam.isNeedToolBar);
        paramMap.put("need_loading",
                addressParam.isNeedLoading ? 1 : 0);
        // A negative requestSearchType omits "is_search"; 0 and above are sent as given.
        if (addressParam.requestSearchType >= 0) {
            paramMap.put("is_search", addressParam.requestSearchType);
        }
        paramMap.put("start_index",
                addressParam.startIndex);
        if (null != addressParam.searchFilter) {
            // The search filter object is serialized to a JSON string with Gson and sent as a
            // single query value.
            paramMap.put("search_filter", new Gson().toJson(addressParam.searchFilter));
        }
        // need_distance=1 is requested only for the caller ids "dolphin" and
        // "dolphin_destination_rec"; any other or empty caller id omits it.
        if (!TextUtils.isEmpty(addressParam.callerId) && (addressParam.callerId.equals("dolphin") || addressParam.callerId.equals("dolphin_destination_rec"))) {
            paramMap.put("need_distance", 1);
        }
        RpcService.Callback<RpcRecSug> callback = new RpcService.Callback<RpcRecSug>() {
            @Override
            public void onSuccess(final RpcRecSug data) {
                if (data != null) {
                    PoiBaseLibTrack.trackNetWorkEvent("textsearch",
                            true, data.errno, null);
                    BizUtil.insertCountryInfoToRecSugPoi(data.countryId, data.countryCode, data.lang,
                            data.rec_list, data.rec_poi_list, data.result);
                    PoiBaseLibCommonUtil.setSupportSendHistory(mContext, data.isSupportHistory == 1);
                }
                if (null != listener) {
                    listener.onSuccess(data);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (null != listener) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("textsearch",
                        false, -1, e);
            }
        };
        getService().getSugPoiList(paramMap, callback);
    }

    @Override
    public void poiDelete(AddressParam addressParam, RpcPoiBaseInfo poiInfo,
            final IHttpListener<HttpResultBase> listener) {
        Map<String, Object> paramMap = AddressParam.getParamMap(mContext, addressParam);
        // User location keys are stripped so the delete request carries only the POI's own
        // coordinates.
        removeLocInfo(paramMap);
        // A null poiInfo sends no POI keys at all, and still goes on to the local delete below.
        if (null != poiInfo) {
            paramMap.put("urbo", poiInfo.city_id);
            paramMap.put("displayname", poiInfo.displayname);
            paramMap.put("address", poiInfo.address);
            paramMap.put("lat", poiInfo.lat);
            paramMap.put("lng", poiInfo.lng);
            paramMap.put("poiid", poiInfo.poi_id);
        }
        if (addressParam.getUserInfoCallback != null) {
            String uid = addressParam.getUserInfoCallback.getUid();
            if (!TextUtils.isEmpty(uid)) {
                paramMap.put("passenger_id", uid);
            }
        }
        // The local record is removed first, so the entry disappears locally even when the server
        // is never called or the request fails.
        PoiBaseLibDataManger.getInstance().deletePoiListForRecByKey(poiInfo, addressParam.getUid(), addressParam.addressType, "dolphin");
        // When history upload is off and addressType is anything but 1, the caller gets an empty
        // HttpResultBase as success and nothing is tracked; addressType 1 always goes to the
        // server.
        if (!PoiBaseLibCommonUtil.isSupportSendHistory(mContext) && addressParam.addressType != 1) {
            if (null != listener) {
                listener.onSuccess(new HttpResultBase());
            }
            return;
        }
        RpcService.Callback<HttpResultBase> callback = new RpcService.Callback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase data) {
                if (null != listener) {
                    listener.onSuccess(data);
                }
                if (null != data) {
                    PoiBaseLibTrack.trackNetWorkEvent("poidelete",
                            true, data.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (null != listener) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("poidelete",
                        false, -1, e);
            }
        };
        getService().poiDelete(paramMap, callback);
    }

    @Override
    public void queryDelete(AddressParam addressParam, String name,
            final IHttpListener<HttpResultBase> listener) {
        // This check comes before the map is built, and queryDelete does no local deletion, so in
        // this case nothing at all changes and the listener just sees an empty success.
        if (!PoiBaseLibCommonUtil.isSupportSendHistory(mContext) && addressParam.addressType != 1) {
            if (null != listener) {
                listener.onSuccess(new HttpResultBase());
            }
            return;
        }
        Map<String, Object> paramMap = AddressParam.getParamMap(mContext, addressParam);
        removeLocInfo(paramMap);
        paramMap.put("displayname", name);
        if (addressParam.getUserInfoCallback != null) {
            String uid = addressParam.getUserInfoCallback.getUid();
            if (!TextUtils.isEmpty(uid)) {
                paramMap.put("passenger_id", uid);
            }
        }
        RpcService.Callback<HttpResultBase> callback = new RpcService.Callback<HttpResultBase>() {

            @Override
            public void onSuccess(HttpResultBase data) {
                if (null != listener) {
                    listener.onSuccess(data);
                }
                if (null != data) {
                    PoiBaseLibTrack.trackNetWorkEvent("querydelete",
                            true, data.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (null != listener) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("querydelete",
                        false, -1, e);
            }
        };
        getService().queryDelete(paramMap, callback);
    }

    @Override
    public void clearHistory(AddressParam addressParam, final IHttpListener<HttpResultBase> listener) {
        Map<String, Object> paramMap = AddressParam.getParamMap(mContext, addressParam);
        removeLocInfo(paramMap);
        // The id starts empty, so when there is no user-info callback the local clear below runs
        // with an empty id.
        String passengerId = "";
        if (addressParam.getUserInfoCallback != null) {
            passengerId = addressParam.getUserInfoCallback.getUid();
            if (!TextUtils.isEmpty(passengerId)) {
                paramMap.put("passenger_id", passengerId);
            }
        }
        // Local history is cleared before the flag check, so it is removed whether or not the
        // server request goes out.
        PoiBaseLibDataManger.getInstance().deletePoiListForRecByBusinessId(passengerId, "dolphin");
        // Unlike poiDelete, there is no addressType exception: with the flag off, every address
        // type is answered locally with an empty success.
        if (!PoiBaseLibCommonUtil.isSupportSendHistory(mContext)) {
            if (null != listener) {
                listener.onSuccess(new HttpResultBase());
            }
            return;
        }
        RpcService.Callback<HttpResultBase> callback = new RpcService.Callback<HttpResultBase>() {

            @Override
            public void onSuccess(HttpResultBase data) {
                if (null != listener) {
                    listener.onSuccess(data);
                }
                if (null != data) {
                    PoiBaseLibTrack.trackNetWorkEvent("clearHistory",
                            true, data.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (null != listener) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("clearHistory",
                        false, -1, e);
            }
        };
        getService().clearHistory(paramMap, callback);
    }

    @Override
    public void sendHistory(AddressParam addressParam, RpcPoi poi,
            IHttpListener<HttpResultBase> listener) {
        // The request goes out only when the POI is non-null, has base info, and addressParam is
        // non-null. Otherwise the method returns without storing anything or calling the listener.
        if (poi != null && poi.isBaseInforNotEmpty() && addressParam != null) {
            // 历史记录入库
            PoiBaseLibDataManger.getInstance().insertSingBasePoiForRec(poi,
                    poi.base_info.city_id, addressParam.addressType, addressParam.getUid(),
                    "dolphin");
            // The local insert happens before the overload below checks the support flag, so the
            // POI is stored locally even when the upload is skipped.
            sendHistory(addressParam, poi.base_info, listener);
        }
    }

    @Override
    public void sendHistory(AddressParam addressParam, RpcPoiBaseInfo poi,
            final IHttpListener<HttpResultBase> listener) {
        // With history upload off, this returns without calling the listener at all, unlike
        // queryAction, which reports an empty success in the same situation.
        if (!PoiBaseLibCommonUtil.isSupportSendHistory(mContext)) {
            PoiBaseBamaiLog.i(TAG, "sendHistory isSupportSendHistory return");
            return;
        }
        Map<String, Object> paramMap = AddressParam.getParamMap(mContext, addressParam);
        removeLocInfo(paramMap);
        if (null != poi) {
            paramMap.put("urbo", poi.city_id);
            paramMap.put("displayname", poi.displayname);
            paramMap.put("address", poi.address);
            paramMap.put("lat", poi.lat);
            paramMap.put("lng", poi.lng);
            paramMap.put("poiid", poi.poi_id);
        }
        // The addressParam-derived keys are added only when it is non-null, although it has
        // already been passed to getParamMap above.
        if (null != addressParam) {
            paramMap.put("place_type", addressParam.addressType);
            if (addressParam.getUserInfoCallback != null) {
                String uid = addressParam.getUserInfoCallback.getUid();
                if (!TextUtils.isEmpty(uid)) {
                    paramMap.put("passenger_id", uid);
                }
            }
            paramMap.put("order_type", addressParam.order_type);
            // input_time here carries addressParam.departure_time, whereas queryAction uses the
            // current clock.
            paramMap.put("input_time", addressParam.departure_time);
        }
        // if_version is always sent as 1 on history uploads.
        paramMap.put("if_version", 1);
        RpcService.Callback<HttpResultBase> callback = new RpcService.Callback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase data) {
                if (null != listener) {
                    listener.onSuccess(data);
                }
                if (null != data) {
                    PoiBaseLibTrack.trackNetWorkEvent(
                            "sendaddresshistory", true, data.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (null != listener) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent(
                        "sendaddresshistory", false, -1, e);
            }
        };
        getService().sendHistory(paramMap, callback);
    }

    @Override
    public void queryAction(AddressParam addressParam, String name, String action,
            final IHttpListener<HttpResultBase> listener) {
        // When history upload is off, the listener still gets an empty success, so callers cannot
        // tell the request was skipped.
        if (!PoiBaseLibCommonUtil.isSupportSendHistory(mContext)) {
            PoiBaseBamaiLog.i(TAG, "queryAction isSupportSendHistory return");
            if (null != listener) {
                listener.onSuccess(new HttpResultBase());
            }
            return;
        }
        Map<String, Object> paramMap = AddressParam.getParamMap(mContext, addressParam);
        removeLocInfo(paramMap);
        if (addressParam.getUserInfoCallback != null) {
            String uid = addressParam.getUserInfoCallback.getUid();
            if (!TextUtils.isEmpty(uid)) {
                paramMap.put("passenger_id", uid);
            }
        }
        // input_time is in whole seconds: a clock value of 1700000000123 ms becomes 1700000000.
        paramMap.put("input_time",
                System.currentTimeMillis() / 1000);
        paramMap.put("action", action);
        paramMap.put("displayname", name);
        RpcService.Callback<HttpResultBase> callback = new RpcService.Callback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase data) {
                if (null != listener) {
                    listener.onSuccess(data);
                }
                if (null != data) {
                    PoiBaseLibTrack.trackNetWorkEvent("queryaction",
                            true, data.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (null != listener) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("queryaction",
                        false, -1, e);
            }
        };
        getService().queryAction(paramMap, callback);
    }

    /**
     * 获取常用地址，包括家和公司
     */
    @Override
    public void getCommonAddress(PoiSelectParam poiSelectParam,
            final IHttpListener<RpcRecSug> listener) {
        // poiSelectParam must be non-null; its own getParamMap supplies the base keys, and the
        // user location is stripped like the other account-level requests.
        Map<String, Object> paramMap = poiSelectParam.getParamMap(mContext);
        removeLocInfo(paramMap);
        paramMap.put("place_type", poiSelectParam.placeType);
        paramMap.put("is_need_common", poiSelectParam.isNeedCommon);
        // An empty or null lang falls back to the current locale code from LocaleCodeHolder; a
        // non-empty value is sent unchanged.
        if (TextUtils.isEmpty(poiSelectParam.lang)) {
            paramMap.put("lang",
                    LocaleCodeHolder.getInstance().getCurrentLang());
        } else {
            paramMap.put("lang", poiSelectParam.lang);
        }
        // select_time is sent only when it is positive, so 0 or a negative value omits it.
        if (poiSelectParam.selectTime > 0) {
            paramMap.put("select_time", poiSelectParam.selectTime);
        }
        RpcService.Callback<RpcRecSug> callback = new RpcService.Callback<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug data) {
                if (data != null) {
                    // 插入家/公司信息
                    AddressRepository.getDolphinInstance(mContext).insertHomeAndCompanyData(data, ParamUtil.getBatchUpdateParamFromPoiSelectParam(poiSelectParam));
                    updateHomeCompanySrcTag(data);
                }
                if (null != listener) {
                    listener.onSuccess(data);
                }
                if (null != data) {
                    PoiBaseLibTrack.trackNetWorkEvent(
                            "gethomeandcompany", true, data.errno,
                            null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (null != listener) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent(
                        "gethomeandcompany", false, -1, e);
            }
        };
        getService().getCommonAddress(paramMap, callback);
    }

    /**
     * 添加常用地址
     *
     * @param rpcPoi         地址详情，包括lat，lng，地址名等信息
     * @param listener       监听回调
     */
    @Override
    public void addCommonAddress(PoiSelectParam poiSelectParam, RpcPoi rpcPoi,
            final IHttpListener<AddCollection> listener) {
        // A null POI or missing base info returns silently, and the listener is never called.
        if (null == rpcPoi || rpcPoi.base_info == null) {
            return;
        }
        Map<String, Object> paramMap = poiSelectParam.getParamMap(mContext);
        removeLocInfo(paramMap);
        paramMap.put("displayname", rpcPoi.base_info.displayname);
        // alias_name is filled with the same displayname, so the saved entry's alias starts equal
        // to its name.
        paramMap.put("alias_name", rpcPoi.base_info.displayname);
        paramMap.put("address", rpcPoi.base_info.address);
        paramMap.put("lng", rpcPoi.base_info.lng);
        paramMap.put("lat", rpcPoi.base_info.lat);
        paramMap.put("urbo", rpcPoi.base_info.city_id);
        paramMap.put("poi_id", rpcPoi.base_info.poi_id);
        // common_type 3 and operation_type 1 are fixed for every add; removeCommonAddress sends
        // the same common_type 3 when isCommonAddress is true.
        paramMap.put("common_type", 3);
        paramMap.put("operation_type",
                1);
        if (TextUtils.isEmpty(poiSelectParam.lang)) {
            paramMap.put("lang",
                    LocaleCodeHolder.getInstance().getCurrentLang());
        } else {
            paramMap.put("lang", poiSelectParam.lang);
        }
        RpcService.Callback<AddCollection> callback = new RpcService.Callback<AddCollection>() {
            @Override
            public void onSuccess(AddCollection data) {
                if (null != listener) {
                    listener.onSuccess(data);
                }
                if (null != data) {
                    PoiBaseLibTrack.trackNetWorkEvent("updateCommon",
                            true, data.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (null != listener) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("updateCommon",
                        false, -1, e);
            }
        };
        getService().addCommonAddress(paramMap, callback);
    }

    /**
     * 删除常用地址
     */
    @Override
    public void removeCommonAddress(PoiSelectParam poiSelectParam, boolean isCommonAddress, IHttpListener<HttpResultBase> listener) {
        Map<String, Object> paramMap = poiSelectParam.getParamMap(mContext);
        removeLocInfo(paramMap);
        // The common type is 3 for a common address; otherwise it is computed from poiSelectParam
        // by BizUtil.getCommonType.
        paramMap.put("common_type",
                isCommonAddress ? 3 : BizUtil.getCommonType(poiSelectParam));
        paramMap.put("primary_id", poiSelectParam.primaryId);
        if (TextUtils.isEmpty(poiSelectParam.lang)) {
            paramMap.put("lang",
                    LocaleCodeHolder.getInstance().getCurrentLang());
        } else {
            paramMap.put("lang", poiSelectParam.lang);
        }
        RpcService.Callback<HttpResultBase> callback = new RpcService.Callback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase data) {
                if (null != listener) {
                    listener.onSuccess(data);
                }
                if (null != data) {
                    PoiBaseLibTrack.trackNetWorkEvent("deleteCommon",
                            true, data.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (null != listener) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("deleteCommon",
                        false, -1, e);
            }
        };
        getService().removeCommonAddress(paramMap, callback);
    }

    /**
     * 删除常用地址
     */
    @Override
    public void removeBatchAddress(PoiSelectParam poiSelectParam, IHttpListener<HttpResultBase> listener) {
        Map<String, Object> paramMap = poiSelectParam.getParamMap(mContext);
        removeLocInfo(paramMap);
        // Batch removal reuses the removeCommonAddress endpoint and the "deleteCommon" tracking
        // name, and differs only by the fixed common_type 4.
        paramMap.put("common_type", 4);
        paramMap.put("primary_id", poiSelectParam.primaryId);
        if (TextUtils.isEmpty(poiSelectParam.lang)) {
            paramMap.put("lang",
                    LocaleCodeHolder.getInstance().getCurrentLang());
        } else {
            paramMap.put("lang", poiSelectParam.lang);
        }
        RpcService.Callback<HttpResultBase> callback = new RpcService.Callback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase data) {
                if (null != listener) {
                    listener.onSuccess(data);
                }
                if (null != data) {
                    PoiBaseLibTrack.trackNetWorkEvent("deleteCommon",
                            true, data.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (null != listener) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("deleteCommon",
                        false, -1, e);
            }
        };
        getService().removeCommonAddress(paramMap, callback);
    }

    @Override
    public void getReversePoiResult(ReverseGeoParam param,
            final IHttpListener<ReverseGeoResult> listener) {
        // Reverse geocoding keeps any user location keys from the param map, since removeLocInfo
        // is not applied here.
        Map<String, Object> paramMap = ReverseGeoParam.getParamMap(mContext, param);
        RpcService.Callback<ReverseGeoResult> callback = new RpcService.Callback<ReverseGeoResult>() {

            @Override
            public void onSuccess(ReverseGeoResult data) {
                if (null != listener) {
                    listener.onSuccess(data);
                }
                if (null != data) {
                    PoiBaseLibTrack.trackNetWorkEvent("reversegeo",
                            true, data.errno, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (null != listener) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("reversegeo",
                        false, -1, e);
            }
        };
        getService().getReversePoiResult(paramMap, callback);
    }

    @Override
    public void getHomeAndCompanyAddress(PoiSelectParam poiSelectParam,
            final IHttpListener<RpcRecSug> listener) {
        // Same request as getCommonAddress minus select_time, and its callback only forwards and
        // tracks, without storing home/company data or setting srctag.
        Map<String, Object> paramMap = poiSelectParam.getParamMap(mContext);
        removeLocInfo(paramMap);
        paramMap.put("place_type", poiSelectParam.placeType);
        paramMap.put("is_need_common", poiSelectParam.isNeedCommon);
        if (TextUtils.isEmpty(poiSelectParam.lang)) {
            paramMap.put("lang",
                    LocaleCodeHolder.getInstance().getCurrentLang());
        } else {
            paramMap.put("lang", poiSelectParam.lang);
        }

        RpcService.Callback<RpcRecSug> callback = new RpcService.Callback<RpcRecSug>() {

            @Override
            public void onSuccess(RpcRecSug data) {
                if (null != listener) {
                    listener.onSuccess(data);
                }
                if (null != data) {
                    PoiBaseLibTrack.trackNetWorkEvent(
                            "gethomeandcompany", true, data.errno,
                            null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (null != listener) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent(
                        "gethomeandcompany", false, -1, e);
            }
        };
        getService().getCommonAddress(paramMap, callback);
    }

    @Override
    public void getTextSearchListWithPost(AddressParam param, BodyInfo bodyInfo, IHttpListener<RpcRecSug> listener) {
        // Post variant of text search: is_res_polymerization is forced to 1, and the toolbar,
        // loading, start index, search type and filter keys are not sent. The extra payload
        // travels as bodyInfo.
        Map<String, Object> paramMap = AddressParam.getParamMap(mContext, param);
        if (param.city_id > -1) {
            paramMap.put("urbo", param.city_id);
        }
        paramMap.put("place_type", param.addressType);
        paramMap.put("query", param.query);
        paramMap.put("order_type", param.order_type);
        paramMap.put("assist", param.assist);
        paramMap.put("mansearch", param.mansearch);
        paramMap.put("is_no_cache", param.is_no_cache);
        paramMap.put("is_test", param.is_test);
        paramMap.put("channel", SystemUtil.getChannelId());
        paramMap.put("request_scene", param.entrance);
        paramMap.put("is_res_polymerization",
                1);
        paramMap.put("city_limit", param.cityLimit);
        if (!TextUtils.isEmpty(param.callerId) && (param.callerId.equals("dolphin") || param.callerId.equals("dolphin_destination_rec"))) {
            paramMap.put("need_distance", 1);
        }
        RpcService.Callback<RpcRecSug> callback = new RpcService.Callback<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug data) {
                if (data != null) {
                    PoiBaseLibTrack.trackNetWorkEvent("textsearch",
                            true, data.errno, null);
                    BizUtil.insertCountryInfoToRecSugPoi(data.countryId, data.countryCode, data.lang,
                            data.rec_list, data.rec_poi_list, data.result);
                    // As with the GET search, this response overwrites the shared history-support
                    // flag before the listener runs.
                    PoiBaseLibCommonUtil.setSupportSendHistory(mContext, data.isSupportHistory == 1);
                }
                if (null != listener) {
                    listener.onSuccess(data);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (null != listener) {
                    listener.onFail(e);
                }
                PoiBaseLibTrack.trackNetWorkEvent("textsearch",
                        false, -1, e);
            }
        };
        getService().textsearchWithPost(paramMap, bodyInfo, callback);
    }

    /**
     * Removes the two user location keys in place; a null map is ignored, and absent keys are
     * no-ops.
     */
    private void removeLocInfo(Map<String, Object> paramMap) {
        if (paramMap == null) {
            return;
        }
        paramMap.remove("user_loc_lat");
        paramMap.remove("user_loc_lng");
    }

    @Override
    public void batchUpdateHcInfo(BatchUpdateParam param, IHttpListener<HttpResultBase> listener) {
        // A null param returns silently without calling the listener; this request is never
        // tracked.
        if (null == param) {
            return;
        }
        RpcService.Callback<HttpResultBase> callback = new RpcService.Callback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase data) {
                if (null != listener) {
                    listener.onSuccess(data);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (null != listener) {
                    listener.onFail(e);
                }
            }
        };
        Map<String, Object> paramMap = param.getParamMap(mContext);
        // lang is filled from param.lang only when the map has no value for it, so a value already
        // produced by getParamMap wins.
        if (paramMap.get("lang") == null) {
            paramMap.put("lang", param.lang);
        }
        getService().batchUpdateHcInfo(paramMap, param.getBodyMap(), callback);
    }

    /**
     * Marks the home and company POIs with fixed srctag values, skipping either one when it or its
     * base_info is null; it mutates the response object in place before listeners see it.
     */
    private void updateHomeCompanySrcTag(RpcRecSug data) {
        if (data.home_poi != null && data.home_poi.base_info != null) {
            data.home_poi.base_info.srctag = HOME;
        }
        if (data.company_poi != null && data.company_poi.base_info != null) {
            data.company_poi.base_info.srctag = COMPANY;
        }
    }

    /**
     * 获取家和公司地址（常用地址请求）
     */
    @Override
    public void getCommonAddressNetwork(PoiSelectParam poiSelectParam, IHttpListener<RpcRecSug> listener) {
        // Pure delegation: identical to calling getHomeAndCompanyAddress, so it gets no local
        // storage and no srctag tagging.
        getHomeAndCompanyAddress(poiSelectParam, listener);
    }
}
