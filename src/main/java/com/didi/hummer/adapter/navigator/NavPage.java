package com.didi.hummer.adapter.navigator;

import java.io.Serializable;
import java.util.Map;

/**
 * 页面路由信息: the page to open (a Hummer script, a web page or a custom scheme) and the data
 * that goes with it; it travels in the Intent under "PAGE_MODEL".
 */
public class NavPage implements Serializable {

    public String url;
    public Map<String, Object> params;

    public boolean isHttpUrl() {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * A script page: its url ends with ".js" or has the hummer scheme.
     */
    public boolean isHummerPage() {
        return url != null && (url.startsWith("hummer://") || url.endsWith(".js"));
    }

    @Override
    public String toString() {
        return "NavPage{url='" + url + "', params=" + params + "}";
    }
}
