package com.didi.commoninterfacelib;

/**
 * Callbacks raised when the emergency contact or the auto-share setting changes.
 */
public interface IEmergencyContactChangeListener {
    /**
     * emergency contact is changed
     * @param emc
     */
    void onEmcChange(Object emc);

    /**
     * is auto share
     *
     * @param withEMC is auto share
     */
    void onAutoShareChange(boolean withEMC);
}
