/*
 * Decodes the motor controller real-time block. On the wire the control block comes first, then
 * the fault union, then the scalar fields, unlike the declaration order. Each stage parses a copy
 * of the bytes after what earlier stages consumed, and the sum of all consumed lengths is
 * returned.
 */
package com.didi.bike.bluetooth.lockkit.lock.tbit.model.struct;

import com.didi.bike.bluetooth.lockkit.util.StructResolve;

import java.io.IOException;
import java.util.Arrays;

public class ECUMCDataInfoStruct implements Struct {


	public int trip_distance;	   /*Trip distance*/
	public int total_distance;	   /*Total distance*/
	public short hall_speed;     /*Hall speed*/
	public short electrod_cnt;	   /*Magnetic pole count*/
	
	public ECUMCFaultUnion fault=new ECUMCFaultUnion(); 			 /*Fault status*/
	public ECUMCControlStruct ctrl=new ECUMCControlStruct();			   /*Control status*/
	
	public short controller_status;/*ecu_riding_status_union*/
	public byte wheel_diameters; /*Wheel diameter*/
	public byte report_event; /*ecu state switch*/


	@Override
	public int writeValue(byte[] bytes) throws IOException {
		int len=0;
		len+=ctrl.writeValue(bytes);
		
		// len now marks where the fault bits start; for example, if ctrl reports 2 bytes, fault
		// parses from index 2.
		len+=fault.writeValue(Arrays.copyOfRange(bytes, len, bytes.length));
		
		StructResolve resolve=new StructResolve(Arrays.copyOfRange(bytes, len, bytes.length));
		this.controller_status=resolve.readShort();
		this.wheel_diameters=resolve.readByte();
		this.report_event=resolve.readByte();
		this.trip_distance=resolve.readInt();
		this.total_distance=resolve.readInt();
		
		this.hall_speed=resolve.readShort();
		this.electrod_cnt=resolve.readShort();
		
		return len+resolve.getProcessByteLength();
	}
}
