/*
 * Wraps one ECUBasicStruct. Decoding and toString both delegate to it, and the returned length is
 * the byte count it consumed.
 */
package com.didi.bike.bluetooth.lockkit.lock.tbit.model.struct;

import java.io.IOException;

public class ECUBasicInfo implements Struct{

	public ECUBasicStruct basicStruct=new ECUBasicStruct();


	@Override
	public String
	toString() {
		return "ECUBasicInfo{" +
				"basicStruct=" + basicStruct +
				'}';
	}

	@Override
	public int writeValue(byte[] bytes) throws IOException {
		
		int len=basicStruct.writeValue(bytes);

		
		return len;
	}
}
