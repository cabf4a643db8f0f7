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

    void onStateChanged(State state, Code code);
}
