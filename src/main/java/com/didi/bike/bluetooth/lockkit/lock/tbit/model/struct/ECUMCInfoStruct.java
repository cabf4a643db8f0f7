/*
 * Reads the motor controller identity block in fixed order: device type and software version ints,
 * a hardware version short, two 16-byte arrays filled in place, then hardware type. Returns the
 * number of bytes consumed.
 */
package com.didi.bike.bluetooth.lockkit.lock.tbit.model.struct;

import com.didi.bike.bluetooth.lockkit.util.StructResolve;

import java.io.IOException;

public class ECUMCInfoStruct implements Struct {

	public int device_type;  /*Device type*/
	public int sw_ver;		  /*Software version*/
	public short hw_ver;	  /*Hardware version*/
	public byte[] manufacture_info = new byte[16];/*Manufacturer information*/
	public byte[] sn = new byte[16];		     /*Unique serial number*/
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

		return resolve.getProcessByteLength();
	}
}
