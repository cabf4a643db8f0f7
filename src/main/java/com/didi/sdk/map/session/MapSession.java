/*
 * Process-wide holder of the current map session; getText returns the session's text, or an empty
 * string when no session info is set.
 */
package com.didi.sdk.map.session;

/** 地图session管理. */
public class MapSession {

    /**
     * 当前的session info，可能为空。
     */
    private SessionInfo info;

    private static final class InstanceHolder {
        private static final MapSession INSTANCE = new MapSession();
    }

    public static MapSession getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 返回session info的文本，未设置时返回空字符串。
     */
    public String getText() {
        if (info != null) {
            return info.getText();
        }
        return "";
    }

}
