// Stand-in for the GeTui push SDK's command result (a push channel; the SDK is served by no
// registry): the action it answers.
package com.igexin.sdk.message;

public class GTCmdMessage {
    private final int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
