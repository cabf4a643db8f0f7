// Stand-in for the Weibo share SDK (com.sina.weibo.sdk): the answer of one share.
package com.sina.weibo.sdk.share;

public interface WbShareCallback {

    void onWbShareSuccess();

    void onWbShareFail();

    void onWbShareCancel();
}
