/*
 * Base class that hands the results of NFC device operations to an NfcIOCallback, posting each
 * call to the main thread through UIThreadUtil; a null callback makes both helpers do nothing.
 */
package com.didi.openble.nfc.device;

import com.didi.openble.common.util.UIThreadUtil;
import com.didi.openble.nfc.constant.NfcResult;
import com.didi.openble.nfc.interfaces.NfcIOCallback;

public abstract class NfcDevice {

    protected void onSuccess(final NfcIOCallback callback, final String data) {
        if (callback != null) {
            UIThreadUtil.doOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(data);
                }
            });
        }
    }

    protected void onFailure(final NfcIOCallback callback, final NfcResult result) {
        if (callback != null) {
            UIThreadUtil.doOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(result);
                }
            });
        }
    }

}
