/*
 * Public-field holder for a mission shown during navigation: ids and type codes, two point lists,
 * a picture URL, a title and buttons described by the nested ButtonInfo. All three list fields
 * start empty rather than null.
 */
package com.didi.common.navigation.data;

import com.didi.common.map.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class MissionInfo {
    public long missionId;
    public long missionType;
    public long shapeType;
    public long routeId;
    public List<LatLng> showPoss = new ArrayList<LatLng>();
    public List<LatLng> missionCoors = new ArrayList<LatLng>();
    public String missionPicUrl;
    public String missionTitle;
    public List<ButtonInfo> buttonInfo = new ArrayList<ButtonInfo>();

    public static class ButtonInfo{
        public long buttonValue;
        public String buttonPicUrl;
        public String buttonTitle;
        public long buttonType;
    }

}
