/*
 * Serializable holder passed to the panel view's show methods; the view shown here reads only
 * unlockConfig and ebike.
 */
package com.didi.ride.component.unlockpanel;

import com.didi.bike.htw.data.cityconfig.HTWEducationConfig;
import com.didi.bike.htw.data.cityconfig.UnlockConfig;

import java.io.Serializable;

public class RidePanelModel implements Serializable {
    public String functionText;
    public String topTips;
    public UnlockConfig unlockConfig;
    public HTWEducationConfig educationConfig;
    public boolean ebike;
}
