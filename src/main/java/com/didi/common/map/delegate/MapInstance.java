package com.didi.common.map.delegate;

import com.didi.common.map.internal.IMapDelegate;

/**
 * A vendor's map as {@link com.didi.common.map.MapFactory} makes it: the older name of
 * {@link IMapDelegate}.
 */
public interface MapInstance extends IMapDelegate {
}
