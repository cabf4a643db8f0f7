/*
 * Turns an asynchronous lookup into a blocking getValue. getValue starts getValueWithNet, whose
 * implementation is expected to report through getCallback(), then waits on a one-count latch
 * until onSuccess or onFail releases it.
 */
package com.didi.didipay.linked;

import java.util.concurrent.CountDownLatch;

public abstract class DemotionValueChainWithNetAction<T> extends DemotionValueChainAction<T> {

    private T temp;
    final CountDownLatch countDownLatch = new CountDownLatch(1);

    private INetValueCallback<String> callback = new INetValueCallback<String>() {
        @Override
        public void onSuccess(String s) {
            temp = (T) s;
            countDownLatch.countDown();
        }

        @Override
        public void onFail() {
            countDownLatch.countDown();
        }
    };

    public INetValueCallback<String> getCallback() {
        return callback;
    }

    @Override
    public T getValue() {
        getValueWithNet();
        try {
            countDownLatch.await();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After onFail, temp is left unchanged, so this is null unless an earlier onSuccess set
        // it.
        return temp;
    }

    public abstract void getValueWithNet();

}
