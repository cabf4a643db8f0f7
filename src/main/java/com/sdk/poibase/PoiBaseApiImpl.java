/*
 * Implements the POI client API on top of two RPC service proxies, both built once from the same
 * "poi" backend URL and shared through one lazily created process-wide instance. Most request
 * methods build a parameter map with AddressParam.toParamMap or the param object's own
 * getParamMap, add endpoint-specific keys, and pass it to PoiRpcApi with an anonymous callback. On
 * success that callback may refresh shared state (PoiContextCache, HomeCompanyManager, the
 * AddressStore history flag, PoiLocalDataManager) before forwarding the result, and it reports the
 * outcome to EventReporter. The IPoiBaseApi methods near the end either adapt IHttpListener or
 * ResultCallback listeners onto those request methods or call PoiRpcApi directly.
 */
package com.sdk.poibase;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.util.SystemUtil;
import com.quavinex.blackhorse.data.http.BackendHost;
import com.sdk.poibase.data.storage.PoiLocalDataManager;
import com.sdk.poibase.homecompany.HomeCompanyManager;
import com.sdk.poibase.homecompany.param.BatchUpdateParam;
import com.sdk.poibase.model.HttpResponseCallback;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.ResultCallback;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.api.RpcApi;
import com.sdk.poibase.model.dropoff.DropOffPointInfo;
import com.sdk.poibase.model.dropoff.DropOffPointParam;
import com.sdk.poibase.model.endpoint.EndPointInfo;
import com.sdk.poibase.model.endpoint.EndPointParam;
import com.sdk.poibase.model.parkline.ParkLineInfo;
import com.sdk.poibase.model.parkline.ParkLineParam;
import com.sdk.poibase.model.poi.PoiInfoParam;
import com.sdk.poibase.model.poi.ReverseStationsInfo;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.reversegeo.ReverseGeoParam;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;
import com.sdk.poibase.util.AddressStore;
import com.sdk.poibase.util.AddressUtil;
import com.sdk.poibase.util.EventReporter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

class PoiBaseApiImpl extends BaseModel implements PoiApi, IPoiBaseApi {


    /**
     * Proxy used by every request method here. It is created in the constructor and never
     * replaced, so it keeps the URL resolved at construction.
     */
    private PoiRpcApi poiRpcApi;
    private RpcApi modelRpcApi;
    /**
     * Context stored by the constructor. Every parameter map is built with it, and it is the key
     * for reading and writing the AddressStore history flag.
     */
    private Context context;
    /**
     * Singleton slot. Once it is set, later getInstance calls return this object whatever context
     * or global value they pass.
     */
    private static PoiBaseApiImpl instance;

    /**
     * Private, so instances come only from getInstance. BackendHost.url("poi") is read once here,
     * so later changes to the host do not reach the existing proxies.
     */
    private PoiBaseApiImpl(Context context) {
        super(context);
        this.context = context;
        String url = BackendHost.url("poi");
        poiRpcApi = getService(PoiRpcApi.class, url);
       modelRpcApi= getService(RpcApi.class,url);
    }

    /**
     * Uses double-checked creation. The unlocked null test skips the lock once the instance
     * exists, and the second test inside the lock stops two threads that both passed the first
     * test from each building an instance.
     */
    public static PoiBaseApiImpl getInstance(Context context, boolean global) {
        if (instance == null) {
            synchronized (PoiBaseApiImpl.class) {
                if (instance == null) {
                    instance = new PoiBaseApiImpl(context);
                }
            }
        }
        return instance;
    }

