package com.didi.ride.component.interrupt.model;

import java.io.Serializable;
import java.util.ArrayList;

public class EducationWindow implements Serializable {

    public int type;

    public int style;

    /**
     * Null when the response had no windows.
     */
    public ArrayList<PopupWindow> windows;
}
