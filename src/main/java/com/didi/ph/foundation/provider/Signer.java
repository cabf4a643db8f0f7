/*
 * Returns a KopRequest of the same value type V, given a clientId and appKey.
 */
package com.didi.ph.foundation.provider;

import com.didichuxing.kop.request.KopRequest;

public interface Signer {

    <V> KopRequest<V> sign(KopRequest<V> request, String clientId, String appKey);

}
