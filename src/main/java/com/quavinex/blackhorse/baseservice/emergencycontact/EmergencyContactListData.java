/*
 * Pairs one EmergencyContacter, kept in current, with an AutoShareTravelState in response.
 */
package com.quavinex.blackhorse.baseservice.emergencycontact;

import java.io.Serializable;

public class EmergencyContactListData implements Serializable {

    /**
     * 当前联系人
     */
    public EmergencyContacter current;

    public AutoShareTravelState response;

}
