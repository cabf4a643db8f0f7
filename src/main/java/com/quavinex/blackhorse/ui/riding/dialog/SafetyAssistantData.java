/*
 * Carries the bike id and the countdown length for the safety assistant dialog.
 */
package com.quavinex.blackhorse.ui.riding.dialog;

public class SafetyAssistantData {
    public String bikeId;
    public int countDownSeconds;
}
