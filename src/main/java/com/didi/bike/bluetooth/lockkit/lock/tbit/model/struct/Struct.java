/*
 * Contract for objects that fill themselves from a byte array; the ECU version types return the
 * number of bytes consumed.
 */
package com.didi.bike.bluetooth.lockkit.lock.tbit.model.struct;

import java.io.IOException;

public interface Struct {
    int writeValue(byte[] bytes) throws IOException;
}
