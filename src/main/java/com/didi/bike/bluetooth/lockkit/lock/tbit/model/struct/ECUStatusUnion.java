package com.didi.bike.bluetooth.lockkit.lock.tbit.model.struct;

import java.io.IOException;

/**
 * Two status bytes: bits 0 to 7 of byte 0, then bits 0 to 2 of byte 1.
 */
public class ECUStatusUnion implements Union {


    public int return_status;    /*0: Bike return: 0 - checked out, 1 - returned*/
    public int sport_status;		/*1: Sport mode: 0 - disable, 1 - enable*/
    public int lock_status;		/*2: Lock status: 0 - unlocked, 1 - locked*/
    public int acc_status;		/*3: Acc status: 0 - vehicle off, 1 - vehicle on*/
    public int sleep_status; 	/*4: Sleep status: 0 - On waking state, 1 - On sleep state*/
    public int bluetooth_status;	/*5: Bluetooth status: 0 - disable, 1 - enable*/
    public int battery_lock_status;/*6: Battery lock status: 0 - unlocked, 1 - locked*/
    public int riding_status;	/*7: Riding status : 0 - disable, 1 - enable*/
    public int external_power_status;/*8: External power connection status: 0 - disconnect, 1 - connect*/
    public int handle;
    public int rear_wheel_lock;	/*rear wheel lock: 1 - locked, 0 - unlocked*/
    @Override
    public int writeValue(byte[] bytes) throws IOException {
        this.return_status=(bytes[0]&0x01);
        this.sport_status=((bytes[0]&0x02)>>0x01);
        this.lock_status=((bytes[0]&0x04)>>0x02);
        this.acc_status=((bytes[0]&0x08)>>0x03);
        this.sleep_status=((bytes[0]&0x10)>>0x04);
        this.bluetooth_status=((bytes[0]&0x20)>>0x05);
        this.battery_lock_status=((bytes[0]&0x40)>>0x06);
        this.riding_status=((bytes[0]&0x80)>>0x07);

        this.external_power_status=(bytes[1]&0x01);

        this.handle=((bytes[1]&0x02)>>0x01);
        this.rear_wheel_lock=((bytes[1]&0x04)>>0x02);

        // Reports both bytes as consumed so the next field starts at the right offset.
        return 2;
    }
}
