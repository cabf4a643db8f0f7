/*
 * Plain data holder for the riding screen: top hint, vehicle info, and range value with its unit.
 */
package com.didi.bike.components.simpledisplay.model;

public class RiddingData {
    public String hintText;// 顶部提示语
    public String bikeInfo;// 车辆信息
    public String endurance;// 续航公里数
    public String enduranceUnit;//续航单位
    
    public RiddingData() {
    }
    
    public RiddingData(String hintText) {
        this.hintText = hintText;
    }
}
