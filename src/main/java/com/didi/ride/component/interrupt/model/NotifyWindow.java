/*
 * Notify window from the server: a type code matching NotifyTypeEnum, and popup content.
 */
package com.didi.ride.component.interrupt.model;

import java.io.Serializable;

public class NotifyWindow implements Serializable {

    public int type;

    public PopupWindow popupWindow;
}
