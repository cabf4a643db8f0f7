/*
 * Settings for the TR engine: the business appid, R package name, product id, flags for the
 * floating window, enabling, HTTP parameter validation and behavior detection, the case host, a
 * template finder and a custom value validator. Instances come only from ConfigurationBuilder, and
 * the getters are package-private, so only code in this package reads them. The defaults are float
 * window on, enabled on, validation off, detection on, host TrConfig.ONLINE and productId 0.
 * toString leaves out rPackage and valueValidator.
 */
package com.didi.tr.common;

import com.didi.tr.validator.ParamValueValidator;
import com.didi.tr.validator.TemplateFinder;

public class Configuration {

    /**
     * 业务线 appid
     */
    private String appID;

    /**
     * 项目包名
     */
    private String rPackage;

    /**
     * appid 对应的 productid
     */
    private int productId;

    /**
     * 是否显示用例录制悬浮窗
     */
    private boolean showFloatWindow = true;
    /**
     * 是否启用
     */
    private boolean enabled = true;
    /**
     * 是否开启http 参数验证
     */
    private boolean validate = false;

    /**
     * 是否开启用户行为检测
     */
    private boolean behaviorDetection = true;

    /**
     * 用例请求的服务器环境
     */
    private String host = TrConfig.ONLINE;

    /**
     * 模版仲裁
     */
    private TemplateFinder arbiter;

    /**
     * 参数值自定义校验
     */
    private ParamValueValidator valueValidator;

    /**
     * Private, so ConfigurationBuilder is the only way to create one.
     */
    private Configuration() {

    }

    ParamValueValidator getValueValidator() {
        return valueValidator;
    }

    boolean isShowFloatWindow() {
        return showFloatWindow;
    }

    String getAppID() {
        return appID;
    }

    boolean isEnabled() {
        return enabled;
    }

    boolean isBehaviorDetection() {
        return behaviorDetection;
    }

    boolean validateHttp() {
        return validate;
    }

    String getHost() {
        return host;
    }

    int getProductId() {
        return productId;
    }

    /**
     * Returns the value given to rPackage; it is null unless set.
     */
    String getR() {
        return rPackage;
    }

    TemplateFinder getArbiter() {
        return arbiter;
    }

    @Override
    public String toString() {
        return "Configuration{" +
                "appID='" + appID + '\'' +
                ", showFloatWindow=" + showFloatWindow +
                ", enabled=" + enabled +
                ", validate=" + validate +
                ", behaviorDetection=" + behaviorDetection +
                ", productId=" + productId +
                ", host='" + host + '\'' +
                ", arbiter='" + arbiter + '\'' +
                '}';
    }

    /**
     * 构造器
     */
    public static class ConfigurationBuilder {
        /**
         * The builder writes straight into this one instance, and build returns it without
         * copying. Setting a value after build therefore changes the object already handed out,
         * and repeated builds return the same object.
         */
        private Configuration configuration = new Configuration();

        /**
         * appID is the only value the builder requires; every other field keeps its default unless
         * its setter is called.
         */
        public ConfigurationBuilder(String appID) {
            configuration.appID = appID;
        }

        public ConfigurationBuilder showFloatWindow(boolean isShow) {
            configuration.showFloatWindow = isShow;
            return this;
        }

        public ConfigurationBuilder validateHttp(boolean validate) {
            configuration.validate = validate;
            return this;
        }

        public ConfigurationBuilder enabled(boolean enabled) {
            configuration.enabled = enabled;
            return this;
        }

        public ConfigurationBuilder behaviorDetection(boolean detection) {
            configuration.behaviorDetection = detection;
            return this;
        }

        public ConfigurationBuilder host(String host) {
            configuration.host = host;
            return this;
        }

        public ConfigurationBuilder productId(int pid) {
            configuration.productId = pid;
            return this;
        }

        public ConfigurationBuilder rPackage(String rp) {
            configuration.rPackage = rp;
            return this;
        }

        public ConfigurationBuilder valueValidator(ParamValueValidator valueValidator) {
            configuration.valueValidator = valueValidator;
            return this;
        }

        public ConfigurationBuilder validateArbiter(TemplateFinder arbiter) {
            configuration.arbiter = arbiter;
            return this;
        }

        public Configuration build() {
            return configuration;
        }
    }

}
