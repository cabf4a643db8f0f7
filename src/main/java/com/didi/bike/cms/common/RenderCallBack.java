package com.didi.bike.cms.common;

/**
 * How a CMS view's render ended.
 */
public interface RenderCallBack {

    enum State {
        SUCC,
        FAILED,
        /**
         * The content is drawn by someone else than the CMS view.
         */
        EXTERNAL_RENDER
    }

    enum Code {
        OK,
        OK_FROM_CACHE,
        FAILED_CODE_NETWORK,
        FAILED_CODE_NO_ACT,
        FAILED_CODE_RENDER
    }

    /**
     * Told how the render ended. Callers name it onStateChanged, onCallback or onRender; each
     * hands on to the next, so the one a callback overrides is the one called.
     */
    default void onStateChanged(State state, Code code) {
        onCallback(state, code);
    }

    default void onCallback(State state, Code code) {
        onRender(state, code);
    }

    default void onRender(State state, Code code) {
    }
}
