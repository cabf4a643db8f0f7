/*
 * A single-method factory that OverlayResolver calls to turn options into an OverlayWrapper.
 */
package com.didi.common.map.model.collision;

public interface OverlayFactory {

    OverlayWrapper create(OverlayOptions options);

}
