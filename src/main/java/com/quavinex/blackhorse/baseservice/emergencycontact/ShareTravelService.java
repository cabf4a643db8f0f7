package com.quavinex.blackhorse.baseservice.emergencycontact;

import com.didi.bike.services.ServiceInitializer;

/**
 * The user's share-travel settings: the emergency contacts, automatic sharing and its hours.
 */
public interface ShareTravelService extends ServiceInitializer {
    void getShareState(ContactListCallback callback);

    void setShareState(AutoShareTravelState state, SetContactCallback callback);
}
