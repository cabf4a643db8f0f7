package com.didi.common.navigation.callback.navi;

import com.didi.common.navigation.data.TtsText;

/**
 * Speaks the navigation's voice prompts.
 */
public interface ITtsListener {

    void textToSpeech(TtsText text);
}
