/*
 * Decodes a BMS payload in two stages: the info block from the start, then the data block from the
 * bytes after it. Any leftover tail is kept in extra.
 */
package com.didi.bike.bluetooth.lockkit.lock.tbit.model.struct;

import java.io.IOException;
import java.util.Arrays;

public class ECUBMSInfo implements Struct{

	public ECUBMSInfoStruct infoStruct=new ECUBMSInfoStruct();
	public ECUBMSDataStruct dataStruct=new ECUBMSDataStruct();
	public byte[] extra;

	@Override
	public int writeValue(byte[] bytes) throws IOException {

		int len=infoStruct.writeValue(bytes);
		byte[] unoinData= Arrays.copyOfRange(bytes, len, bytes.length);
		len+=dataStruct.writeValue(unoinData);
		// The returned length excludes extra, so it counts only bytes the two blocks consumed.
		this.extra=Arrays.copyOfRange(bytes, len, bytes.length);
		return len;
	}
}