    //获取反查停车点
    @Override
    public void getReverseStations(PoiInfoParam poiInfoParam, String url, final HttpResponseCallback<ReverseStationsInfo> callback) {

      // Callback adapter for the stations request. It does not report a success event, only
      // failures.
      com.didichuxing.foundation.rpc.RpcService.Callback<ReverseStationsInfo> rpcCallback=new com.didichuxing.foundation.rpc.RpcService.Callback<ReverseStationsInfo>() {
          @Override
          public void onSuccess(ReverseStationsInfo object) {
              handleSuccess(object);
          }

          public void handleSuccess(ReverseStationsInfo reverseStationsInfo) {
              // Station data is written to PoiContextCache before the caller is notified, so code
              // inside the caller's onSuccess already sees the new cache. A null body skips
              // caching but is still forwarded as null.
              if (reverseStationsInfo != null) {
                  PoiContextCache.cacheStations(reverseStationsInfo.countryId, reverseStationsInfo.countryCode,
                          reverseStationsInfo.result, reverseStationsInfo.recStartPoints, reverseStationsInfo.recDestination);
              }
              if (callback != null) {
                  callback.onSuccess(reverseStationsInfo);
              }
          }

          @Override
          public void onFailure(IOException e) {
              if (callback != null) {
                  callback.onFailure(e);
              }
              // Failures are reported under "poiinfo" with errno -1 after the caller's onFailure
              // has run.
              EventReporter.reportRequest("poiinfo", false, -1, e);
          }
      };

        // The request body comes from the param and context. The url argument is used only to
        // build the header map.
        Map<String, Object> requestParams = poiInfoParam.getParamMap(context);
         Map<String, String> headers = poiInfoParam.getHeaderMap(url);
         poiRpcApi.getPoiInfo(requestParams, headers, rpcCallback);

    }

    /**
     * 获取推荐地址
     */
    @Override
    public void getRecommend(final AddressParam param, final HttpResponseCallback<RpcRecSug> callback) {
        // Fills in the stored current address when the caller gave none. This writes into the
        // caller's param object, so the value persists after the call.
        if (param.currentAddress == null) {
            param.currentAddress = AddressStore.getCurrentAddress(context);
        }

        // toParamMap builds the base map. The puts below add to it and replace any entry with the
        // same key that it already set.
        Map<String, Object> paramMap = AddressParam.toParamMap(context, param);
        paramMap.put("urbo", param.city_id);
        paramMap.put("place_type", param.addressType);

        // passenger_id is sent only when the user-info callback exists and returns a non-empty id.
        // Otherwise the key is left out.
        if (param.getUserInfoCallback != null) {
            String passenger = param.getUserInfoCallback.getPassengerId();
            if (!TextUtils.isEmpty(passenger)) {
                paramMap.put("passenger_id", passenger);
            }
        }

        paramMap.put("departure_time", param.departure_time);
        paramMap.put("channel", SystemUtil.getChannelId());
        paramMap.put("call_from", param.callFrom);
        paramMap.put("request_scene", param.entrance);


        // Success handling here does more than in the other requests. It can merge the list with
        // local POIs and trigger a local sync.
        final com.didichuxing.foundation.rpc.RpcService.Callback rpcCallback = new com.didichuxing.foundation.rpc.RpcService.Callback<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug object) {
                handleSuccess(object);
            }

            public void handleSuccess(RpcRecSug suggestion) {

                // For a non-null response this block caches country and language data with the
                // lists, reports success with the server's errno, stores the server's history
                // flag, and updates home/company data under AddressUtil.getCacheKey(param).
                if (suggestion != null) {

                    PoiContextCache.cache(suggestion.countryId, suggestion.countryCode, suggestion.lang,
                            suggestion.rec_poi_list, suggestion.result);
                    EventReporter.reportRequest("recommend", true, suggestion.errno, null);

                    //记录是否支持历史记录
                    AddressStore.setSupportHistory(context, suggestion.isSupportHistory == 1);
                    HomeCompanyManager.getInstance(context).updateHomeCompany(suggestion,
                            AddressUtil.getCacheKey(param));

                }
                // Chooses between forwarding and merging. A null response, or a history flag that
                // reads back true from AddressStore, is forwarded as it is. Otherwise the
                // recommended list is first merged with local POIs. For example, isSupportHistory
                // == 0 stores false, so the else branch runs.
                if (suggestion == null || AddressStore.isSupportHistory(context)) {
                    if (callback != null) {
                        callback.onSuccess(suggestion);
                    }
                    // The local POI sync runs only for a non-null response whose errno is 0, and
                    // only after the caller has been notified.
                    if (suggestion != null && suggestion.errno == 0) {
                        PoiLocalDataManager.getInstance().syncPoiListForAddress(param, AddressStore.isSupportHistory(context));
                    }
                } else {
                    // The merged list replaces rec_poi_list on the response object itself before
                    // forwarding. The caller therefore never sees the server's own list in this
                    // branch, and is notified only when the merge calls back.
                    PoiLocalDataManager.getInstance().composeRecListWithLocal(suggestion.rec_poi_list, suggestion.city_id, param.addressType, param.getUid(), new PoiLocalDataManager.PoiListCallback() {
                        @Override
                        public void onPoiListResult(ArrayList<RpcPoi> poiArrayList) {
                            suggestion.rec_poi_list = poiArrayList;
                            if (callback != null) {
                                callback.onSuccess(suggestion);
                            }
                            if (suggestion != null && suggestion.errno == 0) {
                                PoiLocalDataManager.getInstance().syncPoiListForAddress(param, AddressStore.isSupportHistory(context));
                            }
                        }
                    });
                }

            }

