/*
 * Plain serializable data holder with two text fields and an HTWEducationConfig, and no behaviour.
 */
package com.quavinex.blackhorse.data.unlockpanel;

import com.didi.bike.htw.data.cityconfig.HTWEducationConfig;

import java.io.Serializable;

public class RidePanelModel implements Serializable {
    public String topTips;
    public String functionText;
    public HTWEducationConfig educationConfig;
}
