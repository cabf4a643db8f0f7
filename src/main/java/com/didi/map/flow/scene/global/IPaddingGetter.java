/*
 * Callback that supplies a map Padding value whenever one is needed.
 */
package com.didi.map.flow.scene.global;

import com.didi.common.map.model.Padding;

public interface IPaddingGetter {
    Padding getPadding();
}
