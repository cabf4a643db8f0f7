package com.didi.bike.beatles.container;

import android.text.TextUtils;

import com.didi.bike.beatles.container.launch.PageBridge;

import java.util.Map;

public class BeatlesParams {
    private String name;
    private String url;
    private String entry;
    private PageBridge page;
    private String cachePath;
    private BeatlesEnvVersion envVersion = BeatlesEnvVersion.RELEASE;
    private Map<String, Object> extras;

    /**
     * 基本参数校验
     * @return true表示可用
     */
    public boolean isValid() {
        if (page == null) {
            return false;
        }

        if (url == null) {
            return false;
        }

        if (TextUtils.isEmpty(name)) {
            return false;
        }

        return true;
    }

    /**
     * 获取包的名称
     * @return 包的名称
     */
    public String getName() {
        return name;
    }

    /**
     * 设置包的名称
     * @param name 包的名称
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 获取入口，不为空时直接作为加载地址。
     * @return 入口地址
     */
    public String getEntry() {
        return entry;
    }

    /**
     * 设置入口，不为空时直接作为加载地址。
     * @param entry 入口地址
     */
    public void setEntry(String entry) {
        this.entry = entry;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public PageBridge getPage() {
        return page;
    }

    public void setPage(PageBridge page) {
        this.page = page;
    }

    public void setCachePath(String url) {
        this.cachePath = url;
    }

    public String getCachePath() {
        return cachePath;
    }

    public void setEnvVersion(BeatlesEnvVersion envVersion) {
        this.envVersion = envVersion;
    }

    public BeatlesEnvVersion getEnvVersion() {
        return envVersion;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    /**
     * The bundle's name and namespace as the storage and system-info bridges ask for them: the
     * bundle manager reads a bundle's config as readConfig(namespace, bundleName) from
     * (getUrl(), getName()).
     */
    public String getBundleName() {
        return name;
    }

    public String getNamespace() {
        return url;
    }

    /**
     * The same two values under the names the page hosts compare: the bundle ("container", "page
     * name", e.g. Beatles_Bike_Travel_End_CML) and the namespace ("biz", e.g. ride), as the travel
     * end services set them with setName and setUrl.
     */
    public String getContainerId() {
        return name;
    }

    public String getPageName() {
        return name;
    }

    public String getBizName() {
        return url;
    }

    public String getBizType() {
        return url;
    }

    public Map<String, Object> getParams() {
        return extras;
    }

    /**
     * The values handed to the page when it loads (its extras).
     */
    public Map<String, Object> getLoadParams() {
        return extras;
    }

    /**
     * The environment the page loads in.
     */
    public BeatlesEnvVersion getLoadOptions() {
        return envVersion;
    }
}
