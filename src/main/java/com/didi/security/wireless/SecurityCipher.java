/*
 * Declares an abstract set of cipher operations (setup, encrypting and decrypting, hashing,
 * signing and verifying), each of which may throw DAQException. create returns the one shared
 * static instance and does not read its context or channel.
 */
package com.didi.security.wireless;

import android.content.Context;

public abstract class SecurityCipher {
	public abstract void init(String prop) throws DAQException;
	public abstract int encrypt(String data, String op) throws DAQException;
	public abstract String decrypt(String op) throws DAQException;
	public abstract String hash(String op) throws DAQException;
	public abstract String sign(String op) throws DAQException;
	public abstract String verify(String op) throws DAQException;
	
	private static SecurityCipher instance;
	
	public static SecurityCipher create(Context context, String channel) {
		return instance;
	}
}
