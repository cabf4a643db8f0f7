/*
 * Turns one native guidance mission record into a `MissionInfo`. It copies the scalar fields
 * directly. It converts the display-point and mission-point arrays through
 * `CoordinateUtils2.toLatLng` into integer microdegree `GeoPoint`s. It decodes the fixed-size int
 * buffers for the title, picture URL and button texts with `wcharToString`. The class holds no
 * state, and both methods are static.
 */
package com.didi.hawiinav.core.model.car;

import com.didi.hawiinav.common.utils.CoordinateUtils2;
import com.didi.hawiinav.swig.RGBIMission_t;
import com.didi.hawiinav.swig.RGGeoPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_tArray;
import com.didi.hawiinav.swig.RGVBIButtonInfo_t;
import com.didi.hawiinav.swig.RGVBIButtonInfo_tArray;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.model.MissionInfo;
import com.didi.util.CrashTryCatcher;

import java.util.ArrayList;
import java.util.List;

public class RouteGuidanceMissionInfo {

    /**
     * The private constructor keeps the class from being instantiated, since its only use is
     * through the static methods.
     */
    private RouteGuidanceMissionInfo() {
        super();
    }

    public static MissionInfo fromSwigRGBIInfo(RGBIMission_t rgbiMission_t) {
        MissionInfo missionInfo = new MissionInfo();
        missionInfo.setMissionId(rgbiMission_t.getMissionId());
        RGGeoPoint_t rgMapRoutePoint_t = rgbiMission_t.getShowPoss();
        long showPossCnt = rgbiMission_t.getShowPossCnt();
        // `frompointer` wraps the native pointer as an indexable array; the element count comes
        // from the separate `getShowPossCnt` field, which bounds the loop.
        RGGeoPoint_tArray array = RGGeoPoint_tArray.frompointer(rgMapRoutePoint_t);
        List<GeoPoint> geoPoints = new ArrayList<>();
        for (int i = 0; i < showPossCnt; i++) {
            RGGeoPoint_t rgGeoPoint_t = array.getitem(i);
            LatLng pointLatLng = CoordinateUtils2.toLatLng(rgGeoPoint_t.getLng() ,rgGeoPoint_t.getLat());
            // Degrees are scaled by one million and truncated toward zero, e.g. latitude 39.9085
            // becomes 39908500.
            GeoPoint geoPoint = new GeoPoint((int) (pointLatLng.latitude * 1e6), (int) (pointLatLng.longitude * 1e6));
            geoPoints.add(geoPoint);
            // The same list is handed over on every pass, so the setter only runs when the count
            // is above zero; with zero points, `showPoss` keeps `MissionInfo`'s default.
            missionInfo.setShowPoss(geoPoints);
        }

        missionInfo.setShapeType(rgbiMission_t.getShapeType());

        rgMapRoutePoint_t = rgbiMission_t.getMissionCoors();
        showPossCnt = rgbiMission_t.getMissionCoorsCnt();
        array = RGGeoPoint_tArray.frompointer(rgMapRoutePoint_t);
        List<GeoPoint> coorGeoPoints = new ArrayList<>();
        for (int i = 0; i < showPossCnt; i++) {
            RGGeoPoint_t rgGeoPoint_t = array.getitem(i);
            // Unlike the display-point loop above, null items are skipped here, so `coorGeoPoints`
            // can end up shorter than `getMissionCoorsCnt`.
            if (rgGeoPoint_t != null) {
                LatLng pointLatLng = CoordinateUtils2.toLatLng(rgGeoPoint_t.getLng() ,rgGeoPoint_t.getLat());
                GeoPoint geoPoint = new GeoPoint((int) (pointLatLng.latitude * 1e6), (int) (pointLatLng.longitude * 1e6));
                coorGeoPoints.add(geoPoint);
                missionInfo.setMissionCoors(coorGeoPoints);
            }
        }

        missionInfo.setMissionType(rgbiMission_t.getMissionType());
        int[] missionTitle = rgbiMission_t.getMissionTitle();
        // The title is read up to 32 characters and the picture URL (below) up to 512; a buffer
        // without a terminating zero is cut at these limits.
        String missionTitleStr = wcharToString(missionTitle, 32);
        missionInfo.setMissionTitle(missionTitleStr);

        int[] missionPicUrl = rgbiMission_t.getMissionPicUrl();
        String missionPicUrlStr = wcharToString(missionPicUrl, 512);
        missionInfo.setMissionPicUrl(missionPicUrlStr);

        missionInfo.setRouteId(rgbiMission_t.getRouteId().longValue());

        RGVBIButtonInfo_t buttonInfo_t = rgbiMission_t.getButtonInfo();
        // `showPossCnt` is reused here as the button count.
        showPossCnt = rgbiMission_t.getButtonCnt();
        RGVBIButtonInfo_tArray buttonInfo_tArray = RGVBIButtonInfo_tArray.frompointer(buttonInfo_t);
        List<MissionInfo.ButtonInfo> buttonInfoList = new ArrayList<>();
        for (int i = 0; i < showPossCnt; i++) {
            buttonInfo_t = buttonInfo_tArray.getitem(i);
            if (buttonInfo_t != null) {
                MissionInfo.ButtonInfo buttonInfo = new MissionInfo.ButtonInfo();
                int[] buttonTitle = buttonInfo_t.getButtonTitle();
                String buttonTitleStr = wcharToString(buttonTitle, 32);
                buttonInfo.setButtonTitle(buttonTitleStr);

                buttonInfo.setButtonType(buttonInfo_t.getButtonType());

                buttonInfo.setButtonValue(buttonInfo_t.getButtonValue());

                int[] buttonPicUrl = buttonInfo_t.getButtonPicUrl();
                String buttonPicUrlStr = wcharToString(buttonPicUrl, 512);
                buttonInfo.setButtonPicUrl(buttonPicUrlStr);

                buttonInfoList.add(buttonInfo);
            }
        }

        missionInfo.setButtonInfo(buttonInfoList);
        return missionInfo;
    }

    /**
     * Reads the int buffer as Unicode code points, stopping at the first zero, at the end of the
     * array, or after `maxLen` entries, whichever comes first. For example, {72, 105, 0, 88} with
     * `maxLen` 32 gives "Hi". A null or empty buffer returns null. A value that is not a valid
     * code point makes the String constructor throw; the exception is logged and null is returned.
     */
    public static String wcharToString(int[] buf, int maxLen) {
        if (buf == null || buf.length == 0) {
            return null;
        }

        int strLen = 0;
        int [] arrbuf = buf;
        try {
            for (int i = 0; i < arrbuf.length && i < maxLen; i++) {
                if (arrbuf[i] == 0) {
                    break;
                }
                strLen++;
            }
            String str = new String(arrbuf, 0, strLen);
            return str;
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
        }

        return null;
    }

}
