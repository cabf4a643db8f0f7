/*
 * Numeric status codes grouped under Net, where OK is zero and the others mark specific
 * conditions.
 */
package com.didi.payment.paymethod.cons;

public class Constant {

	//通用
	public static class Net {
		public static final int OK = 0;
		public static final int ACCESS_TOKEN_INVALID = 101;
		public static final int SYSTEM_BUSY = 10006;
		public static final int HAS_SIGNED = 10608;
	}

}
