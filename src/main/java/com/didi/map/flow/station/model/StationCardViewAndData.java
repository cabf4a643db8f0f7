/*
 * Wrapper that the controller returns to hand out the current station card view.
 */
package com.didi.map.flow.station.model;

import com.didi.map.flow.station.view.StationCardParentView;

import java.io.Serializable;

public class StationCardViewAndData implements Serializable {

    //界面
    public StationCardParentView stationCardView;

}
