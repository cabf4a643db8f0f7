/*
 * Receives either a UserCertInfo on success or a bare failure with no detail.
 */
package com.didi.bike.ebike.data.cert;

public interface Callback {
    void success(UserCertInfo result);

    void fail();
}
