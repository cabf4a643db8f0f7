package com.didi.loc.business.locatepoi;

import java.util.ArrayList;
import java.util.List;

/**
 * The body of the location-and-stations request (sent as JSON): the access points and base
 * stations heard, the phone's switches and who asks.
 */
public class LocationServiceRequest {

    public List<wifi_info_t> wifis = new ArrayList<>();
    public CellInfo cell = new CellInfo();
    public UserSensorsInfo user_sensors_info = new UserSensorsInfo();
    public UserInfo user_info = new UserInfo();
    public int version;
    public long trace_id;
    public int valid_flag;

    /** The registered base station, and its neighbours. */
    public static class CellInfo {
        public long mcc;
        public long mnc_sid;
        public long lac_nid;
        public long cellid_bsid;
        public int rssi;
        public int type;
        public List<neigh_cell_t> neighcells = new ArrayList<>();
    }

    public static class UserSensorsInfo {
        public long timestamp;
        public boolean wifi_open_not;
        public boolean wifi_scan_available;
        public boolean gps_open_not;
        public int connect_type;
        public int location_switch_level;
    }

    public static class UserInfo {
        public long timestamp;
        public String imei = "";
        public String modellevel = "";
        public String app_id = "";
        public String user_id = "";
    }
}
