/*
 * Public-field holder for one route event: its type and where the matched point lies along the
 * route.
 */
package com.didi.navi.outer.navigation;

public class NavigationEventDescriptor {
    public int type;
    public int segmentIndex;//匹配点所在路线中subroute的个数
    public double shapeOffset;//匹配点距离该段subroute起点的距离
    public int pointIndex;//匹配点索引，靠近驾驶员实时位置左侧的点
    public int actionLength;//匹配点与subroute终点间的距离
    public int intersection;
    public float offsetRate;
}
