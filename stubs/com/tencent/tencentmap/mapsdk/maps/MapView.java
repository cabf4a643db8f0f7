// Stand-in for the Tencent map SDK's class of this name (the SDK is not served by any registry, and a renderer is
// not rebuilt): a plain holder that keeps what the code sets so it can be read back; it draws nothing.
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view that shows a TencentMap; it holds the map and its child views and renders nothing.
 */
public class MapView extends FrameLayout {

    private final TencentMap map = new TencentMap();

    public MapView(Context context) {
        super(context);
    }

    public TencentMap getMap() {
        return map;
    }
}
