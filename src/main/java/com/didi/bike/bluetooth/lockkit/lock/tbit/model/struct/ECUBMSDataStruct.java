package com.didi.bike.bluetooth.lockkit.lock.tbit.model.struct;

import com.didi.bike.bluetooth.lockkit.util.StructResolve;

import java.io.IOException;

/**
 * Battery data block decoded in read order, which must match the device layout.
 */
public class ECUBMSDataStruct implements Struct{


	 	public byte bat_out; 	/* battery in or out:1-in,0-out */
	    public byte bat_health; /* bat health:0-unkown, 1-good,2-overdue,3-dead,4-overdue,5-unspecified failure,6-cold,7-bat warning */
	    public short bat_delay_output; /* bat delay output time */
	    public short bat_temp;   /* bat temperature:0.1K */
	    public short bat_cel_temp; /* bat temperature:°C */
	    public int bat_total_volt; /* bat total voltage:mV */
	    public int bat_rt_current; /* bat realtime current mA */
	    public byte bat_absoulte_cap; /* battery absolute percentage:xx% */
	    public byte bat_relative_cap; /* battery relative percentage:xx% */
	    public int bat_left_cap; /* bat left cap main: AH */
	    public int bat_full_cap;/* bat full cap main: AH */
	    public int bat_loop_times; /* cycle times */
	    public int bat_total_discharge_AH; /* battery total discharge capacity */
	    public int rsv0;


	 	public short[] bat_h_volt = new short[16];/* high temp voltage group sample:mV */
		public short[] bat_l_volt = new short[16];/* low temp voltage group sample:mV */


		public short bat_curr_charge_interval; /* current charging time */
	    public short bat_max_charge_interval;	   /* Max Charge Time */
	    public int bat_max_discharge_current;/* max discharge current */
	    public int bat_max_charge_current;	   /* max charge current */
	    public short[] rsv1=new short[2];
	    public byte[] rsv2=new byte[16];
	    public byte[] bat_type=new byte[16];
	    public int bat_utc;			/*total time mins,range:2^32 mins */
	    public short bat_cap;        /*cap of remaining batyery,range:0-65536*/


	@Override
	public int writeValue(byte[] bytes) throws IOException {
		StructResolve resolve=new StructResolve(bytes);
		
		this.bat_out=resolve.readByte();
		this.bat_health=resolve.readByte();
	    this.bat_delay_output=resolve.readShort();
	    this.bat_temp=resolve.readShort();
		// Converts 0.1 K to whole °C with integer division, e.g. 3031 gives (3031-2731)/10 = 30.
		this.bat_cel_temp=(short)((bat_temp-2731)/10);
		this.bat_total_volt=resolve.readInt();
		this.bat_rt_current=resolve.readInt();
		this.bat_absoulte_cap=resolve.readByte();
		this.bat_relative_cap=resolve.readByte();
		this.bat_left_cap=resolve.readInt();
		this.bat_full_cap=resolve.readInt();
		this.bat_loop_times=resolve.readInt();
		// rsv0 is read here, before the voltage arrays, while bat_total_discharge_AH is read last;
		// moving either shifts every later field.
		this.rsv0=resolve.readInt();
		// Each array read consumes its full preset length, 16 shorts here, so array sizes are part
		// of the layout.
		resolve.readShortArray(this.bat_h_volt);
		resolve.readShortArray(this.bat_l_volt);
		this.bat_curr_charge_interval=resolve.readShort();
		this.bat_max_charge_interval=resolve.readShort();
		this.bat_max_discharge_current=resolve.readInt();
		this.bat_max_charge_current=resolve.readInt();
		resolve.readShortArray(this.rsv1);
		resolve.read(this.rsv2);
		resolve.read(this.bat_type);
		this.bat_utc=resolve.readInt();
		this.bat_cap=resolve.readShort();
		// Read after bat_cap, at the very end, despite its earlier field position.
		this.bat_total_discharge_AH=resolve.readInt();
		
		// Returns bytes consumed so a caller can slice off what follows.
		return resolve.getProcessByteLength();
	}
}
