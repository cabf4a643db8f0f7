/*
 * Implements IRouterProxy by building a new RideWebConfirmFragment on each a(Context) call; the
 * (instance, method, args) overload returns null for every call.
 */
package com.didi.drouter.a;

import android.content.Context;

import com.didi.drouter.store.IRouterProxy;
import com.didi.ride.ui.fragment.webconfirm.RideWebConfirmFragment;

public class ab implements IRouterProxy {

  @Override
  public Object a(Context context) {
    return new RideWebConfirmFragment();
  }

  @Override
  public Object a(Object instance, String method, Object[] args) {
    return null;
  }
}
