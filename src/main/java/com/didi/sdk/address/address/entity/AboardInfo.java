package com.didi.sdk.address.address.entity;

import java.io.Serializable;

/**
 * How to get aboard at a special place (airport, station): its kind, title, icon, description and
 * guidance text.
 */
public class AboardInfo implements Serializable {

    public int type;
    public String title;
    public String icon;
    public String description;
    public String guidance;
}
