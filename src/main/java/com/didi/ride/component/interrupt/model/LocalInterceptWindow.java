/*
 * Window the client raises itself: a type code matching LocalInterceptTypeEnum, and popup content.
 */
package com.didi.ride.component.interrupt.model;

import java.io.Serializable;

public class LocalInterceptWindow implements Serializable {

    public int type;

    public PopupWindow popupWindow;
}
