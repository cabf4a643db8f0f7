/*
 * Plain holder that groups a map marker, a common info window model and a content string.
 */
package com.didi.bike.components.mapinfowindow.model;

import com.didi.common.map.model.Marker;
import com.didi.ride.component.mapinfowindow.model.CommonInfoWindowModel;

public class OfoCommonInfoWindowModel {
  public CommonInfoWindowModel infoWindowModel;
  public Marker marker;
  public String content;
}
