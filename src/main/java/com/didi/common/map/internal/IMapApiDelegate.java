package com.didi.common.map.internal;

/**
 * Services of a map vendor beyond the map itself (such as checking that the vendor's services are
 * there); {@link com.didi.common.map.IMapApiDelegateFactory} finds the Google one by reflection.
 */
public interface IMapApiDelegate {
}
