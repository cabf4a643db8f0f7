/*
 * Decodes the ECU basic status payload by reading fields in fixed wire order through one
 * StructResolve. The status bytes and the fault byte are handed to their bit-field unions.
 * writeValue creates the reader, fill advances it field by field, and the reader's processed count
 * is returned. IMSI, IMEI, voltages and coordinates stay as raw byte arrays.
 */
package com.didi.bike.bluetooth.lockkit.lock.tbit.model.struct;

import android.util.Log;

import com.didi.bike.bluetooth.lockkit.util.StructResolve;

import java.io.IOException;
import java.util.Arrays;

public class ECUBasicStruct implements Struct {


    public byte[] imsi = new byte[8];	/*International Mobile Subscriber ID number*/
    public byte[] imei = new byte[8]; 	/*International Mobile Equipment Identity number*/
    public byte gsm_signal = 0;		/*GSM signal strength*/
    public byte bat_in = 0;				/*Battery in*/
    public byte[] bat_volt = new byte[2]; /*Battery voltage*/
    public byte[] backbat_volt = new byte[2];/*Backup battery voltage*/
    public ECUStatusUnion vehicle_status = new ECUStatusUnion();/*Vehicle status*/
    public ECUFaultUnion fault = new ECUFaultUnion();				/*Fault status*/
    public int tot_distance;			/*Total distance of vehicle*/
    public int trip_distance;		/*Trip distance*/
    public byte[] longitude = new byte[4];/*Longitude*/
    public byte[] latitude = new byte[4];	/*Latitude*/
    public byte gps_signal;			/*GPS signal strength*/
    public byte satellite_cnt;		/*GPS satellite count*/

    @Override
    public int writeValue(byte[] bytes) throws IOException {
        // Notes each decode without the payload contents, regardless of Logger.LOGLEVEL.
        Log.i("ble","basic info decoded");
        StructResolve resolve=new StructResolve(bytes);

        fill(resolve);

        return resolve.getProcessByteLength();
    }


    /**
     * Wire order differs from declaration order: the fault byte follows the two distance ints
     * rather than preceding them. Reorder reads only to match the device layout, since every later
     * field shifts with them.
     */
    private void fill(StructResolve resolve) throws IOException {
        resolve.read(this.imsi);
        resolve.read(this.imei);
        this.gsm_signal=resolve.readByte();
        this.bat_in=resolve.readByte();
        resolve.read(this.bat_volt);
        resolve.read(this.backbat_volt);
        // Java evaluates array initializers left to right, so the first byte read becomes
        // bytes[0], which holds the return through riding bits. The second holds the external
        // power, handle and rear-wheel-lock bits. The union's returned count is ignored because
        // the reader has already advanced past both bytes.
        this.vehicle_status.writeValue(new byte[]{resolve.readByte(),resolve.readByte()});
        this.tot_distance=  resolve.readInt();
        this.trip_distance =resolve.readInt();
        // Only one byte is consumed here, matching the single byte ECUFaultUnion reads.
        this.fault.writeValue(new byte[]{resolve.readByte()});
        resolve.read(this.longitude);
        resolve.read(this.latitude);
        this.gps_signal=resolve.readByte();
        this.satellite_cnt=resolve.readByte();


    }


    @Override
    public String toString() {
        return "ECUBasicStruct{" +
                ", imsi=" + Arrays.toString(imsi) +
                ", imei=" + Arrays.toString(imei) +
                ", gsm_signal=" + gsm_signal +
                ", bat_in=" + bat_in +
                ", bat_volt=" + Arrays.toString(bat_volt) +
                ", backbat_volt=" + Arrays.toString(backbat_volt) +
                ", fault=" + fault +
                ", longitude=" + Arrays.toString(longitude) +
                ", latitude=" + Arrays.toString(latitude) +
                ", gps_signal=" + gps_signal +
                ", satellite_cnt=" + satellite_cnt +
                '}';
    }
}
