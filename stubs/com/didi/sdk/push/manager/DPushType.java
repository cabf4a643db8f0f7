// Replacement for the push SDK's channel manager (its package came without files): the push
// channel a listener takes its messages from.
package com.didi.sdk.push.manager;

public enum DPushType {
    TENCENT_PUSH("tencent_push");

    private final String name;

    DPushType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
