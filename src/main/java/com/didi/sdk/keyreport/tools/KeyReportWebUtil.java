/*
 * Builds URIs for passenger web report pages and wraps a URI in an Intent for an in-app web
 * activity. User, app and location fields become query parameters, and the page route goes into
 * the URI fragment. Two fixed endpoints cover adding a place (reporttype 50001, fragment "/new")
 * and correcting one (reporttype 51001, fragment "/modify"). The traffic variant instead takes its
 * base URL and route from the caller's URL.
 */
package com.didi.sdk.keyreport.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.sdk.keyreport.ReportEntry;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.unity.ReportItem;

import java.util.HashMap;

public class KeyReportWebUtil {

    public static Uri getPassengeAddNewUri(RealTimeInfo realTieParameter, FixInfo mFixInfor, ReportEntry.ExtraPoiParams poiParams) {
        HashMap<String, String> params = new HashMap<>();
        if(realTieParameter != null) {
            params.put("entrance_id", realTieParameter.getCurrentPageId());
        }
        putParamFromFixInfor(mFixInfor, params);
        params.put("reporttype", "50001");
        return appendQueryParameters("https://poi.example/sugreport" ,"/new", params);
    }

    /**
     * Adds the selected place's address, id, name and coordinates to the common fields so the page
     * can pre-fill the place being corrected.
     */
    public static Uri getPassengeReportWrongUri(RealTimeInfo realTieParameter, FixInfo mFixInfor, ReportEntry.ExtraPoiParams poiParams) {
        HashMap<String, String> params = new HashMap<>();
        if(realTieParameter != null) {
            params.put("entrance_id", realTieParameter.getCurrentPageId());
        }

        putParamFromFixInfor(mFixInfor, params);
        putParamFromExtraPoiParams(poiParams, params);

        params.put("reporttype", "51001");
        return appendQueryParameters("https://poi.example/sugreport" ,"/modify", params);
    }

    /**
     * Does nothing when poiParams is null. Coordinates are added only when latlng is set, with the
     * x key from longitude and the y key from latitude.
     */
    private static void putParamFromExtraPoiParams(ReportEntry.ExtraPoiParams poiParams, HashMap params) {
        if (poiParams != null) {
            params.put("address", poiParams.address);
            params.put("poiid", poiParams.poiid);
            params.put("poiname", poiParams.displayname);
            if(poiParams.latlng != null) {
                params.put("locatiox", String.valueOf(poiParams.latlng.longitude));
                params.put("locatioy", String.valueOf(poiParams.latlng.latitude));
            }
        }
    }

    /**
     * mFixInfor is dereferenced without a check, so passing null throws NullPointerException.
     */
    private static void putParamFromFixInfor(FixInfo mFixInfor, HashMap params) {

        params.put("citycode",  mFixInfor.getCityCode());
        params.put("userid",    mFixInfor.getUserid());
        params.put("usertype",  mFixInfor.getUsertype());
        params.put("phonenum",  mFixInfor.getPhonenum());
        params.put("nickname",  mFixInfor.getNickname());
        params.put("appver",    mFixInfor.getAppver());
        params.put("sdkver",    mFixInfor.getSdkver());
        params.put("product_id",mFixInfor.getProductid());
        params.put("query_text",mFixInfor.getQueryText());
        params.put("locationx", mFixInfor.getLocationx());
        params.put("locationy", mFixInfor.getLocationy());

    }

    /**
     * appendQueryParameter percent-encodes keys and values, and their order follows HashMap
     * iteration, so it is not fixed. encodedFragment stores the route without encoding and
     * replaces any fragment the URL already had.
     */
    public static Uri appendQueryParameters(String url, String destUrlWithoutHttpScheme, HashMap<String, String> params) {
        Uri.Builder mBuilder = Uri.parse(url).buildUpon();
        for (String key : params.keySet()) {
            mBuilder = mBuilder.appendQueryParameter(key, params.get(key));
        }
        if (!TextUtils.isEmpty(destUrlWithoutHttpScheme)) {
            mBuilder = mBuilder.encodedFragment(destUrlWithoutHttpScheme);
        }
        return mBuilder.build();
    }

    public static Uri getUriForPassengeTrafficReport(String url, RealTimeInfo realTieParameter, FixInfo fixInfor, ReportItem reportItem, String report_trace_id) {

        HashMap<String, String> params = new HashMap<>();
        if(realTieParameter != null) {
            params.put("entrance_id",   realTieParameter.getCurrentPageId());
            params.put("orderid",       realTieParameter.getOrderID());//订单号
        }
        if (!TextUtils.isEmpty(report_trace_id)) {
            params.put("report_trace_id", report_trace_id);
        }
        putParamFromFixInfor(fixInfor, params);

        int hpos = url.indexOf('#');// '#' 的位置
        String fragment = "";
        if (hpos > 0) {
            fragment = url.substring(hpos + 1);
            url = url.substring(0, hpos);
        }
        return appendQueryParameters(url, fragment, params);
    }

    /**
     * setPackage limits resolution to the caller's own app. With a null context the intent stays
     * implicit, so any matching app could receive it.
     */
    public static Intent getWebActivityIntent(Uri uri, Context mConText) {
        Intent intent = new Intent("didi.passenger.intent.action.WebActivity");
        intent.putExtra("url", uri.toString());
        if (mConText != null) {
            intent.setPackage(mConText.getPackageName());
        }
        return intent;
    }

}
