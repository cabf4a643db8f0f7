/*
 * Holds one mission's data as a mutable bean: numeric shape, mission and route types and ids, a
 * title and picture address, and three lists of map points and buttons. Callers fill it through
 * the setters and read it back through the getters, with no checks or derived values in between.
 * The nested ButtonInfo is the same kind of holder for one button's title, picture address, type
 * and value.
 */
package com.didi.navi.outer.model;

import com.didi.map.core.point.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MissionInfo {
    long shapeType;
    long missionType;
    long routeId;
    long missionId;
    String missionTitle;
    String missionPicUrl;
    /**
     * The three lists start empty rather than null. setShowPoss, setMissionCoors and setButtonInfo
     * replace them with the caller's own list object, which may be null.
     */
    List<GeoPoint> showPoss = new ArrayList<GeoPoint>();
    List<GeoPoint> missionCoors = new ArrayList<GeoPoint>();
    List<ButtonInfo> buttonInfo = new ArrayList<ButtonInfo>();


    public long getMissionId() {
        return missionId;
    }

    public void setMissionId(long missionId) {
        this.missionId = missionId;
    }

    public List<GeoPoint> getShowPoss() {
        return showPoss;
    }

    public void setShowPoss(List<GeoPoint> showPoss) {
        this.showPoss = showPoss;
    }


    public long getShapeType() {
        return shapeType;
    }

    public void setShapeType(long shapeType) {
        this.shapeType = shapeType;
    }

    public List<GeoPoint> getMissionCoors() {
        return missionCoors;
    }

    public void setMissionCoors(List<GeoPoint> missionCoors) {
        this.missionCoors = missionCoors;
    }

    public long getMissionType() {
        return missionType;
    }

    public void setMissionType(long missionType) {
        this.missionType = missionType;
    }

    public String getMissionTitle() {
        return missionTitle;
    }

    public void setMissionTitle(String missionTitle) {
        this.missionTitle = missionTitle;
    }

    public String getMissionPicUrl() {
        return missionPicUrl;
    }

    public void setMissionPicUrl(String missionPicUrl) {
        this.missionPicUrl = missionPicUrl;
    }

    public long getRouteId() {
        return routeId;
    }

    public void setRouteId(long routeId) {
        this.routeId = routeId;
    }


    public List<ButtonInfo> getButtonInfo() {
        return buttonInfo;
    }

    public void setButtonInfo(List<ButtonInfo> buttonInfo) {
        this.buttonInfo = buttonInfo;
    }

    /**
     * Static nested, so a ButtonInfo needs no MissionInfo instance. Its strings start as null and
     * its numbers as 0.
     */
    public static class ButtonInfo {
        String buttonTitle;
        String buttonPicUrl;
        long buttonType;
        long buttonValue;

        public String getButtonTitle() {
            return buttonTitle;
        }

        public void setButtonTitle(String buttonTitle) {
            this.buttonTitle = buttonTitle;
        }

        public String getButtonPicUrl() {
            return buttonPicUrl;
        }

        public void setButtonPicUrl(String buttonPicUrl) {
            this.buttonPicUrl = buttonPicUrl;
        }

        public long getButtonType() {
            return buttonType;
        }

        public void setButtonType(long buttonType) {
            this.buttonType = buttonType;
        }

        public long getButtonValue() {
            return buttonValue;
        }

        public void setButtonValue(long buttonValue) {
            this.buttonValue = buttonValue;
        }
    }
}
