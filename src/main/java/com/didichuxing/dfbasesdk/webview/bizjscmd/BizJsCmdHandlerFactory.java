/*
 * Maps a web page's scene name to the JS command handler it needs; any scene other than the two
 * named ones, including null, gets a dummy handler.
 */
package com.didichuxing.dfbasesdk.webview.bizjscmd;

/**
 * 创建人脸识别相关的js指令处理器
 */
public class BizJsCmdHandlerFactory {

    public static IBizJsCmdHandler newJsCmdHandler(String scene, String orderId, int appealRefer, String url) {
        IBizJsCmdHandler handler;

        if ("scene_appeal".equals(scene)) {
            return new AppealJsCmdHandler(orderId, appealRefer);

        } else if ("scene_sign_face_agreement".equals(scene)) {
            // Only this scene reads url, so url must be non-null here; va=1 anywhere in it, even
            // inside xva=10, sets isVa.
            boolean isVa = url.contains("va=1");
            handler = new SignAgreementJsCmdHandler(isVa);
        } else {
            handler = new DummyJsCmdHandler();
        }
        return handler;
    }
}
