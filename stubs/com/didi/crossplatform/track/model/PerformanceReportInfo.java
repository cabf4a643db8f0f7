// Replacement for the cross-platform tracker's report header (its package came without files): the app,
// device, business and page that a performance report belongs to.
package com.didi.crossplatform.track.model;

public class PerformanceReportInfo {
    private String appId;
    private String deviceId;
    private String bizId;
    private String version;
    private String framework;
    private String pageName;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getFramework() {
        return framework;
    }

    public void setFramework(String framework) {
        this.framework = framework;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public String toString() {
        return "app=" + appId + " device=" + deviceId + " biz=" + bizId + " version=" + version
                + " framework=" + framework + " page=" + pageName;
    }
}
