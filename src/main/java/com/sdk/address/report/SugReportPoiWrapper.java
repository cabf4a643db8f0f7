/*
 * Opens the report detail page for a place. startReport builds fixed info from the address
 * parameters and the device, and a real-time info object that supplies only a page id. When a
 * place is given, it also fills optional place fields, then passes everything to ReportEntry. Each
 * call builds these objects anew; the only shared state is the IMEI read when the class loads.
 */
package com.sdk.address.report;

import android.app.Activity;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.keyreport.ReportEntry;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.util.SystemUtil;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.model.RpcPoiBaseInfo;

public class SugReportPoiWrapper {

    /**
     * Read once, when the class initialises, and reused by every later report.
     */
    private static String imei = SystemUtil.getIMEI();

    public static void startReport(Activity activity, AddressParam addressParam,
                                   ReportEntry.DetailPageType detailPageType, RpcPoiBaseInfo rpcPoiBaseInfo) {
        FixInfo.Builder fixBuilder = new FixInfo.Builder();
        fixBuilder.imei(imei);
        // User id and phone number are set only when the caller gave a user-info callback;
        // otherwise those builder fields are left unset.
        if (addressParam.getUserInfoCallback != null) {
            fixBuilder.userid(addressParam.getUserInfoCallback.getUid());
            fixBuilder.phonenum(addressParam.getUserInfoCallback.getPhoneNumber());
        }
        fixBuilder.usertype("2");
        fixBuilder.accKey(addressParam.accKey);
        fixBuilder.appver(SystemUtil.getVersionName(activity));
        fixBuilder.sdkver(SystemUtil.getVersion());
        // productid is numeric on AddressParam and is sent as its decimal string.
        fixBuilder.productid(String.valueOf(addressParam.productid));

        fixBuilder.requesterType(addressParam.requester_type);

        fixBuilder.queryText(addressParam.query);
        // Without a current address, city code and coordinates stay unset. locationx receives
        // longitude and locationy latitude.
        if (addressParam.currentAddress != null) {
            fixBuilder.cityCode(String.valueOf(addressParam.currentAddress.city_id));
            fixBuilder.locationx(String.valueOf(addressParam.currentAddress.lng));
            fixBuilder.locationy(String.valueOf(addressParam.currentAddress.lat));
        }

        FixInfo fixInfo = new FixInfo(fixBuilder);
        // Every real-time getter returns null except getCurrentPageId, which reports the fixed
        // page id 6.
        RealTimeInfo realTimeInfo = new RealTimeInfo() {
            @Override
            public String getCityCode() {
                return null;
            }

            @Override
            public String getRouteID() {
                return null;
            }

            @Override
            public String getOrderID() {
                return null;
            }

            @Override
            public String getTravelID() {
                return null;
            }

            @Override
            public String getLongitude() {
                return null;
            }

            @Override
            public String getLatitude() {
                return null;
            }

            @Override
            public String getDirection() {
                return null;
            }

            @Override
            public String getOrderAddressStart() {
                return null;
            }

            @Override
            public String getOrderAddressEnd() {
                return null;
            }

            @Override
            public String getOrderType() {
                return null;
            }

            @Override
            public String getOrderStatus() {
                return null;
            }

            @Override
            public String carpoolType() {
                return null;
            }

            @Override
            public String getCurrentPageId() {
                return String.valueOf(6);
            }

        };
        ReportEntry reportEntry = new ReportEntry(activity, fixInfo, realTimeInfo);
        // Stays null when no place is passed, so showReportDetail then opens without place
        // details.
        ReportEntry.ExtraPoiParams extraPoiParams = null;
        if (rpcPoiBaseInfo != null) {
            extraPoiParams = new ReportEntry.ExtraPoiParams();
            extraPoiParams.poiid= rpcPoiBaseInfo.poi_id;
            extraPoiParams.address = rpcPoiBaseInfo.address;
            extraPoiParams.displayname = rpcPoiBaseInfo.displayname;
            // Coordinates are passed in lat, lng order.
            LatLng mapPoi = new LatLng(rpcPoiBaseInfo.lat, rpcPoiBaseInfo.lng);
            extraPoiParams.latlng = mapPoi;
        }
        reportEntry.showReportDetail(detailPageType, extraPoiParams);
    }

}
