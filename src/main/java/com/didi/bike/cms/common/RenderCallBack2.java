/*
 * Extends RenderCallBack with a callback reporting state, code and layout variant.
 */
package com.didi.bike.cms.common;

import com.didi.bike.cms.kop.LayoutVariant;

/**
 * 单独提供一个状态扩展
 */
public interface RenderCallBack2 extends RenderCallBack {

    void onStateChanged(State state, Code code, LayoutVariant var);
}
