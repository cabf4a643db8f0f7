/*
 * Splits one fault byte into eight 0/1 flags, bit 0 through bit 7, and keeps the raw byte in
 * status. Only bytes[0] is read, and 1 is always returned.
 */
package com.didi.bike.bluetooth.lockkit.lock.tbit.model.struct;

import java.io.IOException;

public class ECUFaultUnion implements Union {

    public byte status;
    public int bat_lock;/*1: battery lock*/
    public int ble;/*2: bluetooth*/
    public int ecu_comm;/*3: ecu communication*/
    public int mc_comm;/*4: motor controller communication*/
    public int rear_wheel_lock;/*5: rear wheel lock*/
    public int bms;/*6: battery management system*/
    public int voice;/*7: voice prompt*/
    public int resv;/* 8: reserved*/

    @Override
    public int writeValue(byte[] bytes) throws IOException {

        this.status = bytes[0];
        // Example: status 0x21 sets bat_lock and bms to 1 and every other flag to 0. For a
        // negative byte each mask still isolates one bit, so resv reads 1 for 0x80.
        this.bat_lock = (this.status & 0x01);//1
        this.ble = ((this.status & 0x02) >> 0x01);//1
        this.ecu_comm = ((this.status & 0x04) >> 0x02);//1
        this.mc_comm = ((this.status & 0x08) >> 0x03);//1
        this.rear_wheel_lock = ((this.status & 0x10) >> 0x04);//1
        this.bms = ((this.status & 0x20) >> 0x05);//1
        this.voice = ((this.status & 0x40) >> 0x06);//1
        this.resv = ((this.status & 0x80) >> 0x07);//1

        return 1;
    }
}
