package com.didi.drouter.a;

import android.content.Context;

import com.didi.drouter.store.IRouterProxy;
import com.didi.ride.component.interrupt.infoconfirm.FullPageConfirmFragment;

public class r implements IRouterProxy {

  @Override
  public Object a(Context context) {
    return new FullPageConfirmFragment();
  }

  @Override
  public Object a(Object instance, String method, Object[] args) {
    return null;
  }
}
