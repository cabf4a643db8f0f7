/*
 * Callback with one method per outcome, success or failure, of a verification started through
 * DiFaceService.
 */
package com.quavinex.blackhorse.baseservice.diface;

public interface DiFaceCallback {
    void onSuccess();
    void onFail();
}
