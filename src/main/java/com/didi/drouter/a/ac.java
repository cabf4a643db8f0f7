/*
 * Implements IRouterProxy by building a new RideOnServiceFragment on each a(Context) call; the
 * (instance, method, args) overload always returns null.
 */
package com.didi.drouter.a;

import android.content.Context;

import com.didi.drouter.store.IRouterProxy;
import com.didi.ride.ui.onservice.RideOnServiceFragment;

public class ac implements IRouterProxy {

  @Override
  public Object a(Context context) {
    return new RideOnServiceFragment();
  }

  @Override
  public Object a(Object instance, String method, Object[] args) {
    return null;
  }
}
