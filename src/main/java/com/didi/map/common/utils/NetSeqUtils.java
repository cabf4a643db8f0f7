/*
 * Gives each session an identifier and numbers its requests. init hashes a device fingerprint, the
 * last ten time digits and a random number with MD5, and resets the shared counter; before init,
 * getSessionId returns null and getSeqNumber an empty string.
 */
package com.didi.map.common.utils;

import com.didi.hawaii.utils.HWSystem;
import com.didi.hawaii.utils.Md5Util;
import com.didi.map.alpha.adapt.MapUtil;

import java.util.concurrent.atomic.AtomicInteger;

public final class NetSeqUtils {
    private NetSeqUtils()
    {}
    
    private static String    sessionId   = null;
    private static boolean isInited = false;
    private static AtomicInteger atomicInteger;
    
    static public void init() {
        sessionId = generateSessionId();
        atomicInteger = new AtomicInteger(0);
        isInited = true;
    }
    
    static public boolean isInited() {
        return isInited;
    }

    private static String generateSessionId() {
        String milli = MapUtil.getDDFP();
        StringBuilder buffer = new StringBuilder(milli.length() + 20);
        buffer.append(milli);
        
        String currentTime = Long.toString(HWSystem.currentTime());
        int size = currentTime.length();
        // Keeps the last ten digits; a time string shorter than ten characters makes substring
        // throw.
        String needTime = currentTime.substring(size - 10, size);
        buffer.append(needTime);
        
        // 随机数部分
        int n = (int) ((1 + Math.random() * 9) * 1000000000);
        buffer.append(n);
        
        String md5String = Md5Util.getMD5(buffer.toString());
        return md5String;
    }
    
    static public String getSessionId() {
        return sessionId;
    }
    
    static public String getSeqNumber() {
        
        if(atomicInteger == null){
            return "";
        }
        // The first value after each init is "1", then "2", and so on.
        int num = atomicInteger.incrementAndGet();
        return "" + num;
    }
}
