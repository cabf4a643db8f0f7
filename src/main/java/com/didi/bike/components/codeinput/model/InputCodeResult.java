/*
 * Holds a bicycle type and number, both set through the constructor but left public and mutable.
 */
package com.didi.bike.components.codeinput.model;

public class InputCodeResult {
    public int bicycleType;
    public String bicycleNo;

    public InputCodeResult(int bicycleType, String bicycleNo) {
        this.bicycleType = bicycleType;
        this.bicycleNo = bicycleNo;
    }
}
