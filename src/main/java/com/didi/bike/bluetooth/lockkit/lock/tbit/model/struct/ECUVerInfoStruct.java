/*
 * Splits a byte array into a fixed 20-byte hardware version and a firmware version that takes
 * whatever bytes remain.
 */
package com.didi.bike.bluetooth.lockkit.lock.tbit.model.struct;

import com.didi.bike.bluetooth.lockkit.util.StructResolve;

import java.io.IOException;

public class ECUVerInfoStruct implements Struct {
    public byte[] hw_ver = new byte[20]; // 硬件版本号

    public byte[] fw_ver;

    @Override
    public int writeValue(byte[] bytes) throws IOException {
        StructResolve response = new StructResolve(bytes);
        response.read(hw_ver);
        // 剩余字节全部为软件版本
        fw_ver = new byte[bytes.length - response.getProcessByteLength()];
        response.read(fw_ver);

        return response.getProcessByteLength();
    }
}
