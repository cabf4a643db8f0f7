/*
 * Package-private listener: success gives a VerifyCardIdentityResult, failure an errno and
 * message.
 */
package com.didi.bike.ebike.data.cert;

import com.didi.bike.services.data.VerifyCardIdentityResult;

interface UCenterCallback {
    void onSuccess(VerifyCardIdentityResult result);

    void onFailure(int errno, String error);
}
