/*
 * Writes log entries through a named logger from the logging library. Each call produces two
 * entries: first the class and function names, then the message with a trace tag. Null arguments
 * become empty strings. Any exception is caught and printed, so logging never throws into the
 * caller.
 */
package com.didi.sdk.download.util;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.util.HashMap;

public class DownloadLog {

    private static Logger logger = null;

    public static void info(String cName, String fName, String msg, String traceID) {
        try {
            // The logger is created on first use and then reused by both methods.
            if (logger == null) {
                logger = LoggerFactory.getLogger("DiDiDownload");
            }

            String className = cName == null ? "" : cName;
            String funcName = fName == null ? "" : fName;
            String message = msg == null ? "" : msg;
            String tag = traceID == null ? "" : traceID;


            HashMap<String, String> names = new HashMap<String, String>();
            names.put("cName", className);
            names.put("fName", funcName);
            logger.info("DiDiDownload", names);
            HashMap<String, String> msgs = new HashMap<String, String>();
            msgs.put("msg", message);
            // Only a tag with "@" after its first character is trimmed, keeping the "@" and the
            // text after it. For example, "abc@123" becomes "@123". A tag that starts with "@" or
            // contains none is logged whole.
            int index2 = tag.indexOf("@");
            if (index2 > 0) {
                tag = tag.substring(index2);
            }
            msgs.put("tagID", tag);

            logger.info("DiDiDownload", msgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Mirrors info() but sends both entries at error level.
     */
    public static void error(String cName, String fName, String msg, String traceID) {
        try {
            if (logger == null) {
                logger = LoggerFactory.getLogger("DiDiDownload");
            }

            String className = cName == null ? "" : cName;
            String funcName = fName == null ? "" : fName;
            String message = msg == null ? "" : msg;
            String tag = traceID == null ? "" : traceID;
            HashMap<String, String> names = new HashMap<String, String>();
            names.put("cName", className);
            names.put("fName", funcName);
            logger.error("DiDiDownload", names);
            HashMap<String, String> msgs = new HashMap<String, String>();
            msgs.put("msg", message);
            int index2 = tag.indexOf("@");
            if (index2 > 0) {
                tag = tag.substring(index2);
            }
            msgs.put("tagID", tag);
            logger.error("DiDiDownload", msgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
