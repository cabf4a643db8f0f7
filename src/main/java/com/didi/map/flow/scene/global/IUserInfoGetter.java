/*
 * Callback that supplies the token, passenger id and phone number.
 */
package com.didi.map.flow.scene.global;

public interface IUserInfoGetter {
    String getToken();

    String getPassengerId();

    String getPhoneNum();
}
