package com.didi.bike.ammox.base.log;

import android.util.Log;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.tech.location.Logger;

import java.util.Map;

/**
 * Writes the payment module's log events through the ammox Logger, each as one line of its name
 * and parameters. Events below the set level (android.util.Log levels) are dropped.
 */
public class LogServiceImpl extends DefaultLogService {
    private static final String TAG = "PayLog";

    @Override
    protected void write(int level, String kind, String name, Map<String, Object> params) {
        if (level < logLevel) {
            return;
        }
        Logger logger = TechServices.getLogger();
        if (logger == null) {
            return;
        }
        String line = kind + " " + name + " " + params;
        if (level >= Log.ERROR) {
            logger.error(TAG, line);
        } else if (level >= Log.INFO) {
            logger.info(TAG, line);
        } else {
            logger.debug(TAG, line);
        }
    }
}
