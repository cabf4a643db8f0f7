/*
 * Decodes the motor controller control block: one speed-limit byte, followed by the mode union
 * parsed from the remaining bytes.
 */
package com.didi.bike.bluetooth.lockkit.lock.tbit.model.struct;

import com.didi.bike.bluetooth.lockkit.util.StructResolve;

import java.io.IOException;
import java.util.Arrays;

public class ECUMCControlStruct implements Struct {

    public byte max_speed_limit; /*Maximum subsidy speed*/
    public ECUMCModeUnion mc_mode = new ECUMCModeUnion();	/*Motor controller mode*/


    @Override
    public int writeValue(byte[] bytes) throws IOException {

        StructResolve resolve=new StructResolve(bytes);

        this.max_speed_limit=resolve.readByte();

        byte[] subData = Arrays.copyOfRange(bytes, 1, bytes.length);
        // Adds 1 for the speed-limit byte, because the union parses a copy starting at index 1 and
        // counts only its own bytes.
        int len=mc_mode.writeValue(subData)+1;


        return len;
    }
}
