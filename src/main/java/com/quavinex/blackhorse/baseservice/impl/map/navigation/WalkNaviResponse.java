/*
 * Maps the walking-direction JSON reply and exposes only its first route through getWalkNaviData,
 * or null when result or routes are absent or empty.
 */
package com.quavinex.blackhorse.baseservice.impl.map.navigation;

import com.google.gson.annotations.SerializedName;

public class WalkNaviResponse {

  @SerializedName("status")
  public String status;

  @SerializedName("result")
  public WalkNaviList result;

  class WalkNaviList {
    @SerializedName("routes")
    public WalkNaviData[] routes;
  }

  public WalkNaviData getWalkNaviData(){
    if(result == null || result.routes == null || result.routes.length <= 0){
      return null;
    }
    return result.routes[0];
  }

}
