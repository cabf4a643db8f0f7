package com.didi.navi.core.model.car;

import com.didi.map.outer.model.LatLng;

/**
 * This class describe traffic's status.
 */
public class RouteGuidanceTrafficStatus {
    /**
     * eventType.
     * e.g.
     * 0 default
     * 3 traffic light
     * 100 接近路程节点
     * 101 道路变宽
     * 102 进入隧道
     * 103 隧道内
     * 104 出隧道
     */
    public int eventType;

    /**
     * Whether this event needs inform.
     * e.g.
     * 1    this event needs inform
     * 0    this event does not need inform
     */
    public int informType;

    /**
     * picture.
     *  e.g.
     *      1   typeId/100
     *  e.g. 2(34-35) 3(36-37) 4(38-39) 5(42) 6(32) 8(43) 21(33) 25(40) 33(30)
     */
    public int shapeType;

    /**
     * color。
     * e.g.
     * 0 gray(#A9A9A9)
     * 1 green(#7FFF00)
     * 2 yellow(#FFFF00)
     * 3 red(#FF0000)
     * 5 红色拥堵
     */
    public int color;

    /**
     * status.
     * e.g.
     * 0 default
     * 1 accident
     * 2 protect
     * 3 construction
     * 4 limit traffic
     */
    public int status;

    /**
     * event speed
     * e.g.
     * (km/h)
     * 0 maybe passable
     */
    public int speed;

    /**
     * passtime(min).
     */
    public float passtime = 0;

    /**
     * event type（路况事件的类型）.
     */
    public int eventId;

    /**
     * text desc.
     * go on try! 前方某某货车突发事故。
     * speed time and distance.
     */
    public String msg;

    /**
     * 路程开始的url位移值
     */
    public int coorStart;

    /**
     * 路况路段相对于路程的最后一段,beginShapeOffset为路程的集合坐标的起始偏移.
     */
    public int coorStartShapeOffset;

    /**
     * 路程结束的url位移值
     */
    public int coorEnd;

    /**
     * 路况路段相对于路程的最后一段,beginShapeOffset为路程的集合坐标的结束偏移.
     */
    public int coorEndShapeOffset;

    /**
     * 路程开始的url像素
     */
    public int beginShapeOffRatio = 0;

    /**
     * 路程结束的url像素
     */
    public int endShapeOffRatio = 0;

    /**
     * 路况路段相对于路程的最后一段,startPoint为路程的起始点坐标
     */
    public LatLng startPoint = new LatLng(0d, 0d);

    /**
     * 路况路段相对于路程的最后一段,endPoint为路程的结束点坐标
     */
    public LatLng endPoint = new LatLng(0d, 0d);

    /**
     * Lists only identity and position fields; color, status, passtime and the point coordinates
     * are left out.
     */
    @Override
    public String toString() {
        return "eventId:" + eventId + ", eventType:" + eventType
                + ", informType:" + informType + ", shapeType:" + shapeType
                + ", speed:" + speed
                + ", coorStart:" + coorStart + ", coorEnd:" + coorEnd + ", msg:" + msg;
    }

    /**
     * Two statuses are equal when their eventId matches, whatever their other fields hold, so list
     * lookups and removal treat any record with the same eventId as the same event.
     */
    @Override
    public boolean equals(Object object) {
        // The instanceof test already rejects null and also accepts subclasses.
        if (object == null || !(object instanceof RouteGuidanceTrafficStatus)) {
            return false;
        }

        RouteGuidanceTrafficStatus eventObject = (RouteGuidanceTrafficStatus) object;
        if (eventObject.eventId == eventId) {
            return true;
        } else {
            return false;
        }
    }
}
