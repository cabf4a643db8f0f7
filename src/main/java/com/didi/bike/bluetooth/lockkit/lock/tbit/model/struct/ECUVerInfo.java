/*
 * Wraps a single ECUVerInfoStruct and passes incoming bytes straight to it, returning the byte
 * count that the struct reports.
 */
package com.didi.bike.bluetooth.lockkit.lock.tbit.model.struct;

import java.io.IOException;

public class ECUVerInfo implements Struct {
    public ECUVerInfoStruct ver_inf_t = new ECUVerInfoStruct();

    @Override
    public int writeValue(byte[] bytes) throws IOException {
        return ver_inf_t.writeValue(bytes);
    }
}
