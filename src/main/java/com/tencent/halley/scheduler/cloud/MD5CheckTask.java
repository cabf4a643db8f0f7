/*
 * Plain holder for one MD5 check: an index range and an expected hash.
 */
package com.tencent.halley.scheduler.cloud;

public class MD5CheckTask {
	public int startIndex = 0;
	public int endIndex = 0;
	public String md5Value = "";
}
