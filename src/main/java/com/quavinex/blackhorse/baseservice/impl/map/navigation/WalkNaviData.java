/*
 * Holds one walking route parsed from JSON and turns its delta-encoded polyline into a cached
 * coordinate list on first request.
 */
package com.quavinex.blackhorse.baseservice.impl.map.navigation;

import com.didi.common.map.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WalkNaviData {

  @SerializedName("duration")
  public double duration;
  @SerializedName("distance")
  public double distance;
  @SerializedName("polyline")
  public Double[] polyline;

  public List<LatLng> latLngs;

  public List<LatLng> getLatLngs(){
    if(latLngs != null){
      return latLngs;
    }
    if(polyline == null || polyline.length == 0){
      return null;
    }
    List<LatLng> list = new ArrayList<>();

    // 坐标差分解压：每个值为相对前一个同类坐标的增量（单位 1e-6）
    for (int i = 2; i < polyline.length; i++) {
      // Each value from index 2 on adds its delta, divided by 1e6, to the already decoded value
      // two places back, so latitudes and longitudes accumulate separately: [30.0, 120.0, 1000,
      // -500] becomes [30.0, 120.0, 30.001, 119.9995]. The array is rewritten in place, which is
      // why the list is cached in latLngs.
      polyline[i] = polyline[i - 2] + polyline[i] / 1000000;
    }
    //转换为坐标列表
    for (int i = 0; i < polyline.length; i++) {
      // 约定：腾讯地图的纬度在前面，经度在后面
      LatLng latLng = new LatLng(polyline[i], polyline[i+1]);
      list.add(latLng);
      // Together with the loop's i++, this advances two values per pass, pairing each latitude
      // with the longitude after it.
      i += 1;
    }
    latLngs = list;
    return list;
  }

}
