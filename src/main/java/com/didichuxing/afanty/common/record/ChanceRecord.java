/*
 * Record that can carry raw logcat bytes and keeps the screenshots and logcat entries out of its
 * JSON form.
 */
package com.didichuxing.afanty.common.record;

/**
 * 用于封装一个用户反馈意见的数据结构
 */

public class ChanceRecord extends Record {
    public void putLogcat(byte[] logcat) {
        this.put("logcat", logcat);
    }

    public byte[] getLogcat() {
        return (byte[]) (this.get("logcat"));
    }

    @Override
    public String toJson() {
        // Both entries are removed only while serializing and then put back; a key mapped to null
        // is not restored.
        Object screenshots = this.datamap.remove("screenshots");
        Object logcat = this.datamap.remove("logcat");
        String res = super.toJson();
        if (screenshots != null) {
            this.datamap.put("screenshots", screenshots);
        }
        if (logcat != null) {
            this.datamap.put("logcat", logcat);
        }
        return res;
    }
}
