/*
 * Builds the request parameter maps for the key-report network calls: report history and counts,
 * report submission and update, config fetch, event detail, voting and verification, and reverse
 * geocoding. Each builder fills a fresh HashMap from input objects such as FixInfo, RealTimeInfo,
 * ReportItem or MapParameter. Several builders finish with putNewFourDepartmentAcckey, which
 * overwrites any earlier productid and acckey entries, so that call has to come last. Report type
 * selection walks the nested parallel-list tree and may add extra keys as a side effect. The
 * getRpcService methods wrap generated RpcService instances in a dynamic proxy whose handler
 * forwards each call to the real service.
 */
package com.didi.sdk.keyreport;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.keyreport.apolloparameter.ItemShowInfo;
import com.didi.sdk.keyreport.history.ReportHistoryParameter;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.tools.LogUtils;
import com.didi.sdk.keyreport.tools.RpcServiceEventVote;
import com.didi.sdk.keyreport.tools.RpcServiceFetchConfig;
import com.didi.sdk.keyreport.tools.RpcServiceReport;
import com.didi.sdk.keyreport.ui.MapParameter;
import com.didi.sdk.keyreport.unity.ReportItem;
import com.didi.sdk.keyreport.unity.ReverseParam;
import com.didi.sdk.keyreport.unity.VerificationEventParam;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.google.gson.Gson;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkParameter {

    /**
     * Picks one of two request shapes depending on CommonUtil.isNewAPiVersion. The new shape adds
     * phone, platform, version and user id, then merges the extendValue JSON. The old shape asks
     * for at most 50 records by order id with infotype 2. Both branches end by fixing productid
     * and acckey.
     */
    public static HashMap<String, Object> getReportHistoryParameter(ReportHistoryParameter mReportparameter) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("op", "getreportinfo");
        params.put("imei", mReportparameter.imei);
        if (CommonUtil.isNewAPiVersion(mReportparameter)) {
            params.put("phone", mReportparameter.phoneNum);
            params.put("platform", "1");
            params.put("app_version", mReportparameter.appVersion);
            params.put("user_id", mReportparameter.userId);
            // The extendValue keys are merged before putNewFourDepartmentAcckey runs, so any
            // productid or acckey supplied there is overwritten.
            params = addParametersFromExtendvalue(params, mReportparameter.extendValue);
            putNewFourDepartmentAcckey(params);
        } else {
            params.put("maxnum", 50);
            params.put("orderid", mReportparameter.orderId);
            params.put("infotype", 2);
            putNewFourDepartmentAcckey(params);
        }
        return params;
    }

    /**
     * Expects JSON shaped like {"parameters":{...}} and copies each inner entry into params as a
     * string. For example, {"parameters":{"city":"1"}} adds city="1". The same map is mutated and
     * returned. Empty or null input returns params unchanged. Malformed JSON, or a missing
     * "parameters" object, logs the stack trace and returns params with whatever keys were copied
     * before the failure.
     */
    public static HashMap<String, Object> addParametersFromExtendvalue(HashMap params, String extendvalue) {
        if (TextUtils.isEmpty(extendvalue)) {
            return params;
        }
        try {
            JSONObject JsonParameters = new JSONObject(extendvalue).getJSONObject("parameters");
            Iterator<String> iterator = JsonParameters.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = JsonParameters.getString(key);
                params.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Counts history records for one order. It uses the same orderid, imei and infotype keys as
     * the old-API history request.
     */
    public static HashMap<String, Object> getReportHistoryCountParameter(
            ReportHistoryParameter mReportparameter) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("op", "getreportnumber");
        params.put("orderid", mReportparameter.orderId);
        params.put("imei", mReportparameter.imei);
        params.put("infotype", 2);
        putNewFourDepartmentAcckey(params);
        return params;
    }

    /**
     * Builds the update request for an existing report id. Coordinates come from the MapParameter
     * the user confirmed, not from the device fix. locationx carries longitude and locationy
     * carries latitude.
     */
    public static HashMap<String, Object> getUpdateParameter(Context ctx, ReportItem reportItem,
                                                             String reportId, String imei,
                                                             String description,
                                                             MapParameter mapParameter) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("op", "didiappupdate");
        params.put("srcid", "1");
        params.put("imei", imei);
        params.put("description", description);
        // The address is left out when empty or when it is the literal text "null". poiname below
        // is sent without that filter.
        if (!TextUtils.isEmpty(mapParameter.address) && !"null".equals(mapParameter.address)) {
            params.put("address", mapParameter.address);
        }
        params.put("poiname", mapParameter.addressAmend);
        params.put("locationx", mapParameter.longitude);
        params.put("locationy", mapParameter.latitude);
        params.put("reportid", reportId);
        LogUtils.e("KeyReportLog", "address:%s, latitude:%s, longitude:%s",
                mapParameter.address, mapParameter.latitude, mapParameter.longitude);
        String reportTypeKey = "reporttype";
        // reporttype is set to the top-level type first, so the following call can replace it with
        // a selected sub-type.
        params.put(reportTypeKey, reportItem.showInfo.report_type);
        checkToReplaceWithSubTypeAndAddSpecialParameter(reportTypeKey, reportItem, params);
        putNewFourDepartmentAcckey(params);
        return params;
    }

    /**
     * Reads the experiment group from the Apollo toggle for the driver or passenger side. Falls
     * back to "empty" when the toggle is absent, not allowed, has no experiment, or lacks a
     * group_name param.
     */
    private static String getGroupName(boolean isDriver) {
        IToggle switchs;
        if (isDriver) {
            switchs = Apollo.getToggle("one_key_driver_512_version_Android");
        } else {
            switchs = Apollo.getToggle("onekey_report_520_version_Android");
        }
        String group_name = "empty";
        if (switchs != null && switchs.allow()) {
            IExperiment exp = switchs.getExperiment();
            if (exp != null) {
                group_name = exp.getParam("group_name", "empty");
            }
        }
        return group_name;
    }

    /**
     * Collects city, entrance page, product, user type, acc key, order state, version and
     * experiment group for fetching the report configuration.
     */
    public static HashMap getFetchConfigParameter(FixInfo fixInfo, RealTimeInfo realTimeInfo) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("city_id", realTimeInfo.getCityCode());
        params.put("entrance_id", realTimeInfo.getCurrentPageId());
        params.put("platform", 2);
        params.put("requester_type", fixInfo.getRequesterType());
        params.put("product_id", fixInfo.getProductid());
        params.put("productid", fixInfo.getProductid());
        // usertype is 1 for a driver client or when sub user type is "1", and 2 otherwise.
        if (CommonUtil.isDriverClient(fixInfo)) {
            params.put("usertype", 1);
        } else if ("1".equals(fixInfo.getSubUserType())) {
            params.put("usertype", 1);
        } else {
            params.put("usertype", 2);
        }
        String acckey = fixInfo.getAccKey();
        // When no acc key is supplied it is derived from the product id. A non-numeric product id
        // makes Integer.valueOf throw NumberFormatException here.
        if (TextUtils.isEmpty(acckey)) {
            acckey = CommonUtil.bizIdToAcckey(Integer.valueOf(fixInfo.getProductid()));
        }
        params.put("acckey", acckey);
        params.put("acc_key", acckey);
        String orderStatus = realTimeInfo.getOrderStatus();
        // An empty order status is sent as "0" rather than left out.
        if (TextUtils.isEmpty(orderStatus)) {
            params.put("order_status", "0");
        } else {
            params.put("order_status", orderStatus);
        }

        if (!TextUtils.isEmpty(realTimeInfo.getOrderType())) {
            params.put("order_type", realTimeInfo.getOrderType());
        }
        if (!TextUtils.isEmpty(realTimeInfo.carpoolType())) {
            params.put("carpool", realTimeInfo.carpoolType());
        }

        params.put("app_version", fixInfo.getAppver());
        String groupName =
                getGroupName(CommonUtil.isDriverClient(fixInfo));
        params.put("group_name", groupName);
        params.put("imei", fixInfo.getImei());
        params.put("phone", fixInfo.getPhonenum());
        return params;
    }

    /**
     * Passes an empty op, so getFetchEventVoteParameter adds no op key for a detail request.
     */
    public static HashMap<String, Object> getEventDetailParameter(FixInfo fixInfo, String eventId) {
        return getFetchEventVoteParameter(fixInfo, eventId, "");
    }

    public static HashMap<String, Object> getEventVoteResultParameter(
            FixInfo fixInfo, String eventId,
            String op) {
        return getFetchEventVoteParameter(fixInfo, eventId, op);
    }

    /**
     * Shared builder for event detail and vote-result requests. eventid and op are added only when
     * non-empty. The acc key falls back to the product-id mapping exactly as in
     * getFetchConfigParameter.
     */
    private static HashMap<String, Object> getFetchEventVoteParameter(FixInfo fixInfo, String eventId,
                                                                      String op) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(eventId)) {
            params.put("eventid", eventId);
        }

        if (!TextUtils.isEmpty(op)) {
            params.put("op", op);
        }

        params.put("userid", fixInfo.getUserid());
        params.put("product_id", fixInfo.getProductid());
        String key = fixInfo.getAccKey();
        if (TextUtils.isEmpty(key)) {
            key = CommonUtil.bizIdToAcckey(Integer.valueOf(fixInfo.getProductid()));
        }
        params.put("acc_key", key);
        params.put("lang", "zh-CN");
        params.put("app_version", fixInfo.getAppver());
        params.put("platform", 2);
        params.put("app_id", "com.sdu.didi.gsui");
        params.put("requester_type", fixInfo.getRequesterType());
        params.put("productid", fixInfo.getProductid());
        params.put("imei", fixInfo.getImei());
        params.put("phone", fixInfo.getPhonenum());
        return params;
    }

    /**
     * Builds the detailupdate request for an existing event. Unlike the vote builder, it always
     * puts eventid even when empty, and it adds report_type, button_type and description.
     */
    public static HashMap<String, Object> getEventUpdateParameter(FixInfo fixInfo, String eventId,
                                                                  String reportType,
                                                                  String buttonType,
                                                                  String description) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("product_id", fixInfo.getProductid());
        String key = fixInfo.getAccKey();
        if (TextUtils.isEmpty(key)) {
            key = CommonUtil.bizIdToAcckey(Integer.valueOf(fixInfo.getProductid()));
        }
        params.put("acc_key", key);
        params.put("app_version", fixInfo.getAppver());
        params.put("platform", 2);
        params.put("app_id", "com.sdu.didi.gsui");
        params.put("requester_type", fixInfo.getRequesterType());
        params.put("description", description);
        params.put("lang", "zh-CN");
        params.put("eventid", eventId);
        params.put("srcid", 1);
        params.put("op", "detailupdate");
        params.put("report_type", reportType);
        params.put("button_type", buttonType);
        params.put("userid", fixInfo.getUserid());
        params.put("imei", fixInfo.getImei());
        params.put("phone", fixInfo.getPhonenum());
        return params;
    }

    /**
     * Assembles a new report submission. The steps run in order: entry and mode fields, user type,
     * address fields from the map, identity and order context, report type with any selected
     * sub-type, device location, fixed productid and acckey, then the debug-only null check.
     */
    public static HashMap getReportParameter(Context ct, ReportItem reportItem,

                                                FixInfo fixInfo, RealTimeInfo realTimeInfo) {
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("entrance_id", realTimeInfo.getCurrentPageId());
        params.put("op", reportItem.extraInfo.mOp);
        params.put("srcid", "1");
        params.put("platform", "1");
        params.put("reportmode", reportItem.showInfo.reportMode);

        if (CommonUtil.isDriverClient(fixInfo)) {
            params.put("usertype", 1);
        } else if ("1".equals(fixInfo.getSubUserType())) {
            params.put("usertype", 1);
        } else {
            // 全部乘客端
            params.put("usertype", 2);
        }

        // Each map field is sent only when it is non-empty and not the literal text "null". When
        // mapParameter is null, all three are omitted.
        if (reportItem.mapParameter != null) {
            if (!TextUtils.isEmpty(reportItem.mapParameter.address) &&
                    !"null".equals(reportItem.mapParameter.address)) {
                params.put("address", reportItem.mapParameter.address);
            }

            if (!TextUtils.isEmpty(reportItem.mapParameter.addressAmend) &&
                    !"null".equals(reportItem.mapParameter.addressAmend)) {
                params.put("poiname", reportItem.mapParameter.addressAmend);
            }

            if (!TextUtils.isEmpty(reportItem.mapParameter.poiid) &&
                    !"null".equals(reportItem.mapParameter.poiid)) {
                params.put("poiid", reportItem.mapParameter.poiid);
            }
        }

        if(!TextUtils.isEmpty(fixInfo.getSdkver())){
            params.put("sdkver", fixInfo.getSdkver());
        }
        params.put("imei", fixInfo.getImei());
        params.put("userid", fixInfo.getUserid());
        params.put("phonenum", fixInfo.getPhonenum());
        if(!TextUtils.isEmpty(fixInfo.getNickname())){
            params.put("nickname", fixInfo.getNickname());
        }
        params.put("appver", fixInfo.getAppver());
        params.put("businessid", fixInfo.getProductid());
        // Order and route context keys are added only when present, so a report made outside an
        // order carries none of them.
        if (!TextUtils.isEmpty(realTimeInfo.getOrderAddressStart())) {
            params.put("orderstart", realTimeInfo.getOrderAddressStart());
        }

        if (!TextUtils.isEmpty(realTimeInfo.getOrderAddressEnd())) {
            params.put("orderend", realTimeInfo.getOrderAddressEnd());
        }

        if (!TextUtils.isEmpty(realTimeInfo.getCityCode())) {
            params.put("citycode", realTimeInfo.getCityCode());
        }

        if (!TextUtils.isEmpty(realTimeInfo.getRouteID())) {
            params.put("routeid", realTimeInfo.getRouteID());
        }

        if (!TextUtils.isEmpty(realTimeInfo.getOrderID())) {
            params.put("orderid", realTimeInfo.getOrderID());
        }

        if (!TextUtils.isEmpty(realTimeInfo.getTravelID())) {
            params.put("travelid", realTimeInfo.getTravelID());
        }

        if (!TextUtils.isEmpty(realTimeInfo.getDirection())) {
            params.put("direction", realTimeInfo.getDirection());
        }

        String reportTypeKey = "reporttype";
        params.put(reportTypeKey, reportItem.showInfo.report_type);
        checkToReplaceWithSubTypeAndAddSpecialParameter(reportTypeKey, reportItem, params);
        // Sends 1 when the driver should be prompted for an update and 0 otherwise.
        params.put("updateable", reportItem.extraInfo.driverNeedUpdateToast ? 1 : 0);
        if (!TextUtils.isEmpty(reportItem.extraInfo.mDescription)) {
            params.put("description", reportItem.extraInfo.mDescription);
        }
        // Adds the current device fix as locationx and locationy. If CommonUtil.getLocation
        // returns null, both keys are simply absent.
        putLocation(ct, params);
        putNewFourDepartmentAcckey(params);
        // Validation runs only in debug mode. Because it executes after
        // putNewFourDepartmentAcckey, it sees the final map.
        if (Constant.DEBUG_MODE) {
            checkParameter(reportItem, params, fixInfo);
        }
        return params;
    }



    /**
     * Only productid and the two coordinates are filled. The id falls back to 260 when it cannot
     * be parsed; a null or "abc" id both throw NumberFormatException and end up as 260.
     */
    private static ReverseParam getRevereParam(LatLng reverseLatLng, String bussinessId) {

        ReverseParam mReverseParam = new ReverseParam();
        try {
            mReverseParam.productid = Integer.parseInt(bussinessId);
        } catch (NumberFormatException e) {
            mReverseParam.productid = 260;
        }
        mReverseParam.reverseLat = reverseLatLng.latitude;
        mReverseParam.reverseLng = reverseLatLng.longitude;
        return mReverseParam;
    }

    /**
     * Builds a reverse-geocoding request for the given point. Fields of ReverseParam that
     * getRevereParam does not set are sent as the new object holds them, and boolean flags go out
     * as 1 or 0.
     */
    public static HashMap<String, Object> getReverseParameter(Context ctx, LatLng reveseLatLng, String bussinessId) {
        ReverseParam mReverseParam = getRevereParam(reveseLatLng, bussinessId);
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (mReverseParam == null) {
            return params;
        }
        params.put("if_version", 1);
        params.put("productid", mReverseParam.productid);
        params.put("datatype", mReverseParam.isPassenger);
        params.put("maptype", mReverseParam.mapType);
        params.put("from_lng", mReverseParam.reverseLng);
        params.put("from_lat", mReverseParam.reverseLat);
        params.put("plng", mReverseParam.userLng);
        params.put("plat", mReverseParam.userLat);

        params.put("is_history", convertBoolean(mReverseParam.isHistory));
        params.put("is_filter_recom", convertBoolean(mReverseParam.isFilterRecom));
        params.put("is_fence", convertBoolean(mReverseParam.isFence));
        params.put("phone", mReverseParam.phoneNum);
        params.put("passengerid", mReverseParam.passengerId);
        params.put("strategy", mReverseParam.strategy);
        params.put("sdkmaptype", mReverseParam.mapSdkType);

        // The acc key is derived from the parsed product id. This builder never calls
        // putNewFourDepartmentAcckey, so productid and acckey keep these values.
        params.put("acckey", CommonUtil.bizIdToAcckey(mReverseParam.productid));

        String isPassenger = "1";
        // This put replaces the datatype value stored earlier from mReverseParam.isPassenger, so
        // the request always carries "1".
        params.put("datatype", isPassenger);
        // Adds the device ANDROID_ID from Settings.Secure and the Build.MODEL string.
        params.put("android_id", Settings.Secure.getString(ctx.getContentResolver(),
                Settings.Secure.ANDROID_ID));
        params.put("model", Build.MODEL);
        if (mReverseParam.maplevel != null
                && !TextUtils.isEmpty(mReverseParam.maplevel)) {
            params.put("maplevel", mReverseParam.maplevel);
        }
        return params;
    }

    /**
     * Overwrites productid and acckey with fixed values. Any value put under either key earlier,
     * including from extendValue, is lost.
     */
    private static void putNewFourDepartmentAcckey(HashMap params) {
        params.put("productid", 30000);
        params.put("acckey", "YOUR_ACC_KEY");
    }

    private static void putLocation(Context context, HashMap<String, Object> params) {
        DIDILocation location = CommonUtil.getLocation(context);
        if (location != null) {
            params.put("locationx", location.getLongitude());
            params.put("locationy", location.getLatitude());
        }
    }

    /**
     * String fields are copied only when non-empty. The last five fields (usertype, coordinates,
     * mid, mresult) are always put, even when they are null or zero.
     */
    public static HashMap<String, Object> getVerificationEventParam(VerificationEventParam verify) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(verify.productId)) {
            params.put("product_id", verify.productId);
        }
        if (!TextUtils.isEmpty(verify.accKey)) {
            params.put("acc_key", verify.accKey);
        }
        if (!TextUtils.isEmpty(verify.appVersion)) {
            params.put("app_version", verify.appVersion);
        }
        if (!TextUtils.isEmpty(verify.platform)) {
            params.put("platform", verify.platform);
        }
        if (!TextUtils.isEmpty(verify.appId)) {
            params.put("app_id", verify.appId);
        }
        if (!TextUtils.isEmpty(verify.requesterType)) {
            params.put("requester_type", verify.requesterType);
        }
        if (!TextUtils.isEmpty(verify.phone)) {
            params.put("phone", verify.phone);
        }
        if (!TextUtils.isEmpty(verify.token)) {
            params.put("token", verify.token);
        }
        if (!TextUtils.isEmpty(verify.imei)) {
            params.put("imei", verify.imei);
        }
        if (!TextUtils.isEmpty(verify.lang)) {
            params.put("lang", verify.lang);
        }
        if (!TextUtils.isEmpty(verify.callerId)) {
            params.put("caller_id", verify.callerId);
        }
        if (!TextUtils.isEmpty(verify.extendParam)) {
            params.put("extend_param", verify.extendParam);
        }
        if (!TextUtils.isEmpty(verify.apiName)) {
            params.put("api_name", verify.apiName);
        }
        if (!TextUtils.isEmpty(verify.op)) {
            params.put("op", verify.op);
        }
        if (!TextUtils.isEmpty(verify.userId)) {
            params.put("userid", verify.userId);
        }
        params.put("usertype", verify.userType);
        params.put("user_loc_lng", verify.userLocLng);
        params.put("user_loc_lat", verify.userLocLat);
        params.put("mid", verify.mid);
        params.put("mresult", verify.result);
        return params;
    }

    private static int convertBoolean(boolean flag) {
        return flag ? 1 : 0;
    }

    /**
     * Runs only when multi-select is off and the item has a parallel list. When the tree walk
     * yields a non-empty sub-type, it replaces the value under reportTypeKey. Extra keys may be
     * added to params even when no sub-type is found.
     */
    private static boolean checkToReplaceWithSubTypeAndAddSpecialParameter(String reportTypeKey, ReportItem reportItem,
                                                                           HashMap<String, Object> params) {
        if (!Constant.SUPPORT_MULTI_SELECT && !reportItem.showInfo.parallel_list.isEmpty()) {
            String subReportType =
                    getSubTypeIDAndSpecialParameter(params, reportItem.showInfo.parallel_list);
            LogUtils.e("KeyReportLog", "subReportType:" + subReportType);
            if (!TextUtils.isEmpty(subReportType)) {
                params.put(reportTypeKey, subReportType);
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first search of the selected items. Within the list, the first selected item that has
     * a nested parallel_list ends the search by recursing into it, and the recursive result is
     * returned even if it is null. A selected item with parameter_name is written as its own key
     * and the search goes on. A selected item without one returns its sub_report_type. Example:
     * items A (selected, parameter_name "lane", sub type "3") and B (selected, no name, sub type
     * "7") give lane="3" and return "7".
     */
    private static String getSubTypeIDAndSpecialParameter(HashMap<String, Object> params,
                                                          ArrayList<ItemShowInfo.ParallelItemInfo> parallelItemInfos) {
        if (parallelItemInfos == null || parallelItemInfos.isEmpty()) {
            LogUtils.e("KeyReportLog", "Get sub item it error.");
            return "";
        }

        for (ItemShowInfo.ParallelItemInfo parallelItemInfo : parallelItemInfos) {
            if (parallelItemInfo.report_list == null || parallelItemInfo.report_list.isEmpty()) {
                continue;
            }
            for (ItemShowInfo.EventItemInfo eventItemInfo : parallelItemInfo.report_list) {
                if (eventItemInfo != null && eventItemInfo.is_selected) {
                    // try to find the next level of sublist.
                    if (eventItemInfo.parallel_list != null && !eventItemInfo.parallel_list.isEmpty()) {
                        return getSubTypeIDAndSpecialParameter(params, eventItemInfo.parallel_list);
                    }

                    // a selected item with a parameter name is sent as its own parameter.
                    if (!TextUtils.isEmpty(eventItemInfo.parameter_name)) {
                        params.put(eventItemInfo.parameter_name, eventItemInfo.sub_report_type);
                        LogUtils.e("KeyReportLog", "Get special parameter:%s, value:%s",
                                eventItemInfo.parameter_name, eventItemInfo.sub_report_type);
                    } else {
                        return eventItemInfo.sub_report_type;
                    }
                }
            }
        }

        // Reached when no selected leaf without a parameter name exists. The caller treats this
        // null the same as the empty string returned above.
        return null;
    }


    /**
     * Invocation handler that forwards every proxied call to the wrapped service object.
     */
    public static class ProxyLogService implements InvocationHandler {

        private Object sub;

        public ProxyLogService(Object sub) {

            this.sub = sub;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            try {
                return method.invoke(sub, args);
            } catch (InvocationTargetException e) {
                // Rethrows the service's own exception instead of the reflection wrapper, so
                // callers of the proxy see the same exceptions as a direct call.
                throw e.getCause();
            }
        }


        private static int size(Object[] array) {
            return array == null ? 0 : array.length;
        }

        /**
         * Logs each argument as JSON, skipping null arguments and RpcService.Callback instances.
         */
        private void showParamsLog(Method method, Object[] args) {

            String methodName = method == null ? "" : method.getName();
            int argSize = size(args);
            if (argSize > 0) {
                Gson gson = new Gson();
                for (int i = 0; i < argSize; i++) {
                    Object arg = args[i];
                    if (arg != null && !(arg instanceof RpcService.Callback<?>)) {
                        Log.d("ProxyLogService", "request:" + methodName + "--" + gson.toJson(arg));
                    }
                }
            }
        }
    }

    /**
     * Wraps the service created for clazz in a proxy exposing all interfaces of its implementation
     * class. The cast to RpcServiceFetchConfig succeeds only if that class implements it;
     * otherwise it throws ClassCastException.
     */
    public static RpcServiceFetchConfig getRpcService(Context context,
                                                      Class<? extends RpcService> clazz,
                                                      String baseUrl) {

        RpcService rpcService = new RpcServiceFactory(context).newRpcService(clazz, baseUrl);
        ProxyLogService handler = new ProxyLogService(rpcService);
        RpcServiceFetchConfig proxyLog = (RpcServiceFetchConfig) Proxy.newProxyInstance(rpcService.getClass().getClassLoader(),
                rpcService.getClass().getInterfaces(), handler);
        return proxyLog;
    }

    /**
     * Same wrapping as getRpcService, cast to RpcServiceEventVote, so clazz must yield a service
     * implementing that interface.
     */
    public static RpcServiceEventVote getRpcService1(Context context,
                                                     Class<? extends RpcService> clazz,
                                                     String baseUrl) {

        RpcService rpcService = new RpcServiceFactory(context).newRpcService(clazz, baseUrl);
        ProxyLogService handler = new ProxyLogService(rpcService);
        RpcServiceEventVote proxyLog = (RpcServiceEventVote) Proxy.newProxyInstance(rpcService.getClass().getClassLoader(),
                rpcService.getClass().getInterfaces(), handler);
        return proxyLog;
    }


    /**
     * Variant that always creates an RpcServiceReport service, so its cast matches the requested
     * class.
     */
    public static RpcServiceReport getRpcService(Context context,
                                                 String baseUrl) {

        RpcService rpcService = new RpcServiceFactory(context).newRpcService(RpcServiceReport.class, baseUrl);
        ProxyLogService handler = new ProxyLogService(rpcService);
        RpcServiceReport proxyLog = (RpcServiceReport) Proxy.newProxyInstance(rpcService.getClass().getClassLoader(),
                rpcService.getClass().getInterfaces(), handler);
        return proxyLog;
    }


    /**
     * Logs every entry, then throws ReportException for any listed key whose value is null. Keys
     * that were never put, such as orderid when there is no order, are not checked, because only
     * existing entries are iterated.
     */
    private static void checkParameter(ReportItem reportItem, HashMap<String, Object> params, FixInfo fixInfo) {
        LogUtils.d("KeyReportLog", "Params size:%d", params.size());
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (Constant.DEBUG_MODE) {
                LogUtils.d("KeyReportLog", "parameters:(" + key + ":" + value + ")");
            }
        }

        List<String> checkList = Arrays.asList("imei", "reporttype", "orderid", "locationx", "locationy", "citycode");
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            if (checkList.contains(key)) {
                Object value = entry.getValue();
                if (value == null) {
                    throw new ReportException(ReportException.ERROR_CODE_PARAMETER, key + " should not be null.");
                }
            }
        }
    }
}
