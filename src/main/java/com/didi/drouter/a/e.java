/*
 * Implements IRouterProxy by building a new UnlockOutOfAreaGuideFragment on each a(Context) call,
 * context unused; the (instance, method, args) overload always returns null.
 */
package com.didi.drouter.a;

import android.content.Context;

import com.didi.bike.components.unlockoutofareaguide.UnlockOutOfAreaGuideFragment;
import com.didi.drouter.store.IRouterProxy;

public class e implements IRouterProxy {

  @Override
  public Object a(Context context) {
    return new UnlockOutOfAreaGuideFragment();
  }

  @Override
  public Object a(Object instance, String method, Object[] args) {
    return null;
  }
}
