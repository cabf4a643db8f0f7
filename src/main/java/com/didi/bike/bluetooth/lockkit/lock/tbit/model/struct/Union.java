/*
 * Same byte-array population signature as Struct, declared as its own separate interface type.
 */
package com.didi.bike.bluetooth.lockkit.lock.tbit.model.struct;

import java.io.IOException;

public interface Union {
    int writeValue(byte[] bytes) throws IOException;
}
