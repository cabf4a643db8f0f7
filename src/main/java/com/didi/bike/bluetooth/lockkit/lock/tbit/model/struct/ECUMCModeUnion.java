/*
 * Splits one mode byte into power, lock, bar_delay, non_zero_start and mode bit fields.
 */
package com.didi.bike.bluetooth.lockkit.lock.tbit.model.struct;

import com.didi.bike.bluetooth.lockkit.util.StructResolve;

import java.io.IOException;

public class ECUMCModeUnion implements Union {


	public byte val;
	public byte power;					/*power status*/
	public byte lock;					/*lock status*/
	public byte bar_delay;				/*handle delay: 0-1S/1-2S/2-3S/3-4S/4-5S*/
	public byte non_zero_start;			/*nonzero start or not: 0-off/1-on*/
	public byte mode;					/*motor mode: 0-digital/1-allegro*/

	@Override
	public int writeValue(byte[] bytes) throws IOException {

		StructResolve resolve=new StructResolve(bytes);

		// Example: val 0x45 gives power 1, lock 0, bar_delay 1, non_zero_start 0 and mode 1.
		// bar_delay spans bits 2 to 4, range 0 to 7, and mode spans bits 6 to 7, range 0 to 3.
		this.val=resolve.readByte();
		this.power=(byte)(this.val&0x01);//1
		this.lock=(byte)((this.val&0x02)>>0x01);//1
		this.bar_delay=(byte)((this.val&0x1C)>>0x02);//3
		this.non_zero_start=(byte)((this.val&0x20)>>0x05);//1
		this.mode=(byte)((this.val&0xC0)>>0x06);//2


		return resolve.getProcessByteLength();
	}
}
