/*
 * Plain data holder pairing a command name with its id, key and value bytes.
 */
package com.didi.bike.bluetooth.lockkit.lock.tbit.data;

public class Command {
    public String name;
    public byte id;
    public byte key;
    public byte value;

}
