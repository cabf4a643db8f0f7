/*
 * Two public string fields, op and absorb, with no logic attached.
 */
package com.didi.map.poiconfirm.model;

public class ResultReason {

    //获取数据的方式
    public String op;

    public String absorb;

}
