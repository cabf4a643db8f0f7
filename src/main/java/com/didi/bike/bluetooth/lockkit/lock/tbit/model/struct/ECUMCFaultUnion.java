/*
 * Reads one short of motor controller fault bits through StructResolve and splits it. The low five
 * bits form rsved, and bits 5 to 15 become individual 0/1 flags.
 */
package com.didi.bike.bluetooth.lockkit.lock.tbit.model.struct;

import com.didi.bike.bluetooth.lockkit.util.StructResolve;

import java.io.IOException;

public class ECUMCFaultUnion implements Union {

	public short val;

	public int rsved;/*0: Reserved*/
	public int tail_light;/*1: Tail light fault*/
	public int key;/*2: Keypad fault*/
	public int over_current;/*3: Over current*/
	public int over_voltage;/*4: Over voltage*/
	public int under_voltage;/*5: Under voltage*/
	public int motor; /*6: Motor phase fault*/
	public int controller;/*7: Controller fault*/
	public int assist;/*8: Assist fault*/
	public int brake;	 /*9: Brake lever fault*/
	public int bars;/*10: Handlebar fault*/
	public int hall;/*11: Hall fault*/

	@Override
	public int writeValue(byte[] bytes) throws IOException {
		
		StructResolve resolve=new StructResolve(bytes);
		
		// val is signed, but the masks apply after widening to int, so a set top bit still yields
		// hall = 1. Example: val 0x0120 gives tail_light 1 and over_voltage 1.
		this.val=resolve.readShort();
		
		this.rsved = ( val & 0x1F);//5
		this.tail_light = ((val & 0x20) >> 0x05);//1
		this.key = ((val & 0x40) >> 0x06);//1
		this.over_current = ((val & 0x80) >> 0x07);//1
		this.over_voltage = ((val & 0x100) >> 0x08);//1
		this.under_voltage = ((val & 0x200) >> 0x09);//1
		this.motor = ((val & 0x400) >> 0x0A);//1
		this.controller = ((val & 0x800) >> 0x0B);//1
		this.assist = ((val & 0x1000) >> 0x0C);//1
		this.brake = ((val & 0x2000) >> 0x0D);//1
		this.bars = ((val & 0x4000) >> 0x0E);//1
		this.hall = ((val & 0x8000) >> 0x0F);//1
		
		

		// Returns the reader's count, which ECUMCDataInfoStruct adds to its running offset.
		return resolve.getProcessByteLength();
	}
}
