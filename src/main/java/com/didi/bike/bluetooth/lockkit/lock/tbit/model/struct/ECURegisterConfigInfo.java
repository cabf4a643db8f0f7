package com.didi.bike.bluetooth.lockkit.lock.tbit.model.struct;

import com.didi.bike.bluetooth.lockkit.util.StructResolve;

import java.io.IOException;

/**
 * Runtime counters followed by all remaining bytes as extra.
 */
public class ECURegisterConfigInfo implements Struct {

    public long start_time;
    public long run_time;			   /*Operation time after a successful ECU power-on, unit : second*/
    public int open_lock_tims;		   /*Unlock times from booting to now*/
    public int close_lock_tims;		   /*Lock times from booting to now*/
    public int memory_surplus;		   /*Remaining memory*/
    public int retry_sum;			   /*Total retry times*/
    public byte[] extra;               /*Reserved*/


    @Override
    public int writeValue(byte[] bytes) throws IOException {
        StructResolve resolve=new StructResolve(bytes);

        start_time=resolve.readLong();
        run_time=resolve.readLong();
        open_lock_tims=resolve.readInt();
        close_lock_tims=resolve.readInt();
        memory_surplus=resolve.readInt();
        retry_sum=resolve.readInt();

        // Consumes the rest, so the returned length equals the input length.
        this.extra=resolve.readAll();

        return resolve.getProcessByteLength();
    }
}
