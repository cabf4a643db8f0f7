/*
 * Supplies one fixed action string through the platform web page action register; getAction always
 * returns the same constant.
 */
package com.didi.bike.components.payment.presenter;

import com.didi.commoninterfacelib.web.IPlatformWebPageActionRegister;

public class RideWebPageActionRegisterImpl implements IPlatformWebPageActionRegister {

    @Override
    public String getAction() {
        return "com.didi.onecar.ofo.ofo_gps_track_broadcast";
    }
}
