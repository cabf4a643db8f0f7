/*
 * Lists the environments a bundle page can load in, and each constant carries a string value that
 * getValue returns.
 */
package com.didi.bike.beatles.container;

public enum BeatlesEnvVersion {

    // 正式环境
    RELEASE("release"),

    // 预发布环境
    PRE(""),

    // 测试环境
    DEV("dev"),
    ;

    private String mValue;

    BeatlesEnvVersion(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }
}
