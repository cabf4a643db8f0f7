/*
 * Gson fills this response model for a parking guidance line through the SerializedName keys, on
 * top of HttpResultBase. getWalkGuidePoints returns the walking guide points after writing this
 * response's searchId into each one. Each point then carries the search id of the response it came
 * from.
 */
package com.sdk.poibase.model.parkline;

import com.didi.sdk.util.collection.CollectionUtil;
import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;

public class ParkLineInfo extends HttpResultBase {

    /**
     * 搜索请求ID
     */
    @SerializedName("search_id")
    public String searchId;
    /**
     * 当前语言环境
     */
    @SerializedName("lang")
    public String language;
    /**
     * 停车引导区域
     */
    @SerializedName("park_line")
    public String parkArea;

    /**
     * 停车引导区域内的导航点位
     */
    @SerializedName("walk_guide_points")
    public ArrayList<RpcPoi> walkGuidePoint;

    /**
     * 引导点的显示文字
     */
    @SerializedName("icon_text")
    public String iconText;

    /**
     * 引导点的图标
     */
    @SerializedName("icon_url")
    public String iconUrl;

    /**
     * 图标的点位信息
     */
    @SerializedName("icon_pos")
    public RpcPoi iconPosition;

    /**
     * 图标展示的最小缩放级别
     */
    @SerializedName("icon_min_level")
    public int iconMinLevel;

    /**
     * 引导线类型
     */
    @SerializedName("line_type")
    public String lineType;

    /**
     * Works on the list in place and returns the same list object. Each RpcPoi's searchId is
     * overwritten, even one it already had. A list that CollectionUtil.isEmpty treats as empty,
     * null included, is returned without changes.
     */
    public ArrayList<RpcPoi> getWalkGuidePoints() {
        if (CollectionUtil.isEmpty(walkGuidePoint)) {
            return walkGuidePoint;
        }
        for (RpcPoi point : walkGuidePoint) {
            point.searchId = this.searchId;
        }
        return walkGuidePoint;
    }

    /**
     * A null searchId or parkArea prints as a single space.
     */
    @Override
    public String toString() {
        return "ParkLineInfo{" +
                ", searchId='" + (searchId == null ? " " : searchId) + '\'' +
                ", parkArea='" + (parkArea == null ? " " : parkArea) + '\'' +
                '}';
    }
}
