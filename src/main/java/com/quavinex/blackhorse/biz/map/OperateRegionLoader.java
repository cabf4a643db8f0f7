/*
 * Fetches the operating region around the map camera's current position with a KOP request and
 * passes the response to a caller's listener. One shared instance, created on first use, also
 * keeps the latest successful response. A failed request leaves the stored region unchanged and
 * does not call the listener.
 */
package com.quavinex.blackhorse.biz.map;

import android.content.Context;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.ride.biz.order.RideOrderManager;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.biz.util.KopClient;
import com.quavinex.blackhorse.data.home.OpRegionInfo;
import com.quavinex.blackhorse.data.home.RideOperationRegionReq;

public class OperateRegionLoader {

  /**
   * Replaced by each successful response; it is stored before the listener runs.
   */
  private OpRegionInfo lastRegion;

  private OperateRegionLoader() {

  }

  /**
   * The holder class is first initialized here, so INSTANCE is built once, on the first call,
   * under the JVM's class-initialization locking.
   */
  public static OperateRegionLoader getInstance() {
    return Holder.INSTANCE;
  }


  public void requestOperateRegion(Context context, final OnRegionLoadedListener listener, boolean isUnlock) {
    // For an unlock request the lock type is taken from the current order; any other request sends
    // 1001.
    requestOperateRegionWithLockType(context, listener, isUnlock, isUnlock ? RideOrderManager.getInstance().getCurrentHtOrder().lockType : 1001);
  }

  public void requestOperateRegionWithLockType(Context context, final OnRegionLoadedListener listener, boolean isUnlock, int lockType) {
    MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
    RideOperationRegionReq req = new RideOperationRegionReq();

    // bizType is 1 for an unlock request and 2 otherwise, so it always matches isUnlock.
    req.bizType = isUnlock ? 1 : 2;
    req.lockType = lockType;
    // The city and coordinates come from the map camera, so the region follows where the map is
    // looking, not the device's location.
    req.cityId = mapService.getCameraPosition().cityId;
    req.lat = mapService.getCameraPosition().latitude;
    req.lng = mapService.getCameraPosition().longitude;
    // -1 is sent as the client region version on every request.
    req.clientRegionVersion = -1L;
    KopClient.getInstance().send(req, new KopCallback<OpRegionInfo>() {
      @Override
      public void onSuccess(OpRegionInfo opRegionInfo) {
        // The listener is optional; with null, the response is only stored.
        lastRegion = opRegionInfo;
        if (listener != null) {
          listener.onRegionLoaded(lastRegion);
        }
      }

      @Override
      public void onFailure(int i, String s) {

      }
    });
  }


  public interface OnRegionLoadedListener {
    void onRegionLoaded(OpRegionInfo regionInfo);
  }

  private static class Holder {
    private final static OperateRegionLoader INSTANCE = new OperateRegionLoader();
  }

}
