package com.quavinex.blackhorse.logger;

import com.quavinex.blackhorse.utils.log.LogPrinter;

/**
 * LogPrinter that writes to Logcat and the file logger, as AndroidLogger does.
 */
public class AppLogPrinter extends AndroidLogger implements LogPrinter {
}
