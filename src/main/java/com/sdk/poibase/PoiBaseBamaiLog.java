/*
 * Routes SDK log calls to two sinks, each controlled by a static switch. Android logcat gets
 * output when debug logging is on. A Logger gets INFO, WARN and ERROR when the second switch is
 * on. Every public level method goes through safeLog into log, which formats the message once with
 * String.format and reuses it for both sinks. The Logger starts as the LoggerFactory one under a
 * fixed key and is replaced by a PoiBaseFileLogger once a usable directory is set.
 */
package com.sdk.poibase;

import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.io.File;

/**
 * Logger wrapper
 */
public class PoiBaseBamaiLog {
	private static final String LOGGER_KEY = "PoiBaseSDK";
	private static Logger logger = LoggerFactory.getLogger(LOGGER_KEY);
	/**
	 * Off by default; while false, nothing reaches logcat.
	 */
	private static boolean DEBUG_LOG_ENABLE = false;
	/**
	 * On by default; it gates only the INFO-and-above path to the logger.
	 */
	private static boolean BAMAI_LOG_ENABLE = true;
	private PoiBaseBamaiLog() {

	}

	static void setDebugEnable(boolean enable) {
		DEBUG_LOG_ENABLE = enable;
	}

	static void setBaMaiLogEnable(boolean enable) {
		BAMAI_LOG_ENABLE = enable;
	}

	static void setBaMaiLogPath(File logPath) {
		// A null, missing or non-directory path is ignored, and the current logger stays in place.
		if (logPath != null && logPath.exists() && logPath.isDirectory()) {
			logger = new PoiBaseFileLogger(logPath);
		}
	}

	/**
	 * Holds the tag and location text that go in front of a logcat line. log fills it with the
	 * caller's tag and an empty location.
	 */
	private static class TagInfo {
		private String tagName = "";
		private String jumpInfo = "";

		private TagInfo() {

		}

		private TagInfo(String tagName, String jumpInfo) {
			this.tagName = tagName;
			this.jumpInfo = jumpInfo;
		}
	}

	private static TagInfo assembleLog(String tag) {
		TagInfo info = new TagInfo();
		final StackTraceElement[] seArray = Thread.currentThread().getStackTrace();
		if (null != seArray) {
			final int LEVEL = 5;

			if (seArray.length > LEVEL) {
				final StackTraceElement thisMethodStack = seArray[LEVEL];

				String result = thisMethodStack.getClassName();
				if (!TextUtils.isEmpty(result)) {
					String fileName = thisMethodStack.getFileName();
					String fileNameAbsolute = "";
					if (!TextUtils.isEmpty(fileName) && fileName.contains(".")) {
						fileNameAbsolute = fileName.substring(0, fileName.indexOf("."));
					}
					if (TextUtils.isEmpty(fileNameAbsolute)) {
						fileNameAbsolute = result.substring(result.lastIndexOf(".") + 1, result.length());
					}

					info.tagName = fileNameAbsolute;
					info.jumpInfo = " (" + thisMethodStack.getFileName() + ":"
							+ thisMethodStack.getLineNumber() + ") ";
				}
			}
		}

		if (!TextUtils.isEmpty(tag)) {
			info.tagName = tag;
		}

		return info;
	}

	/**
	 * Swallows any exception from log, for example a format string that does not match its
	 * arguments, so a logging call never throws into the caller.
	 */
	private static void safeLog(int pType, Throwable t, String tag, final String pFormat, Object... pArgs) {
		try {
			log(pType, t, tag, pFormat, pArgs);
		} catch (Exception e) {
		}
	}

