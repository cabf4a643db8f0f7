/*
 * Carries the outcome of snapping one driver position onto the route: the raw and snapped
 * coordinates, where on the route the snapped point lies, and speed, heading, accuracy and time
 * values. All fields are public and set directly by callers. toString prints them on one line for
 * logging.
 */
package com.didi.navi.outer.navigation;

import com.didi.map.outer.model.LatLng;

/**
 * 将驾驶员的实时位置点，在吸附器中进行吸附，吸附的结果数据
 */
public class NavigationAttachResult {
    public int segmentIndex;//在路线中subroute的个数
    public double shapeOffset;//吸附点距离该段subroute起点的距离
    public int prePointIndex;//吸附点的索引，靠近驾驶员实时位置左侧的点
    public float velocity;//车速
    public long localTime;
    public long timeStamp;//驾驶员产生实时位置的时间点
    public LatLng location;//原始的驾驶员实时位置
    public LatLng attached;//吸附点的经纬度
    public float direction;//车辆朝向
    public int orignalPrePointIndex;
    public long preProcessTime;//驾驶员上传当前位置点的时间
    public float locationAccuracy;//位置点精度
    public boolean isValidAttach;//该GPS点是否可以用于吸附
    public String routeId;//路线id

    @Override
    public String toString() {
        // Prints routeId and isValidAttach first, then positions and offsets, then motion and time
        // values. LatLng fields use their own toString and print null when unset.
        return "NavigationAttachResult{" +
                "routeId =" + routeId + ","+
                "isValidAttach=" + isValidAttach +
                ", location=" + location +
                ", attached=" + attached +
                ", segmentIndex=" + segmentIndex +
                ", shapeOffset=" + shapeOffset +
                ", prePointIndex=" + prePointIndex +
                ", orignalPrePointIndex=" + orignalPrePointIndex +
                ", direction=" + direction +
                ", velocity=" + velocity +
                ", localTime=" + localTime +
                ", preProcessTime=" + preProcessTime +
                ", locationAccuracy=" + locationAccuracy +
                ", timeStamp=" + timeStamp +
                '}';
    }
}
