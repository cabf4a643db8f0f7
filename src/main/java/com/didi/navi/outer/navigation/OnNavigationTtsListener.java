package com.didi.navi.outer.navigation;

/**
 * 导航语音播报回调
 */
public interface OnNavigationTtsListener {

    /**
     * Expected to be called before textToSpeech is used.
     */
    void initTts();

    /**
     * 播报接口
     *
     * @param ttsContent
     */
    void textToSpeech(NavigationTtsTextInfo ttsContent);

    /**
     * 将播报文本发送给AI服务
     *
     * @param str
     */
    void postTtsStrToAiServer(String str);
}
