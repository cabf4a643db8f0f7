/*
 * Plain holder pairing a command type code with a string parameter.
 */
package com.didi.bike.bluetooth.lockkit.lock.tbit.data;

public class Param {
    public int commandType;
    public String param;
}
