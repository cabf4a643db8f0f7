package com.didi.ride.biz.data.bluetooth;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Extra Bluetooth data of a lock: the command the app must pass on to the vehicle.
 */
public class RideBluetoothExtInfo implements Serializable {

    @SerializedName("bleCommand")
    public BleCommand bleCommand;

    public static class BleCommand implements Serializable {

        @SerializedName("commandId")
        public String commandId;

        /**
         * A type of 0 or below means there is no command.
         */
        @SerializedName("commandType")
        public int commandType;

        @SerializedName("deviceCommandPayload")
        public String deviceCommandPayload;
    }
}
