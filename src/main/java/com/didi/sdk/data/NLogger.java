/*
 * Wraps one shared Logger and can tag each message with a module name. Each instance holds only
 * its module; every instance writes through the same static logger. Each level method adds the
 * prefix ===module=== when the module is non-empty.
 */
package com.didi.sdk.data;

import android.text.TextUtils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

/**
 * Log工具类。
 */
public class NLogger {

    public static final String TAG = "NLogger";

    /**
     * Shared by every instance, so the module is the only thing that tells their output apart.
     */
    private static Logger logger = LoggerFactory.getLogger("NLogger");

    private String module; // 模块名称

    private NLogger() {

    }

    /**
     * 获取一个NLogger
     *
     * @param module 模块名称，用于输出的log显示区别其它模块
     * @return NLogger
     */
    public static NLogger getNLogger(String module) {
        // The private constructor forces creation through these factories. Here the module is set
        // once and the class never changes it afterwards.
        NLogger nLogger = new NLogger();
        nLogger.module = module;
        return nLogger;
    }

    /**
     * 获取一个NLogger
     *
     * @return NLogger
     */
    public static NLogger getNLogger() {
        // Without a module, every level method passes messages through with no prefix.
        NLogger nLogger = new NLogger();
        return nLogger;
    }

    /**
     * 输出debug级别的log
     *
     * @param msg log内容
     */
    public void debug(String msg) {
        // Null and empty modules both skip the prefix. For example, module "pay" with msg "start"
        // logs "===pay=== start". The same branch repeats in info, warn and error.
        if (TextUtils.isEmpty(module)) {
             logger.debug(msg);
        } else {
            logger.debug("===" + module + "=== " + msg);
        }
    }

    /**
     * 输出info级别的log
     *
     * @param msg log内容
     */
    public void info(String msg) {
        if (TextUtils.isEmpty(module)) {
            logger.info(msg);
        } else {
            logger.info("===" + module + "=== " + msg);
        }
    }

    /**
     * 输出warn级别的log
     *
     * @param msg log内容
     */
    public void warn(String msg) {
        if (TextUtils.isEmpty(module)) {
            logger.warn(msg);
        } else {
            logger.warn("===" + module + "=== " + msg);
        }
    }

    /**
     * 输出error级别的log
     *
     * @param msg log内容
     */
    public void error(String msg) {
        if (TextUtils.isEmpty(module)) {
            logger.error(msg);
        } else {
            logger.error("===" + module + "=== " + msg);
        }
    }

}
