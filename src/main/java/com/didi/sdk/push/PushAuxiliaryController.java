package com.didi.sdk.push;

import com.didichuxing.foundation.spi.annotation.ServiceInfo;

/**
 * Keeps the state of the push connection for the rest of the app: the last result, when it came
 * and how many attempts failed in a row since the last working connection.
 */
@ServiceInfo
public class PushAuxiliaryController implements PushConnectionListener {

    private static final String TAG = "PushAuxiliaryController";

    private static PushConnResult sLastResult;
    private static long sLastResultTime;
    private static int sFailuresInRow;

    @Override
    public void onConnection(PushConnResult result) {
        synchronized (PushAuxiliaryController.class) {
            sLastResult = result;
            sLastResultTime = System.currentTimeMillis();
            sFailuresInRow = result.getRetCode() == 0 ? 0 : sFailuresInRow + 1;
        }
        PushLog.d(TAG, "connection " + result + ", failures in a row: " + getFailuresInRow());
    }

    /** The last connection result; null before the first start. */
    public static synchronized PushConnResult getLastResult() {
        return sLastResult;
    }

    /** When the last result came, in milliseconds since the epoch; 0 before the first start. */
    public static synchronized long getLastResultTime() {
        return sLastResultTime;
    }

    public static synchronized int getFailuresInRow() {
        return sFailuresInRow;
    }
}
