// Replacement for the push SDK's log-upload binding hook (its package came without files): told
// when the push connection is bound to, or released from, the user whose logs it may upload.
package com.didi.sdk.push.proxy;

public interface LogupBindListener {

    void onBind(String uid);

    void onUnbind();
}
