/*
 * Describes one camera along the route for display: its position, type, speed limit, weight,
 * display resources, and the texts and distance range shown with it. equals decides sameness from
 * eyeType, speed, weight and mapPoint alone, and toString prints most fields for logs.
 */
package com.didi.navi.outer.navigation;

import com.didi.map.outer.model.LatLng;

/**
 * 摄像头信息
 */
public class NavigationCameraDescriptor {
    public int index;//摄像头在整个摄像头中的索引
    /**
     * int 车线至该摄像头的推荐引导距离
     */
    public int distance = -1;
    public int eyeType;//摄像头类型
    public int speed;//摄像头限速，如果摄像头类型不是测速摄像头，那么该值为0
    public LatLng mapPoint;//摄像头的位置
    public int weight;//摄像头的优化，数值越大优化等级越高。
    public boolean anchorCenter;//是否使用中心点作为锚点，针对traffic icon这个属性才有效

    /**
     * Starts empty, not null, so toString prints fileName='' when unset.
     */
    public String fileName = "";//摄像头动画、气泡、图标的名称

    public int groupId;//摄像头所属的组 ，针对traffic icon这个属性才有效
    public int bubbleType;//只有EYE_BUBBLE这个属性才有效，1表示车机文案，2表示手机文案，3表示融合屏文案
    public int direction;//摄像头是路线上的道路对侧还是同侧
    public int curDirection;//是否是车线上的摄像头
    public String describe;//描述文案
    public String distanceString;//范围区间描述，例如"1000-2000"表示摄像头距离当前位置在1000到2000米之间

    /**
     * Left out of both equals and toString.
     */
    public boolean isUpdate = false;


    /**
     * 摄像头为摄像头动画
     */
    public static final int EYE_TYPE_ICON = 1;

    /**
     * 摄像头为摄像头气泡
     */
    public static final int EYE_TYPE_BUBBLE = 0;

    public static final int DIRECTION_CENTER = 0;
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = 2;


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NavigationCameraDescriptor)) {
            return false;
        }
        NavigationCameraDescriptor another = (NavigationCameraDescriptor) o;
        if (another == null) {
            return false;
        }
        // A missing mapPoint on either side makes equals false, even against a copy with identical
        // fields. Only the identity check above can still return true in that case.
        if (mapPoint == null || another.mapPoint == null) {
            return false;
        }

        // index, distance, fileName, texts and direction fields are ignored. Two cameras at the
        // same point with the same type, limit and weight count as equal even at different
        // indices.
        return eyeType == another.eyeType
                && speed == another.speed
                && weight == another.weight
                && mapPoint.equals(another.mapPoint);
    }

    @Override
    public String toString() {
        return "NavigationCameraDescriptor{" +
                "index=" + index +
                ", distance=" + distance +
                ", eyeType=" + eyeType +
                ", speed=" + speed +
                ", mapPoint=" + mapPoint +
                ", weight=" + weight +
                ", anchorCenter=" + anchorCenter +
                ", fileName='" + fileName + '\'' +
                ", groupId=" + groupId +
                ", bubbleType=" + bubbleType +
                ", direction=" + direction +
                ", curDirection=" + curDirection +
                ", describe='" + describe + '\'' +
                '}';
    }
}
