// Stand-in for the Xiaomi push SDK's message (a push channel; the SDK is served by no registry):
// its content and title, and whether it was passed through (1) or shown as a notification (0).
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    private String content;
    private String title;
    private int passThrough;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPassThrough() {
        return passThrough;
    }

    public void setPassThrough(int passThrough) {
        this.passThrough = passThrough;
    }

    @Override
    public String toString() {
        return "MiPushMessage{title=" + title + ", content=" + content + ", passThrough=" + passThrough + "}";
    }
}
