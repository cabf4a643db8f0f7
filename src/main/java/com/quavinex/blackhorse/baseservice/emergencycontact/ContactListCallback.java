package com.quavinex.blackhorse.baseservice.emergencycontact;

/**
 * Answer of ShareTravelService.getShareState: the user's share-travel settings with the emergency
 * contacts, or the error number and message.
 */
public interface ContactListCallback {
    void onSuccess(AutoShareTravelState shareState);

    void onFail(int errno, String errMsg);
}
