/*
 * Decodes the modem status block by reading each field once, in declaration order, through a
 * single StructResolve, and returns the bytes consumed. The declaration order is the wire layout,
 * so adding or moving a read shifts every later value.
 */
package com.didi.bike.bluetooth.lockkit.lock.tbit.model.struct;

import com.didi.bike.bluetooth.lockkit.util.StructResolve;

import java.io.IOException;

public class ECUModemBasicInfo implements Struct{

	public int sendcnt;
	public int rcvcnt;
	public int auidoresult;
	public byte gprs_state;
	public byte mqtt_state;
	public byte gsm_status;
	public byte gsm_signal;
	public byte sleep_mod;
	public byte open_action;
	public byte close_action;
	public byte reserved;
	public byte freq;
	public short pulse;
	public int radius;
	public byte speed;
	public byte max_ecu_speed;
	public byte devicemode;
	public byte wheel_param;
	public byte[] build_time = new byte[32];


	@Override
	public int writeValue(byte[] bytes) throws IOException {

		StructResolve resolve=new StructResolve(bytes);
		sendcnt=resolve.readInt();
		rcvcnt=resolve.readInt();
		auidoresult=resolve.readInt();
		gprs_state=resolve.readByte();
		mqtt_state=resolve.readByte();
		gsm_status=resolve.readByte();
		gsm_signal=resolve.readByte();
		sleep_mod=resolve.readByte();
		open_action=resolve.readByte();
		close_action=resolve.readByte();
		// Consumed to keep freq and the fields after it at their offsets.
		reserved=resolve.readByte();
		freq=resolve.readByte();
		pulse=resolve.readShort();
		radius=resolve.readInt();
		speed=resolve.readByte();
		max_ecu_speed=resolve.readByte();
		devicemode=resolve.readByte();
		wheel_param=resolve.readByte();
		// build_time is filled in place as the last field; any bytes after it are not read.
		resolve.read(build_time);
		return resolve.getProcessByteLength();
	}
}
