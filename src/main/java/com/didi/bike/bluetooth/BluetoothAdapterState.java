/*
 * Immutable pair of an adapter state code and the code it held just before.
 */
package com.didi.bike.bluetooth;

public class BluetoothAdapterState
{
    private final int state;
    private final int previousState;

    public BluetoothAdapterState(final int state, final int previousState)
    {
        super();
        this.state = state;
        this.previousState = previousState;
    }
}
