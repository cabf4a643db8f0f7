package com.quavinex.blackhorse.ui.riding.dialog;

/**
 * What TempLockGuideDialog shows: its picture (a drawable or raw image resource), the action
 * text, and the seconds the action stays disabled first.
 */
public class TempLockGuideData {

    public final int imageUrl;

    public final String buttonText;

    public final int countDownSeconds;

    public TempLockGuideData(int imageUrl, String buttonText, int countDownSeconds) {
        this.imageUrl = imageUrl;
        this.buttonText = buttonText;
        this.countDownSeconds = countDownSeconds;
    }
}
