package com.didi.bike.ammox.biz.kop;

/**
 * The settings that a KOP product and its requests hand to the KOP layer.
 */
public final class KopSettings {

    private KopSettings() {
    }

    /**
     * A request that names the template and card that its answer is rendered with.
     */
    public interface RequestSettings {
        String getTemplateUrl();

        String getTemplateDigest();

        int getTemplateVersion();

        String getTemplateName();

        String getExtraData();

        String getActions();

        String getThemeId();

        String getCardId();

        String getScheme();
    }

    /**
     * Base of a product's KopConfig: the product says where its device id comes from.
     */
    public abstract static class Provider implements KopConfig {

        protected abstract String getDeviceId();

        @Override
        public String deviceId() {
            return getDeviceId();
        }
    }
}
