package com.didi.sdk.map.session;

/** The map session's information: its text. */
public class SessionInfo {

    private final String text;

    public SessionInfo(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
