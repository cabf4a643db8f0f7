/*
 * Decodes motor controller info by parsing the basic info block, then the real-time block from the
 * bytes after it. Unparsed trailing bytes go to extra and are left out of the returned length.
 */
package com.didi.bike.bluetooth.lockkit.lock.tbit.model.struct;

import java.io.IOException;
import java.util.Arrays;

public class ECUMCInfo implements Struct{

	public ECUMCInfoStruct mc_inf_t=new ECUMCInfoStruct(); /*Motor controller basic information*/
	public ECUMCDataInfoStruct mc_data_t=new ECUMCDataInfoStruct(); /*Motor controller real-time information*/

	public byte[] extra;
	@Override
	public int writeValue(byte[] bytes) throws IOException {

		int len=mc_inf_t.writeValue(bytes);
		len+=mc_data_t.writeValue(Arrays.copyOfRange(bytes, len, bytes.length));

		this.extra=Arrays.copyOfRange(bytes, len, bytes.length);
		return len;
	}
}
