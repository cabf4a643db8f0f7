package com.didi.bike.ammox.biz.kop;

/**
 * A product's KOP settings, registered under the product's name like EnvConfig and HostProvider.
 * KopSettings.Provider is the base that products extend.
 */
public interface KopConfig {
    /**
     * The device id that the product's requests carry.
     */
    String deviceId();
}
