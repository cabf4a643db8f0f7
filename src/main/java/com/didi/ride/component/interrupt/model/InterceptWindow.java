/*
 * Intercept window from the server: its type code, display style and popup content.
 */
package com.didi.ride.component.interrupt.model;

import java.io.Serializable;

public class InterceptWindow implements Serializable {

    public int type;

    public int style;

    public PopupWindow popupWindow;
}
