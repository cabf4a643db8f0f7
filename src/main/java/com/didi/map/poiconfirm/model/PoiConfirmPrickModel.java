package com.didi.map.poiconfirm.model;

/**
 * Fields are set directly; the -1 for if_first is a convention of the caller.
 */
public class PoiConfirmPrickModel {
    public double lat;
    public double lng;

    /**
     * 扎点方式
     * 点击（0），拖拽（1）
     */
    public int method;

    /**
     * 扎点类型
     * 定位点（0）上车点（逆地址点）（1），搜索点（2），推荐起点（3），按周推荐点（4），sug点（5），场站接口返回的上下车点（6）
     * 目的地扎点类型 
     * 定位点（0），上车点（1），搜索点（2）, sug点（3）
     */ 
    public int type;

    /**
     * 扎点前，起点是否有定位点(推荐点或逆地址上车点)
     * 有（1）， 无（0）
     * 目的地扎点不进行此字段的打点，固定赋值-1
     */
    public int if_first;
}
