/*
 * Delivers one RenderResult when rendering ends, where ok marks success and code and msg tell
 * which case occurred.
 */
package com.didi.bike.cms.common;

public interface HMRenderCallback {

    /**
     * render结果返回消息，ok为true：表示render正常完成，false：表示render异常
     *
     */
    void onRenderDone(RenderResult renderResult);

    class RenderResult {
        //标识render 是否完成
        public boolean ok;
        //render结束后，code用于区分render 具体执行场景
        public int code;
        //render结束后，msg 用来区分异常情况
        public String msg;
    }

}
