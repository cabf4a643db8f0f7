/*
 * Keeps the list of base stations the phone sees, read from the telephony service that init
 * stores. On Android 10 and later, requestCgiLocationUpdate asks the system for fresh cell info
 * and gets it in a callback; older systems, and refresh, read getAllCellInfo at once. Both paths
 * end in fill, which turns each CellInfo into a Cgi, replaces the list with registered cells first
 * and neighbours after, and stamps the time that cgiNeedUpdate checks. The list and the time are
 * guarded by the instance lock, and readers get a copy.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;

import com.didichuxing.bigdata.dp.locsdk.Cgi;
import com.didichuxing.bigdata.dp.locsdk.ICellManager;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Reads the base stations through the phone's telephony service (registered cell first, then the
 * neighbours). Types are the ordinals of CellTypeEnum: 1 GSM, 2 CDMA, 3 3G (WCDMA), 4 LTE.
 */
public class CellManager implements ICellManager {

    /** Stations older than this are read again. */
    private static final long CGI_VALID_MS = 30 * 1000L;

    private static final int TYPE_UNKNOWN = 0;
    private static final int TYPE_GSM = 1;
    private static final int TYPE_CDMA = 2;
    private static final int TYPE_3G = 3;
    private static final int TYPE_LTE = 4;

    /**
     * Null before init and after destroy; the unsynchronized methods copy it to a local first, so
     * a concurrent destroy cannot null it between the check and the call.
     */
    private TelephonyManager mTelephonyManager;
    private final List<Cgi> mCgiList = new ArrayList<>();
    /**
     * elapsedRealtime of the last fill, or 0 after reset or destroy, so changes to the wall clock
     * do not age the list.
     */
    private long mLastUpdateTime;

    private CellManager() {
    }

    public static CellManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public synchronized void init(Context context) {
        if (context != null) {
            mTelephonyManager = (TelephonyManager) context.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
        }
    }

    @Override
    public synchronized void destroy() {
        mCgiList.clear();
        mLastUpdateTime = 0;
        mTelephonyManager = null;
    }

    @Override
    public synchronized boolean cgiNeedUpdate(boolean airPlaneModeOn) {
        // In airplane mode the answer is false even when the list is empty.
        if (airPlaneModeOn) {
            return false;
        }
        // Example: filled at 100000 ms since boot and asked at 131000, the gap is 31000 > 30000,
        // so true; at 130000 the gap is exactly 30000 and the list still counts as fresh.
        return mCgiList.isEmpty() || SystemClock.elapsedRealtime() - mLastUpdateTime > CGI_VALID_MS;
    }

