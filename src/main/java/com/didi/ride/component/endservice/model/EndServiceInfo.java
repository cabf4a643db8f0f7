/*
 * Content for the end-service popup: texts, icons, titles, buttons and the action whose callbacks
 * the view invokes; the presenter fills it from lock failure data.
 */
package com.didi.ride.component.endservice.model;

import com.didi.ride.biz.data.lock.RideReadyLockTitle;
import com.didi.ride.component.endservice.view2.DefaultAction;

import java.util.List;

public class EndServiceInfo {
    public String title;
    public String subTitle;
    public String educationIcon;
    public String info;
    public String icon;
    public List<RideReadyLockTitle> titles;
    public List<EndServiceButton> buttons;
    public int popupType;
    public DefaultAction action;
}
