/*
 * Collects Wi-Fi scan and cell tower data, sends it to a backend endpoint and passes the
 * recommended pickup points it returns to a listener. requestLocationPoiinfo posts one job to a
 * private HandlerThread. That job initializes the network, Wi-Fi and cell managers, and then
 * requestDepartureStations runs. It builds the body through prePareLocateRequestData (JSON, then
 * gzip, then encrypt), puts the passenger fields in the query string and reports through the
 * listener. The last success, its time and the last error code live in volatile fields, so
 * getReverseStationInfo and getReverseStationErr can read them from other threads. Every job ends
 * with clearJob, which releases the managers and stops the worker thread.
 */
package com.didi.loc.business.locatepoi;

import android.content.Context;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.didi.loc.business.Util;
import com.didi.loc.business.net.NetUtils;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.bigdata.dp.locsdk.CellManager;
import com.didichuxing.bigdata.dp.locsdk.Cgi;
import com.didichuxing.bigdata.dp.locsdk.Const;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.SensorMonitor;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.didichuxing.bigdata.dp.locsdk.WifiManagerWrapper;
import com.google.gson.Gson;
import com.quavinex.blackhorse.data.http.BackendHost;
import com.sdk.poibase.L;
import com.sdk.poibase.TrackMainPageElementLaunch;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.PoiInfoParam;
import com.sdk.poibase.model.poi.ReverseStationsInfo;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class LocatePoiController {
    private WifiManagerWrapper mWifiManager;
    private CellManager mCellManager;
    private LocationServiceRequest mLocReqData;
    private LocatePoiListener mLocatePoiListener;
    private PoiInfoParam mPoiinfoParam;

    /**
     * Written on the worker thread and read by callers on other threads; volatile makes the latest
     * write visible to them.
     */
    private volatile ReverseStationsInfo mFirstReverseStationInfo;
    /**
     * Wall-clock milliseconds of the last success. It starts at 0, so getReverseStationInfo
     * returns null until a success arrives.
     */
    private volatile long mFirstReverseStationTime = 0;
    /**
     * Holds the last failure: an errno from the response body, an HTTP status, or -1 when no
     * usable answer came back. It stays 0 until a failure is reported.
     */
    private volatile int  mErrCode = 0;
    private HandlerThread mWorkThread;
    private Handler mWorkHandler;
    private Context mContext;

    /**
     * Starts the worker thread at once, so the handler exists before any request is posted.
     */
    public LocatePoiController(Context context){
        mContext = context;
        SystemUtil.init(context);
        mWorkThread = new HandlerThread("LocPoi_WorkThread");
        mWorkThread.start();
        mWorkHandler = new Handler(mWorkThread.getLooper());
    }

    /**
     * 获取推荐上车点和上车点描述
     */
    public void requestLocationPoiinfo(final LocatePoiParam param, LocatePoiListener listener) {
        TrackMainPageElementLaunch.getInstance().trackEventInfo("locationpoi_request_time");
        mLocatePoiListener = listener;
        mLocReqData = new LocationServiceRequest();
        mPoiinfoParam = new PoiInfoParam();

        // Initialization has to run before requestDepartureStations, because
        // prePareLocateRequestData dereferences mCellManager and reads mLocReqData.
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                NetUtils.init(mContext);
                initWifiListeners(mContext);
                initCellManager();
                requestDepartureStations(param);
            }
        });
    }

    private void requestDepartureStations(LocatePoiParam param) {
        byte[] locateRequestBytes = prePareLocateRequestData();
        // An empty payload ends the job without calling the listener, so the caller gets neither
        // callback.
        if (locateRequestBytes == null || locateRequestBytes.length <= 0) {
            clearJob();
            return;
        }

        Uri uri = Uri.parse(BackendHost.url("poi/mapapi/locationandpoiinfo"));
        Uri.Builder uriBuilder = uri.buildUpon();

        // The departure time is sent in whole seconds, for example 1,700,000,000,123 ms becomes
        // 1,700,000,000.
        mPoiinfoParam.departureTime = System.currentTimeMillis()/1000;
        mPoiinfoParam.filterRec = 4;
        mPoiinfoParam.isFence = true;
        mPoiinfoParam.isFirstLaunch = true;
        mPoiinfoParam.requsterType = Util.getRequesterType(mContext);

        mPoiinfoParam.productid = 30001;
        mPoiinfoParam.acckey = "YOUR_ACCESS_KEY";
        mPoiinfoParam.requsterType = Util.getRequesterType(mContext);

        // An empty mapSdkType falls back to "tmap". With a null param the passenger fields keep
        // whatever PoiInfoParam gives them.
        if (param != null) {
            mPoiinfoParam.mapSdkType = TextUtils.isEmpty(param.mapSdkType) ? "tmap" : param.mapSdkType;
            mPoiinfoParam.passengerId = param.passengerId;
            mPoiinfoParam.phoneNum = param.phoneNum;
            mPoiinfoParam.token = param.token;
            mPoiinfoParam.lang = param.lang;
        }

        // Each map entry goes through String.valueOf, so a null value is sent as the text "null".
        // len carries the length of the encrypted body. An exception here is only logged, and the
        // request still goes out with the parameters appended so far.
        try {
            Map<String, Object> params = mPoiinfoParam.getParamMap(mContext);
            for (String key : params.keySet()) {
                uriBuilder.appendQueryParameter(key, String.valueOf(params.get(key)));
            }
            uriBuilder.appendQueryParameter("len", String.valueOf(locateRequestBytes.length));
        } catch (Exception e) {
            e.printStackTrace();
        }

        L.i("LocationDeparture", "complete prepare param");

        // Stays -1 unless the reply is HTTP 200, has errno 0 and holds at least one recommended
        // start point or list entry. An empty body, a null response, a thrown exception, or errno
        // 0 with both lists empty all end as -1.
        int errCode = -1;
        try {
            NetUtils.HttpResponse response = NetUtils.post(uriBuilder.toString(), locateRequestBytes);
            if (response != null) {
                int code = response.httpRespCode;
                if (code == 200) {
                    String body = response.body;
                    if (!TextUtils.isEmpty(body)) {
                        Gson gson = new Gson();
                        ReverseStationsInfo reverseStationsInfo = gson.fromJson(body, ReverseStationsInfo.class);

                        if (reverseStationsInfo.errno == 0) {
                            if (!CollectionUtil.isEmpty(reverseStationsInfo.getRecStartPoints())
                                    || !CollectionUtil.isEmpty(reverseStationsInfo.getList())) {
                                errCode = 0;
                                // Entries are stamped before the result is cached, so a reader of
                                // getReverseStationInfo always sees the timestamps.
                                appendAddressTime(reverseStationsInfo);
                                mFirstReverseStationInfo = reverseStationsInfo;
                                mFirstReverseStationTime = System.currentTimeMillis();

                                if (mLocatePoiListener != null) {
                                    mLocatePoiListener.onDepartureStationsSucess(reverseStationsInfo);
                                }
                            }
                        } else {
                            errCode = reverseStationsInfo.errno;
                        }
                    }
                } else {
                    errCode = code;
                }
            }
        } catch (Throwable e) {
            L.i("LocationDeparture", "Request Exception: " + e.getMessage());
            e.printStackTrace();
        }

        // Only failures write mErrCode, and only when a listener is set; a later success leaves an
        // earlier error code in place.
        if (errCode != 0 && mLocatePoiListener != null) {
            mErrCode = errCode;
            mLocatePoiListener.onDepartureStationsErr(errCode);
        }

        // Runs on both the success and the failure path; afterwards mWorkHandler is null.
        clearJob();
    }

    private void clearJob() {
        mCellManager.destroy();
        mCellManager = null;
        mWifiManager = null;
        mLocReqData = null;
        mPoiinfoParam = null;

        // quit() drops any messages still queued, but the Runnable that is running now finishes
        // normally.
        mWorkThread.quit();
        mWorkThread = null;
        mWorkHandler = null;
    }

    /**
     * Cell data is updated and refreshed before it is read. Wi-Fi is filled only while the list is
     * empty, so a reused request gets no duplicate entries. The JSON is UTF-8 encoded,
     * gzip-compressed by Const.getGZipCompressed and encrypted by Const.encrypt. Null comes back
     * if encoding yields no bytes.
     */
    private byte[] prePareLocateRequestData() {
        byte[] compressByte;
        if (mCellManager.cgiNeedUpdate(Utils.airPlaneModeOn(mContext))) {
            mCellManager.requestCgiLocationUpdate();
        }
        if (mLocReqData.wifis.size() == 0) {
            fillWifiData(mLocReqData);
        }

        mCellManager.refresh();
        fillCellLocation(mLocReqData);
        fillOtherData(mLocReqData);

        byte[] parambytes = null;
        byte[] cpParambytes = null;

        Gson gson = new Gson();
        String s = gson.toJson(mLocReqData);
        try {
            // Every Java platform must support UTF-8, so this catch is not reached in practice.
            parambytes = s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        if (parambytes != null && parambytes.length > 0) {
            compressByte = Const.getGZipCompressed(parambytes);
            cpParambytes = Const.encrypt(compressByte, false);
        }

        return cpParambytes;
    }

    private void initWifiListeners(Context context) {
        if (context == null) {
            return;
        }
        mWifiManager = WifiManagerWrapper.getInstance();
        mWifiManager.init(context);
    }

    /**
     * Returns false, adding nothing, when there is neither a connected BSSID nor a scan result.
     * Otherwise it adds entries and sorts them strongest signal first.
     */
    private boolean fillWifiData(LocationServiceRequest req) {
        if (mWifiManager == null) {
            mWifiManager = WifiManagerWrapper.getInstance();
            mWifiManager.init(mContext);
        }

        WifiInfo wi = null;
        String conn_bssid = "";
        List<ScanResult> scanresults = null;
        try {
            wi = mWifiManager.getConnectionInfo();
            if (wi != null) {
                String connectbssid = wi.getBSSID();
                if (!TextUtils.isEmpty(connectbssid)) {
                    // Normalizes the BSSID, for example "AA:BB:CC:00:11:22" becomes
                    // "aabbcc001122", so it can be compared with scan MACs.
                    conn_bssid = connectbssid.replace(":", "").toLowerCase();
                    if (conn_bssid.matches("0+")) { //BSSID可能是00:00:00:00:00:00
                        conn_bssid = "";
                    }
                }
            }
            scanresults = mWifiManager.getScanResults();
        } catch (SecurityException | NullPointerException ec) {
            L.i("LocationDeparture", "exception when getting wifi info:" + ec.getMessage());
        }

        if (scanresults == null || scanresults.size() == 0) {
            L.i("LocationDeparture", "WIFI SCAN no results");
        }
        if (TextUtils.isEmpty(conn_bssid)
                && (scanresults == null || scanresults.size() <= 0)) { //本次没有wifi扫描信息
            return false;
        }
        // Scan results win whenever there are any. The else branch runs only with no scan results
        // and a non-empty connected BSSID, which implies wi is non-null.
        if ((scanresults != null && scanresults.size() > 0) || TextUtils.isEmpty(conn_bssid)) {
            if (scanresults != null && scanresults.size() > 0) {
                int count = 0;
                long now = Utils.getTimeBoot();
                for (ScanResult scanResult : scanresults) {
                    if (TextUtils.isEmpty(scanResult.BSSID)) {
                        continue;
                    }
                    wifi_info_t wifi = new wifi_info_t();
                    wifi.mac = scanResult.BSSID.replace(":", "").toLowerCase();
                    wifi.level = scanResult.level;
                    wifi.frequency = scanResult.frequency;
                    // Marks the scan entry whose normalized MAC equals the connected BSSID; only
                    // that entry keeps its SSID in washSSID.
                    wifi.connect = wifi.mac.toLowerCase().equals(conn_bssid);
                    wifi.ssid = washSSID(scanResult.SSID, wifi.connect);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        // ScanResult.timestamp is in microseconds, so dividing by 1000 gives
                        // milliseconds, for example 5,000,000 becomes 5,000. The field exists only
                        // from API 17.
                        wifi.time_diff = now - scanResult.timestamp / 1000;
                    }
                    req.wifis.add(wifi);
                    ++count;
                    // The count is checked after adding, so the loop stops once 31 entries are
                    // added. Entries skipped for an empty BSSID are not counted.
                    if (count > 30) {
                        break;
                    }
                }
            }
        } else {
            wifi_info_t wifi = new wifi_info_t();
            wifi.mac = conn_bssid;
            wifi.level = wi.getRssi();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                wifi.frequency = wi.getFrequency();
            }
            wifi.ssid = washSSID(wi.getSSID(), true);
            wifi.connect = true;
            req.wifis.add(wifi);
        }
        Collections.sort(req.wifis, new Comparator<wifi_info_t>() {
            @Override
            public int compare(wifi_info_t lhs, wifi_info_t rhs) {
                // Descending by level: for -70 and -45 this returns -45 - (-70) = 25, so the -45
                // entry sorts first.
                return (int) (rhs.level - lhs.level);
            }
        });
        return true;
    }

    /**
     * Only the connected network's SSID is sent. It is cut to 20 chars (not bytes) and hex-encoded
     * from UTF-8. All other networks get "".
     */
    private String washSSID(String srcSSID, boolean isconnect) {
        if (isconnect && !TextUtils.isEmpty(srcSSID)) {
            String mainSSID = "";
            if (srcSSID.length() > 20) {
                srcSSID = srcSSID.substring(0, 20);
            }
            try {
                mainSSID = Const.bytesToHex(srcSSID.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException ex) {
            }
            return mainSSID;
        } else {
            return "";
        }
    }

    /**
     * Gives every entry in the three lists the same wall-clock time; lists that are null are
     * skipped.
     */
    public void appendAddressTime(ReverseStationsInfo reverseStationsInfo) {
        if (reverseStationsInfo == null) {
            return;
        }
        long curTimeMills = System.currentTimeMillis();
        if (reverseStationsInfo.getList() != null) {
            for (RpcPoi address : reverseStationsInfo.getList()) {
                address.curTimeMills = curTimeMills;
            }
        }
        if (reverseStationsInfo.getRecStartPoints() != null) {
            for (RpcPoi address : reverseStationsInfo.getRecStartPoints()) {
                address.curTimeMills = curTimeMills;
            }
        }
        if (reverseStationsInfo.recDestination != null) {
            for (RpcPoi address : reverseStationsInfo.recDestination) {
                address.curTimeMills = curTimeMills;
            }
        }
    }

    private boolean wifiEnabled() {
        if (mWifiManager != null) {
            return mWifiManager.wifiEnabled();
        }
        return false;
    }

    private void initCellManager() {
        if (mContext == null) {
            return;
        }
        mCellManager = CellManager.getInstance();
        mCellManager.init(mContext);
    }

    /**
     * In airplane mode the cell manager is reset instead of refined. The first CGI with a numeric
     * mcc and mnc fills the serving-cell fields, and the CGIs after it become neighbours.
     */
    private void fillCellLocation(LocationServiceRequest request) {
        if (mContext == null) {
            return;
        }
        boolean bAirPlaneMode = Utils.airPlaneModeOn(mContext);
        if (bAirPlaneMode) { // 开启飞行模式不能获取到基站
            LogHelper.logBamai("air plane mode on");
            mCellManager.reset();
        } else {
            mCellManager.refineCellT();
        }

        List<Cgi> lstCgi = mCellManager.getDetectedCgiList();
        if (lstCgi == null || lstCgi.isEmpty()) {
            return;
        }
        // Only the neighbours are cleared. If the serving-cell fields are already non-zero, every
        // CGI is added as a neighbour.
        request.cell.neighcells.clear();
        for (int i = 0; i < lstCgi.size(); i++) {
            Cgi cgi = lstCgi.get(i);
            if (cgi == null) {
                continue;
            }

            // The serving cell is chosen while all four fields are still 0. A CGI that parses to
            // all zeros leaves them at 0, so the next CGI is also taken as the serving cell.
            if (request.cell.mnc_sid == 0 && request.cell.mcc == 0
                    && request.cell.cellid_bsid == 0 && request.cell.lac_nid == 0) { // 非邻区
                // Long.parseLong throws on a non-numeric mcc or mnc, so such a CGI is skipped.
                long mcc;
                long mnc;
                try {
                    mcc = Long.parseLong(cgi.mcc);
                    mnc = Long.parseLong(cgi.mnc_sid);
                } catch (NumberFormatException e) {
                    continue;
                }
                request.cell.mcc = mcc;
                request.cell.mnc_sid = mnc;
                request.cell.lac_nid = cgi.lac_nid;
                request.cell.cellid_bsid = cgi.cid_bid;
                request.cell.rssi = cgi.sig;
                request.cell.type = cgi.type;
            } else { // 邻区
                neigh_cell_t nc = new neigh_cell_t();
                nc.lac = lstCgi.get(i).lac_nid;
                nc.cid = lstCgi.get(i).cid_bid;
                nc.rssi = lstCgi.get(i).sig;
                request.cell.neighcells.add(nc);
            }
        }
    }

    /**
     * Returns false when a dependency is missing, or when reading the device id throws
     * SecurityException; in that case valid_flag may stay invalid.
     */
    private boolean fillOtherData(LocationServiceRequest locReqData) {
        if (mCellManager == null || mContext == null || locReqData == null) {
            return false;
        }
        SensorMonitor sensorMonitor = SensorMonitor.getInstance(mContext);
        if (locReqData.user_sensors_info != null) {
            locReqData.user_sensors_info.timestamp = System.currentTimeMillis();
            locReqData.user_sensors_info.wifi_open_not = sensorMonitor.isWifiEnabled();
            locReqData.user_sensors_info.wifi_scan_available = sensorMonitor.isWifiAllowScan();
            locReqData.user_sensors_info.gps_open_not = sensorMonitor.isGpsEnabled();
            locReqData.user_sensors_info.connect_type =
                    Utils.getConnectedType(mContext);
            locReqData.user_sensors_info.location_switch_level =
                    Utils.getLocationSwitchLevel(mContext);
        }

        try {
            if (locReqData.user_info != null) {
                locReqData.user_info.timestamp = System.currentTimeMillis();
                locReqData.user_info.imei = mCellManager.getDeviceId();
                locReqData.user_info.modellevel =
                        Build.MODEL + "/" + android.os.Build.VERSION.SDK_INT;
                locReqData.user_info.app_id = "passenger";
                locReqData.user_info.user_id =
                        mContext == null ? "" : mContext.getPackageName();
            }
            locReqData.version = -1;
            // A random id in the range 0 to 99,999.
            locReqData.trace_id = (long) (Math.random() * 100000);
            // Each later check overwrites the flag: cell alone gives cell, Wi-Fi alone gives wifi,
            // both give mixed, and neither leaves invalid.
            locReqData.valid_flag = ValidFlagEnum.invalid.ordinal();
            boolean validcell = (locReqData.cell.mcc != 0
                    || locReqData.cell.mnc_sid != 0 || locReqData.cell.lac_nid != 0
                    || locReqData.cell.cellid_bsid != 0);
            boolean validwifi = (locReqData.wifis != null
                    && locReqData.wifis.size() > 0);
            if (validcell) {
                locReqData.valid_flag = ValidFlagEnum.cell.ordinal();
            }
            if (validwifi) {
                locReqData.valid_flag = ValidFlagEnum.wifi.ordinal();
            }
            if (validcell && validwifi) {
                locReqData.valid_flag = ValidFlagEnum.mixed.ordinal();
            }
        } catch (SecurityException ec) {
            L.i("LocationDeparture", "Exception when fill other data:" + ec.getMessage());
            return false;
        }

        return true;
    }

    /**
     * Returns the cached success only within 30,000 ms of its arrival. For example, a read 31 s
     * after it returns null, and so does any read before the first success.
     */
    public ReverseStationsInfo getReverseStationInfo() {
        if ((System.currentTimeMillis() - mFirstReverseStationTime) <= 30 * 1000) {
            return mFirstReverseStationInfo;
        }
        return null;
    }

    /**
     * Returns the last failure code, or 0 if no failure has been reported yet.
     */
    public int getReverseStationErr() {
        return mErrCode;
    }
}
