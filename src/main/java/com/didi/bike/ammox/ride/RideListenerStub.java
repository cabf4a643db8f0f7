/*
 * Implements RideListener as an inert service provider at priority 8. It keeps the context passed
 * to init, reports itself as not enabled, and ignores state changes, finance data, the callback,
 * lifecycle calls and new intents.
 */
package com.didi.bike.ammox.ride;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.didi.ride.listener.RideCallback;
import com.didi.ride.listener.RideListener;

@com.didichuxing.foundation.spi.annotation.ServiceProvider(priority = 8)
public class RideListenerStub implements RideListener {

  private Context context;

  @Override
  public void init(Context c) {
    this.context = c;
  }

  @Override
  public boolean isEnabled() {
    // Constant false, whatever init received.
    return false;
  }

  @Override
  public void onStateChanged(int type, Bundle extras) {
    // NO OP
  }

  @Override
  public void onFinanceData(Bundle financeData) {
    // NO OP
  }

  @Override
  public void setCallback(RideCallback callback) {
    // NO OP
  }

  @Override
  public void onStart() {
    //NO OP
  }

  @Override
  public void onStop() {
    //NO OP
  }

  @Override
  public void onNewIntent(Intent intent) {
    // NO OP
  }
}
