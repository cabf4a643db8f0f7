package com.didi.dimina.container.secondparty;

/**
 * What a host's application may tell the container's debug pages about itself.
 */
public final class PinSelectorConfig {

    private PinSelectorConfig() {
    }

    /** Implemented by a host's Application: the app id of the mini program its debug page opens. */
    public interface Settings {
        String appId();
    }
}
