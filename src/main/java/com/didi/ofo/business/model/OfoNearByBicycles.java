/*
 * Parses a nearby-bicycles reply into a total, a list of OfoBicycle, red packet areas, red packet
 * labels and a tips URL. OfoJSONHelper reads the arrays. toNearbyBikes then hands the bicycles on
 * as NearbyBikes.
 */
package com.didi.ofo.business.model;

import com.didi.bike.htw.data.home.NearbyBikes;
import com.didi.ofo.business.utils.OfoJSONHelper;
import com.didi.ride.biz.data.bike.BikeInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * List of the nearby bicycles.
 */
public class OfoNearByBicycles extends OfoBaseObject implements INearbyBicycles {

    // parsed value
    public int total;
    /**
     * Stays null when the reply has no bicycles array; toNearbyBikes then yields an empty array.
     */
    public ArrayList<OfoBicycle> bicycles;

    public String redPacketH5Url;

    // 红包相关
    public List<String> redPacketLabels;

    public ArrayList<OfoRedPacket> redPackets; // 红包区域

    @Override
    public void parseBody(JSONObject body) {
        total = body.optInt("total");

        // bicycles (class OfoBicycle)
        JSONArray bicycleJsonArray = body.optJSONArray("bicycles");
        if (bicycleJsonArray != null) {
            OfoJSONHelper<OfoBicycle> helper = new OfoJSONHelper<OfoBicycle>();
            bicycles = helper.parseObjects(bicycleJsonArray, new OfoBicycle());
        }

        // red packet
        JSONArray redPacketsGps = body.optJSONArray("redPacketAreas");
        // redPackets and redPacketLabels also stay null when their arrays are missing.
        if (redPacketsGps != null) {
            OfoJSONHelper<OfoRedPacket> helper = new OfoJSONHelper<OfoRedPacket>();
            redPackets = helper.parseObjects(redPacketsGps, new OfoRedPacket());
        }

        JSONArray redpacketInfos = body.optJSONArray("redPacketInfo");
        if (redpacketInfos != null) {
            redPacketLabels = OfoJSONHelper.parseStringList(redpacketInfos);
        }

        // The redPacketTips key fills redPacketH5Url; optString gives an empty string when the key
        // is missing.
        redPacketH5Url = body.optString("redPacketTips");
    }

    @Override
    public NearbyBikes toNearbyBikes() {
        NearbyBikes nb = new NearbyBikes();
        // A null list gives a zero-length array, so nb.bikes is never null. For example, 3
        // bicycles give 3 BikeInfo entries in the same order.
        BikeInfo[] bis = new BikeInfo[this.bicycles == null ? 0 : this.bicycles.size()];
        for (int i = 0; i < bis.length; i++) {
            bis[i] = this.bicycles.get(i).toBikeInfo();
        }
        nb.bikes = bis;
        return nb;
    }
}
