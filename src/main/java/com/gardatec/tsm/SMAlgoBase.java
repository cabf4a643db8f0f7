/*
 * Holds library-wide SMUtilsV2 calls shared by the SM4 and certificate classes: version strings,
 * library setup and teardown, and the per-object helper instance.
 */
package com.gardatec.tsm;

import com.gardatec.utils.SMUtilsV2;

public class SMAlgoBase {
    public static String libVersion()
    {
        return SMUtilsV2.TSMLibVersion();
    }

    public static String libProductInfo()
    {
        return SMUtilsV2.TSMLibProductInfo();
    }

    /**
     * Both tsmInit overloads and tsmDestroy synchronize on the class, so they never run at once;
     * this overload passes null for the extra parameters.
     */
    public static synchronized void tsmInit(String proof, String appID) throws SMException
    {
        int ret;
        ret = SMUtilsV2.TSMInit(proof, appID, null);
        if(ret != 0) {
            throw new SMException(ret);
        }
        return;
    }

    public static synchronized void tsmInit(String proof, String appID, Object[] PoKParam) throws SMException
    {
        int ret;
        ret = SMUtilsV2.TSMInit(proof, appID, PoKParam);
        if(ret != 0) {
            throw new SMException(ret);
        }
        return;
    }

    public static synchronized void tsmDestroy() throws SMException
    {
        int ret;
        ret = SMUtilsV2.TSMDestroy();
        if(ret != 0) {
            throw new SMException(ret);
        }
        return;
    }

    /**
     * Each object takes its instance from getInstance at construction, and subclasses route their
     * context-based calls through it.
     */
    protected SMUtilsV2 smUtilsV2 = SMUtilsV2.getInstance();
}
