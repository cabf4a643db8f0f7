/*
 * Integer failure codes for scheduler access, grouped by stage (default, protocol packing, TCP
 * socket and flow errors), with 0 for success.
 */
package com.tencent.halley.scheduler.access.statistics;

public class AccessSchedulerConstant {
	////////////////////////////////////////////////////
	//各个阶段的错误码，按照模块定义
	///////////////////////////////////////////////////

	// 默认错误
	public static final int C_Default = -1;
	public static final int C_OK = 0;

	//-----------协议打包错误----------------
	public static final int C_Encode_Fail = -2;
	/**
	 * Values are not ordered by group: packing uses -2, -8 and -6, TCP uses -3, -5 and -7, and
	 * flow uses -4, -9, -14 and -16 to -19, so no two constants share a value.
	 */
	public static final int C_Decode_Fail = -8;
	public static final int C_PackSize_Fail = -6;

	//-----------Tcp相关错误-----------------
	public static final int C_Socket_Connect_Fail = -3;
	public static final int C_Socket_Write_Fail = -5;
	public static final int C_Socket_Read_Fail = -7;

	//-----------流程错误----------------
	public static final int C_Apn_Changed = -9;
	public static final int C_Network_Fail = -4;
	public static final int C_Task_Expire = -14;
	public static final int C_Ping_Fail = -16;
	public static final int C_ThreadPool_Full = -17;
	public static final int C_CountDownLatch_Interrupt = -18;
	public static final int C_CountDownLatch_Failed = -19;
}
