/*
 * Reports whether the home fragment is on top, which gates location start.
 */
package com.quavinex.blackhorse.baseservice.impl.map.location;

/**
 * 单车内部定位callback
 * 解决投放项目依赖base，base无法依赖投放项目问题
 */

public interface LocationCallback {
    boolean isHomeFragmentTop();
}