	private static void log(int pType, Throwable t, String tag, final String pFormat, Object... pArgs) {
		// Nothing is logged when there is neither a message nor a throwable. A throwable on its
		// own is logged with an empty message.
		if (TextUtils.isEmpty(pFormat) && null == t) {
			return;
		}

		TagInfo tagInfo = new TagInfo(tag, "");

		String logmsg = null;
		if (DEBUG_LOG_ENABLE) {

			if (TextUtils.isEmpty(pFormat)) {
				logmsg = "";
			} else {
				logmsg = String.format(pFormat, pArgs);
			}

			StringBuffer formatPreMsg = new StringBuffer();
			// The line is laid out as tag, space, message, space, location. Because the location
			// is empty, tag "Poi" with message "ok" gives "Poi ok ".
			formatPreMsg.append(tagInfo.tagName).append(" ").append(logmsg)
					.append(" ").append(tagInfo.jumpInfo);
			final String logInfo = formatPreMsg.toString();
			if (!TextUtils.isEmpty(logInfo)) {
				switch (pType) {

					case Log.VERBOSE:
						Log.v(tag, logInfo);
						break;

					case Log.DEBUG:
						Log.d(tag, logInfo);
						break;

					case Log.INFO:
						Log.i(tag, logInfo);
						break;

					// Only WARN and ERROR hand the throwable to logcat.
					case Log.WARN:
						Log.w(tag, logInfo, t);
						break;

					case Log.ERROR:
						Log.e(tag, logInfo, t);
						break;

				}
			}
		}

		// Android level constants rise from VERBOSE to ERROR. So this lets INFO, WARN and ERROR
		// through to the logger and drops VERBOSE and DEBUG.
		if (BAMAI_LOG_ENABLE && pType >= Log.INFO) {
			// The message is formatted here only if the debug branch has not already done it.
			if (null == logmsg) {
				if (TextUtils.isEmpty(pFormat)) {
					logmsg = "";
				} else {
					logmsg = String.format(pFormat, pArgs);
				}
			}

			switch (pType) {

				case Log.INFO:
					logger.info("%s %s", tagInfo.tagName, logmsg);
					break;

				case Log.WARN:
					if (null == t) {
						logger.warn("%s %s", tagInfo.tagName, logmsg);
					} else {
						// With a throwable, the text is formatted in advance. That way the
						// logger's (String, Throwable) overload is used, and the throwable is not
						// taken as a format argument.
						logger.warn(String.format("%s %s", tagInfo.tagName, logmsg), t);
					}
					break;

				case Log.ERROR:
					if (null == t) {
						logger.error("%s %s", tagInfo.tagName, logmsg);
					} else {
						logger.error(String.format("%s %s", tagInfo.tagName, logmsg), t);
					}
					break;
			}
		}
	}

	public static void v(String tag, final String pFormat, Object... pArgs) {
		safeLog(Log.VERBOSE, null, tag, pFormat, pArgs);
	}

	public static void d(String tag, final String pFormat, Object... pArgs) {
		safeLog(Log.DEBUG, null, tag, pFormat, pArgs);
	}

	public static void i(String tag, final String pFormat, Object... pArgs) {
		safeLog(Log.INFO, null, tag, pFormat, pArgs);
	}

	public static void w(String tag, final String pFormat, Object... pArgs) {
		safeLog(Log.WARN, null, tag, pFormat, pArgs);
	}

	/**
	 * Logs only the throwable; the null format leaves the message empty.
	 */
	public static void w(String tag, Throwable t) {
		safeLog(Log.WARN, t, tag, null);
	}

	public static void w(Throwable t) {
		safeLog(Log.WARN, t, null, null);
	}

	public static void e(String tag, Throwable t, final String pFormat, Object... pArgs) {
		safeLog(Log.ERROR, t, tag, pFormat, pArgs);
	}

	public static void e(String tag, final String pFormat, Object... pArgs) {
		safeLog(Log.ERROR, null, tag, pFormat, pArgs);
	}

	public static void e(String tag, Throwable t) {
		safeLog(Log.ERROR, t, tag, null);
	}

	public static void e(Throwable t) {
		safeLog(Log.ERROR, t, null, null);
	}
}