    @Override
    public void requestCgiLocationUpdate() {
        TelephonyManager tm = mTelephonyManager;
        if (tm == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                // The executor runs the callback on whatever thread hands it over, so fill's lock
                // is what protects the list.
                tm.requestCellInfoUpdate(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        command.run();
                    }
                }, new TelephonyManager.CellInfoCallback() {
                    @Override
                    public void onCellInfo(List<CellInfo> cellInfo) {
                        fill(cellInfo);
                    }
                });
            } catch (SecurityException e) {
                // A refused request leaves the old list and its time as they were.
                LogHelper.logBamai("cell update refused: " + e.getMessage());
            }
        } else {
            refresh();
        }
    }

    @Override
    public void refresh() {
        TelephonyManager tm = mTelephonyManager;
        if (tm == null) {
            return;
        }
        try {
            fill(tm.getAllCellInfo());
        } catch (SecurityException e) {
            LogHelper.logBamai("cell read refused: " + e.getMessage());
        }
    }

    private synchronized void fill(List<CellInfo> infos) {
        // A null result leaves the previous list and its time untouched, so cgiNeedUpdate keeps
        // judging the old data.
        if (infos == null) {
            return;
        }
        List<Cgi> registered = new ArrayList<>();
        List<Cgi> neighbours = new ArrayList<>();
        for (CellInfo info : infos) {
            Cgi cgi = toCgi(info);
            if (cgi != null) {
                (info.isRegistered() ? registered : neighbours).add(cgi);
            }
        }
        // The old list is replaced only after both groups are built, and readers share this lock,
        // so no reader sees a half-filled list.
        mCgiList.clear();
        mCgiList.addAll(registered);
        mCgiList.addAll(neighbours);
        mLastUpdateTime = SystemClock.elapsedRealtime();
    }

    private static Cgi toCgi(CellInfo info) {
        Cgi cgi = new Cgi();
        if (info instanceof CellInfoGsm) {
            CellIdentityGsm id = ((CellInfoGsm) info).getCellIdentity();
            cgi.mcc = String.valueOf(id.getMcc());
            cgi.mnc_sid = String.valueOf(id.getMnc());
            cgi.lac_nid = id.getLac();
            cgi.cid_bid = id.getCid();
            cgi.sig = ((CellInfoGsm) info).getCellSignalStrength().getDbm();
            cgi.type = TYPE_GSM;
        } else if (info instanceof CellInfoLte) {
            CellIdentityLte id = ((CellInfoLte) info).getCellIdentity();
            cgi.mcc = String.valueOf(id.getMcc());
            cgi.mnc_sid = String.valueOf(id.getMnc());
            cgi.lac_nid = id.getTac();
            cgi.cid_bid = id.getCi();
            cgi.sig = ((CellInfoLte) info).getCellSignalStrength().getDbm();
            cgi.type = TYPE_LTE;
        } else if (info instanceof CellInfoWcdma) {
            CellIdentityWcdma id = ((CellInfoWcdma) info).getCellIdentity();
            cgi.mcc = String.valueOf(id.getMcc());
            cgi.mnc_sid = String.valueOf(id.getMnc());
            cgi.lac_nid = id.getLac();
            cgi.cid_bid = id.getCid();
            cgi.sig = ((CellInfoWcdma) info).getCellSignalStrength().getDbm();
            cgi.type = TYPE_3G;
        } else if (info instanceof CellInfoCdma) {
            CellIdentityCdma id = ((CellInfoCdma) info).getCellIdentity();
            // CDMA identities carry no country code, so 0 is used, and the system id and network
            // id fill the network and area slots.
            cgi.mcc = "0";
            cgi.mnc_sid = String.valueOf(id.getSystemId());
            cgi.lac_nid = id.getNetworkId();
            cgi.cid_bid = id.getBasestationId();
            cgi.sig = ((CellInfoCdma) info).getCellSignalStrength().getDbm();
            cgi.type = TYPE_CDMA;
        } else {
            return null;
        }
        // The telephony service reports an unknown value as Integer.MAX_VALUE, which would become
        // "2147483647"; the two code strings store it as "0" instead, while the area and cell ids
        // keep the value as given.
        if (cgi.mcc.equals(String.valueOf(Integer.MAX_VALUE))) {
            cgi.mcc = "0";
        }
        if (cgi.mnc_sid.equals(String.valueOf(Integer.MAX_VALUE))) {
            cgi.mnc_sid = "0";
        }
        return cgi;
    }

    @Override
    public synchronized void reset() {
        // Unlike destroy, this keeps the telephony service, so the next request works without
        // another init.
        mCgiList.clear();
        mLastUpdateTime = 0;
    }

    @Override
    public synchronized void refineCellT() {
        // Walks from the end, so a removal does not shift the entries still to be checked.
        for (int i = mCgiList.size() - 1; i >= 0; i--) {
            if (mCgiList.get(i).type == TYPE_UNKNOWN) {
                mCgiList.remove(i);
            }
        }
    }

    @Override
    public synchronized List<Cgi> getDetectedCgiList() {
        // A copy, so callers can iterate it while a fill replaces the list.
        return new ArrayList<>(mCgiList);
    }

    /** The phone's device id; empty when the system does not give it to this app. */
    @Override
    public String getDeviceId() {
        TelephonyManager tm = mTelephonyManager;
        if (tm == null) {
            return "";
        }
        try {
            String id = tm.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    private static class SingletonHolder {
        static final CellManager INSTANCE = new CellManager();
    }
}
