package com.quavinex.blackhorse.baseservice.emergencycontact;

/**
 * Answer of ShareTravelService.setShareState: saved, or the error number and message.
 */
public interface SetContactCallback {
    void onSuccess();

    void onFail(int errno, String errMsg);
}
