/*
 * Implements every SignChannel method as a no-op, so a caller can invoke sign, polling, cancel or
 * result handling and nothing happens; no callback passed in is ever invoked.
 */
package com.didi.payment.paymethod.sign.channel.impl;

import androidx.fragment.app.Fragment;

import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.callback.SignCompleteCallback;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.sign.channel.SignChannel;

public class EmptySignChannel implements SignChannel {

    @Override
    public void release() {
    }

    @Override
    public void handleResultCode(int resultCode) {
    }

    @Override
    public void cancelSign(int signScene, String channelId, SignCallback cb) {
    }

    @Override
    public void sign(Fragment fragment, SignParam param, SignCompleteCallback callback) {
    }

    @Override
    public void startPolling(int signScene, String channelId, SignCallback cb) {

    }

    @Override
    public void onResume() {

    }

}
