/*
 * Logging helper. logWithCaller passes the message to log. It then writes the message to the
 * logger named third_pay_log, tagged with the simple class name and method of the frame at stack
 * index 4, plus that frame's file and line.
 */
package com.didi.payment.thirdpay.util;

import android.text.TextUtils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

/**
 * 调试日志控制器
 */

public class PayLog {

	private static String defaultTag = "third_pay_log";

	public static void logWithCaller(String producer, String message){
		Logger logger = LoggerFactory.getLogger(defaultTag);

		CallerInfo caller = buildCallerInfo(4);// 取调用栈第4层作为调用方信息

		log(producer, message);

		logger.info("%s %s %s", caller.tag, message, caller.location);
	}

	/**
	 * When the stack is too short for level, the tag becomes third_pay_log and the location stays
	 * empty. An empty class name leaves both tag and location empty.
	 */
	private static CallerInfo buildCallerInfo(int level){
		StackTraceElement[] listStack = Thread.currentThread().getStackTrace();
		CallerInfo info = new CallerInfo();
		if (listStack == null || listStack.length <= level){
			info.tag = defaultTag;
		}else {
			StackTraceElement element = listStack[level];
			String className = element.getClassName();
			if (!TextUtils.isEmpty(className)){
				info.tag = className.substring(className.lastIndexOf(".") + 1, className.length())
						   + "|"
						   + element.getMethodName();
				info.location = " ("
								+ element.getFileName()
								+ ":"
								+ element.getLineNumber()
								+ ") ";
			}
		}
		return info;
	}

	private static class CallerInfo{
		private String tag = "";
		private String location = "";
	}

	public static void log(String producer, String message) {
	}

}