            @Override
            public void onFailure(IOException exception) {
                if (callback != null) {
                    callback.onFailure(exception);
                }
                // A failure skips all caching and the history flag, so the values from the last
                // successful response stay in place.
                EventReporter.reportRequest("recommend", false, -1, exception);
            }
        };

        // This request carries headers from the param. textSearch and geocode send none.
        Map<String, String> headers = param.getHeaderMap();
        poiRpcApi.getRecommend(paramMap, headers, rpcCallback);
    }

    /**
     * 搜索地址
     */
    @Override
    public void searchText(final AddressParam param, final HttpResponseCallback<RpcRecSug> callback) {
        // Same current-address default as getRecommend, and it also mutates the caller's param.
        if (param.currentAddress == null) {
            param.currentAddress = AddressStore.getCurrentAddress(context);
        }

        Map<String, Object> paramMap = AddressParam.toParamMap(context, param);
        // urbo is added only when city_id is 0 or more. A negative value such as -1 adds nothing
        // here, leaving whatever toParamMap put under that key.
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

        // need_distance is set only when callerId is exactly "dolphin". The isEmpty test keeps a
        // null callerId from reaching equals.
        if (!TextUtils.isEmpty(param.callerId) && param.callerId.equals("dolphin")) {
            paramMap.put("need_distance", 1);
        }

        final com.didichuxing.foundation.rpc.RpcService.Callback rpcCallback = new com.didichuxing.foundation.rpc.RpcService.Callback<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug object) {
                handleSuccess(object);
            }

            // Caches the context and stores the history flag like getRecommend, but forwards the
            // response unchanged. There is no local merge, home/company update or local sync.
            public void handleSuccess(RpcRecSug suggestion) {
                if (suggestion != null) {
                    PoiContextCache.cache(suggestion.countryId, suggestion.countryCode,
                            suggestion.lang, suggestion.rec_poi_list, suggestion.result);
                    EventReporter.reportRequest("textsearch", true, suggestion.errno, null);

                    //记录是否支持历史记录
                    AddressStore.setSupportHistory(context, suggestion.isSupportHistory == 1);
                }
                if (callback != null) {
                    callback.onSuccess(suggestion);
                }
            }

            @Override
            public void onFailure(IOException exception) {
                if (callback != null) {
                    callback.onFailure(exception);
                }
                EventReporter.reportRequest("textsearch", false, -1, exception);
            }
        };
        poiRpcApi.textSearch(paramMap, rpcCallback);
    }

    /**
     * 根据poi信息获取地址结果
     */
    @Override
    public void geocode(AddressParam param, RpcPoi fill, final HttpResponseCallback<RpcRecSug> callback) {
        // currentAddress is cleared before toParamMap runs, so it sees none. The caller's param
        // keeps the null afterwards.
        param.currentAddress = null;

        Map<String, Object> paramMap = AddressParam.toParamMap(context, param);

        // POI identity keys are added only when fill has base_info. fill itself must be non-null,
        // or this line throws a NullPointerException.
        if (fill.base_info != null) {
            paramMap.put("poi_id", fill.base_info.poi_id);
            paramMap.put("displayname", fill.base_info.displayname);
            paramMap.put("address", fill.base_info.address);
        }
        final com.didichuxing.foundation.rpc.RpcService.Callback rpcCallback = new com.didichuxing.foundation.rpc.RpcService.Callback<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug object) {
                handleSuccess(object);
            }

            // Caches the country, language and lists like the other searches, but leaves the
            // history flag untouched.
            public void handleSuccess(RpcRecSug suggestion) {
                if (suggestion != null) {
                    PoiContextCache.cache(suggestion.countryId, suggestion.countryCode,
                            suggestion.lang, suggestion.rec_poi_list, suggestion.result);
                    EventReporter.reportRequest("geocode", true, suggestion.errno, null);
                }

                if (callback != null) {
                    callback.onSuccess(suggestion);
                }
            }

            @Override
            public void onFailure(IOException exception) {
                if (callback != null) {
                    callback.onFailure(exception);
                }
                EventReporter.reportRequest("geocode", false, -1, exception);
            }
        };
        poiRpcApi.geocode(paramMap, rpcCallback);
    }

    @Override
    public void sendHistory(AddressParam histroyParams, RpcPoiBaseInfo targetPoi, final HttpResponseCallback<HttpResultBase> callback) {
        // Returns before building anything when AddressStore says history is unsupported. In that
        // case the callback is never called, so a caller waiting on it gets no result.
        if (!AddressStore.isSupportHistory(context)) {
            PoiBaseLog.info("PoiBaseApiImpl","sendHistory isSupportSendHistory  return");
            return;
        }
        // currentAddress is cleared before toParamMap, the same as in geocode.
        histroyParams.currentAddress = null;
        Map<String, Object> paramMap = AddressParam.toParamMap(context, histroyParams);

        // urbo comes from targetPoi's city, not from the param.
        paramMap.put("urbo", targetPoi.city_id);
        // The from_* keys are read from histroyParams.targetAddress, which must be non-null. An
        // empty displayname, address or poi_id is left out rather than sent as an empty value.
        if (!TextUtils.isEmpty(histroyParams.targetAddress.displayname)) {
            paramMap.put("from_displayname", histroyParams.targetAddress.displayname);
        }
        if (!TextUtils.isEmpty(histroyParams.targetAddress.address)) {
            paramMap.put("from_address", histroyParams.targetAddress.address);
        }

        // The to_* keys are put unconditionally, so null fields on targetPoi are put into the map
        // as null values.
        paramMap.put("to_displayname", targetPoi.displayname);
        paramMap.put("to_address", targetPoi.address);
        paramMap.put("to_lat", targetPoi.lat);
        paramMap.put("to_lng", targetPoi.lng);

        if (histroyParams.getUserInfoCallback != null) {
            String passenger = histroyParams.getUserInfoCallback.getPassengerId();
            if (!TextUtils.isEmpty(passenger)) {
                paramMap.put("passenger_id", passenger);
            }
        }

        paramMap.put("if_version", 1);

        if (!TextUtils.isEmpty(histroyParams.targetAddress.poi_id)) {
            paramMap.put("from_poiid", histroyParams.targetAddress.poi_id);
        }
        paramMap.put("to_poiid", targetPoi.poi_id);

        paramMap.put("order_type", histroyParams.order_type);
        // input_time carries the param's departure_time value.
        paramMap.put("input_time", histroyParams.departure_time);

        paramMap.put("srctag", targetPoi.srctag);

        final com.didichuxing.foundation.rpc.RpcService.Callback rpcCallback = new com.didichuxing.foundation.rpc.RpcService.Callback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase object) {
                handleSuccess(object);
            }

            // The caller is notified before the success event is reported. A null response is
            // still forwarded but produces no report.
            public void handleSuccess(HttpResultBase httpResponse) {
                if (callback != null) {
                    callback.onSuccess(httpResponse);
                }
                if (httpResponse != null) {
                    EventReporter.reportRequest("sendaddresshistory", true,
                            httpResponse.errno, null);
                }
            }

            @Override
            public void onFailure(IOException exception) {
                if (callback != null) {
                    callback.onFailure(exception);
                }
                EventReporter.reportRequest("sendaddresshistory", false, -1, exception);
            }
        };

        poiRpcApi.sendHistory(paramMap, rpcCallback);

    }

    @Override
    public void recordClickPoi(AddressParam param, RpcPoiBaseInfo poi, final HttpResponseCallback<HttpResultBase> callback) {
        // A null param or poi, or unsupported history, returns silently without calling the
        // callback.
        if (param == null || poi == null || !AddressStore.isSupportHistory(context)) {
            PoiBaseLog.info("PoiBaseApiImpl", "recordClickPoi2 isSupportSendHistory  return");
            return;
        }

        // Clearing currentAddress changes the caller's param, as in sendHistory.
        param.currentAddress = null;
        Map<String, Object> paramMap = AddressParam.toParamMap(context, param);
        paramMap.put("place_type", param.addressType);
        paramMap.put("poi_displayname", poi.displayname);
        paramMap.put("poi_address", poi.address);
        paramMap.put("poi_id", poi.poi_id);
        paramMap.put("poi_lng", poi.lng);
        paramMap.put("poi_lat", poi.lat);
        paramMap.put("poi_urbo", poi.city_id);
        // click_time is the device's wall-clock milliseconds taken when this method builds the
        // map.
        paramMap.put("click_time", System.currentTimeMillis());
        paramMap.put("srctag", poi.srctag);

        if (param.getUserInfoCallback != null) {
            String passenger = param.getUserInfoCallback.getPassengerId();
            if (!TextUtils.isEmpty(passenger)) {
                paramMap.put("passenger_id", passenger);
            }
        }

        final com.didichuxing.foundation.rpc.RpcService.Callback rpcCallback = new com.didichuxing.foundation.rpc.RpcService.Callback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase object) {
                handleSuccess(object);
            }

            public void handleSuccess(HttpResultBase httpResponse) {
                if (callback != null) {
                    callback.onSuccess(httpResponse);
                }
                if (httpResponse != null) {
                    EventReporter.reportRequest("recordclickpoi", true, httpResponse.errno, null);
                }
            }

            @Override
            public void onFailure(IOException exception) {
                if (callback != null) {
                    callback.onFailure(exception);
                }
                EventReporter.reportRequest("recordclickpoi", false, -1, exception);
            }
        };

        poiRpcApi.recordClickPoi(paramMap, rpcCallback);

    }

    @Override
    public void getHomeAndCompany(AddressParam addressParam, final HttpResponseCallback<RpcRecSug> callback) {
        addressParam.currentAddress = null;
        Map<String, Object> map = AddressParam.toParamMap(context, addressParam);
        // place_type is fixed at 8 whatever addressType the param holds, and select_time is taken
        // from the param.
        map.put("place_type", 8);
        map.put("select_time", addressParam.selectTime);

        final com.didichuxing.foundation.rpc.RpcService.Callback rpcCallback = new com.didichuxing.foundation.rpc.RpcService.Callback<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug object) {
                handleSuccess(object);
            }

            // The home/company cache is updated before the caller is notified, keyed by the same
            // param that built the request.
            public void handleSuccess(RpcRecSug response) {
                if (response != null) {
                    HomeCompanyManager.getInstance(context).
                            updateHomeCompany(response, AddressUtil.getCacheKey(addressParam));
                }
                if (callback != null) {
                    callback.onSuccess(response);
                }
                if (response != null) {
                    EventReporter.reportRequest("gethomeandcompany",
                            true, response.errno, null);
                }
            }

            @Override
            public void onFailure(IOException exception) {
                if (callback != null) {
                    callback.onFailure(exception);
                }
                EventReporter.reportRequest("gethomeandcompany", false, -1, exception);
            }
        };

        poiRpcApi.getHomeAndCompany(map, rpcCallback);
    }

    @Override
    public void reverseGeo(ReverseGeoParam param, final HttpResponseCallback<ReverseGeoResult> callback) {
        // The map comes only from ReverseGeoParam.toParamMap. No keys are added and no cache is
        // touched.
        Map<String, Object> paramMap = ReverseGeoParam.toParamMap(context, param);
        final com.didichuxing.foundation.rpc.RpcService.Callback rpcCallback = new com.didichuxing.foundation.rpc.RpcService.Callback<ReverseGeoResult>() {
            @Override
            public void onSuccess(ReverseGeoResult object) {
                handleSuccess(object);
            }

            // The caller is notified first, and only a non-null result is reported as a success.
            public void handleSuccess(ReverseGeoResult response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
                if (response != null) {
                    EventReporter.reportRequest("reversegeo",
                            true, response.errno, null);
                }
            }

            @Override
            public void onFailure(IOException exception) {
                if (callback != null) {
                    callback.onFailure(exception);
                }
                EventReporter.reportRequest("reversegeo", false, -1, exception);
            }
        };
        poiRpcApi.reverseGeo(paramMap, rpcCallback);
    }

    @Override
    public void getEndPoint(EndPointParam endPointParam, final HttpResponseCallback<EndPointInfo> callback) {
        // The callback is built before the request so it can be passed in one call. Both the
        // parameters and the headers come from endPointParam.
        final com.didichuxing.foundation.rpc.RpcService.Callback rpcCallback = new com.didichuxing.foundation.rpc.RpcService.Callback<EndPointInfo>() {
            @Override
            public void onSuccess(EndPointInfo object) {
                handleSuccess(object);
            }

            public void handleSuccess(EndPointInfo response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
                if (response != null) {
                    EventReporter.reportRequest("getendpoint",
                            true, response.errno, null);
                }
            }

            @Override
            public void onFailure(IOException exception) {
                if (callback != null) {
                    callback.onFailure(exception);
                }
                EventReporter.reportRequest("getendpoint", false, -1, exception);
            }
        };

        poiRpcApi.getEndPoint(endPointParam.getParamMap(context), endPointParam.getHeaderMap(), rpcCallback);
    }

    @Override
    public void getDropOffPoint(DropOffPointParam dropOffPointParam, final HttpResponseCallback<DropOffPointInfo> callback) {
        // currentAddress is cleared on the param before getParamMap is called below.
        dropOffPointParam.currentAddress = null;
        final com.didichuxing.foundation.rpc.RpcService.Callback rpcCallback = new com.didichuxing.foundation.rpc.RpcService.Callback<DropOffPointInfo>() {

            @Override
            public void onSuccess(DropOffPointInfo object) {
                handleSuccess(object);
            }

            public void handleSuccess(DropOffPointInfo dropOffPointInfo) {
                if (callback != null) {
                    callback.onSuccess(dropOffPointInfo);
                }
                if (dropOffPointInfo != null) {
                    EventReporter.reportRequest("getdropoffinfo",
                            true, dropOffPointInfo.errno, null);
                }
            }

            @Override
            public void onFailure(IOException exception) {
                if (callback != null) {
                    callback.onFailure(exception);
                }
                EventReporter.reportRequest("getdropoffinfo", false, -1, exception);
            }
        };

        poiRpcApi.getDropOffPoint(dropOffPointParam.getParamMap(context), dropOffPointParam.getHeaderMap(), rpcCallback);
    }

    @Override
    public void batchUpdate(BatchUpdateParam requestParam, final HttpResponseCallback<HttpResultBase> callback) {
        // A null param returns without calling the callback.
        if (requestParam == null) {
            return;
        }

        final com.didichuxing.foundation.rpc.RpcService.Callback rpcCallback = new com.didichuxing.foundation.rpc.RpcService.Callback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase object) {
                handleSuccess(object);
            }

            // This callback makes no EventReporter calls on either path.
            public void handleSuccess(HttpResultBase response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(IOException exception) {
                if (callback != null) {
                    callback.onFailure(exception);
                }
            }
        };


        Map<String, Object> map = requestParam.getParamMap(context);
        //检查lang是否传递过来，如果没有传，就设为参数中的值。
        Object lang = map.get("lang");
        // A non-null lang already in the map wins, and requestParam.lang fills in only when the
        // entry is missing or null. For example, a map without lang and requestParam.lang "en"
        // sends lang = "en".
        if (lang == null){
            map.put("lang",requestParam.lang);
        }
        poiRpcApi.batchUpdate(map,requestParam.getHeaderMap(),rpcCallback);

    }


    /**
     * The instance that {@link PoiBaseApiFactory} hands out as an {@link IPoiBaseApi}.
     */
    public static PoiBaseApiImpl getPoiBaseApiImplInstance(Context context, boolean global) {
        // Returns the same singleton as getInstance.
        return getInstance(context, global);
    }

    /**
     * ResultCallback form. It reuses the HttpResponseCallback version, so the station caching and
     * failure reporting happen once, and it maps onFailure to onFail.
     */
    @Override
    public void getReverseStations(PoiInfoParam poiInfoParam, String url, final ResultCallback<ReverseStationsInfo> callback) {
        getReverseStations(poiInfoParam, url, new HttpResponseCallback<ReverseStationsInfo>() {
            @Override
            public void onSuccess(ReverseStationsInfo result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onFail(e);
                }
            }
        });
    }

    @Override
    public void recordClickPoi(AddressParam param, RpcPoiBaseInfo poi, IHttpListener<HttpResultBase> listener) {
        // Wraps the listener and delegates, so the null and history-flag early returns apply. In
        // those cases the listener is not called.
        recordClickPoi(param, poi, toCallback(listener));
    }

    @Override
    public void sendHistory(AddressParam param, RpcPoiBaseInfo poi, IHttpListener<HttpResultBase> listener) {
        // Delegates to sendHistory, so an unsupported history flag means the listener never hears
        // back.
        sendHistory(param, poi, toCallback(listener));
    }

    @Override
    public void getReversePoiResult(ReverseGeoParam param, IHttpListener<ReverseGeoResult> listener) {
        // Listener form of reverseGeo, with the same reporting.
        reverseGeo(param, toCallback(listener));
    }

    /**
     * 获取停车点划线
     */
    @Override
    public void getParkLine(ParkLineParam param, final IHttpListener<ParkLineInfo> listener) {
        // A null param returns silently. On success the result goes straight to the listener with
        // no caching or success report. Only failures are reported, under "parkline".
        if (param == null) {
            return;
        }
        poiRpcApi.getParkLine(param.getParamMap(context), new com.didichuxing.foundation.rpc.RpcService.Callback<ParkLineInfo>() {
            @Override
            public void onSuccess(ParkLineInfo parkLineInfo) {
                if (listener != null) {
                    listener.onSuccess(parkLineInfo);
                }
            }

            @Override
            public void onFailure(IOException exception) {
                if (listener != null) {
                    listener.onFail(exception);
                }
                EventReporter.reportRequest("parkline", false, -1, exception);
            }
        });
    }

    /**
     * 获取家和公司地址
     */
    @Override
    public void getCommonAddressNetwork(PoiSelectParam param, final IHttpListener<RpcRecSug> listener) {
        if (param == null) {
            return;
        }
        // Calls the same home-and-company endpoint as getHomeAndCompany, but with a PoiSelectParam
        // map and without headers. It does not update HomeCompanyManager or report success.
        poiRpcApi.getHomeAndCompany(param.getParamMap(context), new com.didichuxing.foundation.rpc.RpcService.Callback<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug response) {
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onFailure(IOException exception) {
                if (listener != null) {
                    listener.onFail(exception);
                }
                EventReporter.reportRequest("gethomeandcompany", false, -1, exception);
            }
        });
    }

    @Override
    public void batchUpdateHcInfo(BatchUpdateParam param, IHttpListener<HttpResultBase> listener) {
        // Delegates to batchUpdate, so the lang default and the silent return on a null param
        // apply here too.
        batchUpdate(param, toCallback(listener));
    }

    /**
     * A null listener is accepted, and the adapter then drops both outcomes. Each call creates a
     * new adapter object.
     */
    private static <T> HttpResponseCallback<T> toCallback(final IHttpListener<T> listener) {
        return new HttpResponseCallback<T>() {
            @Override
            public void onSuccess(T result) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (listener != null) {
                    listener.onFail(e);
                }
            }
        };
    }
}
