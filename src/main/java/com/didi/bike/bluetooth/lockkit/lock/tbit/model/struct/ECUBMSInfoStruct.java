package com.didi.bike.bluetooth.lockkit.lock.tbit.model.struct;

import com.didi.bike.bluetooth.lockkit.util.StructResolve;

import java.io.IOException;

/**
 * Device header: type, versions, 16-byte manufacturer and serial fields, then hw_type.
 */
public class ECUBMSInfoStruct  implements Struct{


	public int device_type ;  /*type of device*/
	public int sw_ver;        /*size of software version record*/
	public short hw_ver;      /*size of hardware version record*/
    public byte[] manufacture_info = new byte[16];/*size of manufacture information record*/
    public byte[] sn = new byte[16];          /*size of unique serial number record*/
    public short hw_type;

	@Override
	public int writeValue(byte[] bytes) throws IOException {

		StructResolve resolve=new StructResolve(bytes);

		this.device_type=resolve.readInt();
		this.sw_ver=resolve.readInt();
		this.hw_ver=resolve.readShort();
		resolve.read(this.manufacture_info);
		resolve.read(this.sn);
		this.hw_type=resolve.readShort();

		// Bytes consumed, used by callers as the offset of the next block.
		return resolve.getProcessByteLength();
	}
}
