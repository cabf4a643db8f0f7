package com.didi.sdk.net.rpc;

/**
 * exception definition
 */
public class RpcException extends Exception {
	/**
	 * unknown error code
	 */
	public static final int UNKNOWN_CODE = -1;

	/**
	 * Fixed so serialized instances stay compatible.
	 */
	private static final long serialVersionUID = 5086949316427458175L;

	private final int mCode;

	/**
	 * create an exception instance:
	 * detailMessage = null,
	 * cause = null,
	 * code = UNKNOWN_CODE
	 */
	public RpcException() {
		this(UNKNOWN_CODE, null, null);
	}

	/**
	 * create an exception instance:
	 * code = UNKNOWN_CODE
	 *
	 * @param detailMessage exception detail message
	 * @param cause exception cause
	 */
	public RpcException(String detailMessage, Throwable cause) {
		this(UNKNOWN_CODE, detailMessage, cause);
	}

	/**
	 * create an exception instance:
	 * cause = null,
	 * code = UNKNOWN_CODE
	 *
	 * @param detailMessage exception detail message
	 */
	public RpcException(String detailMessage) {
		this(UNKNOWN_CODE, detailMessage, null);
	}

	/**
	 * create an exception instance:
	 * detailMessage = null,
	 * code = UNKNOWN_CODE
	 *
	 * @param cause exception cause
	 */
	public RpcException(Throwable cause) {
		this(UNKNOWN_CODE, null, cause);
	}

	/**
	 * create an exception instance:
	 * cause = null
	 *
	 * @param code error code
	 * @param detailMessage exception detail message
	 */
	public RpcException(int code, String detailMessage) {
		this(code, detailMessage, null);
	}

	/**
	 *
	 * create an exception instance
	 *
	 * @param code error code
	 * @param detailMessage exception detail message
	 * @param cause exception cause
	 */
	public RpcException(int code, String detailMessage, Throwable cause) {
		// Code is kept apart from the message; every constructor without a code uses UNKNOWN_CODE.
		super(detailMessage, cause);

		mCode = code;
	}

	/**
	 * @return error code
	 */
	public int getCode() {
		return mCode;
	}

}
