/*
 * Turns OverlayOptions into an OverlayWrapper through the OverlayFactory given at construction;
 * with a null factory, resolve returns null.
 */
package com.didi.common.map.model.collision;

public class OverlayResolver {

    private OverlayFactory provider;

    public OverlayResolver(OverlayFactory provider) {
        this.provider = provider;
    }


    public OverlayWrapper resolve(OverlayOptions options) {
        if (provider != null) {
            return provider.create(options);
        }
        return null;
    }
}
