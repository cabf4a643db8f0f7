package com.didi.security.wireless.adapter;

/**
 * What the app tells the security module: who its user is, and how the module's start went.
 */
public interface SecurityInfoProvider {

    void onInit(int code);

    String getPhone();

    String getUid();

    String getTicket();
}
