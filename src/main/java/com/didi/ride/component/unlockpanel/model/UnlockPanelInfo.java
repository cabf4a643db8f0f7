/*
 * A plain data holder for an unlock panel: the panel component, its title and subtitle texts,
 * button text, a list of styled buttons and an integer status.
 */
package com.didi.ride.component.unlockpanel.model;

import com.didi.ride.component.styleview.model.ButtonModel;
import com.didi.ride.component.unlockpanel.UnlockPanelComponent;

import java.util.List;

/**
 * 解锁面板数据
 */
public class UnlockPanelInfo {
    public UnlockPanelComponent panel;
    public String title;
    public String subtitle;
    public String buttonText;
    public List<ButtonModel> styleItems;
    public int status;
}
