/*
 * Map-driven sign channel: sign, cancel and status query each take loose HashMap parameters and
 * report through a Callback.
 */
package com.didi.payment.paymethod.sign.channel;

import com.didi.payment.paymethod.open.callback.Callback;

import java.util.HashMap;

public interface ISimpleSignChannel {

    void sign(HashMap<String, Object> params, Callback callback);

    void cancelSign(HashMap<String, Object> params, Callback callback);

    void querySignStatus(HashMap<String, Object> params, Callback callback);
}
