/*
 * Implements IOmegaToggleService on top of ApolloSdk toggles, so Omega can read switch states and
 * parameters and be told when toggles change.
 */
package com.didichuxing.omega;

import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.apollo.sdk.Toggle;
import com.didichuxing.apollo.sdk.ToggleConfig;
import com.didichuxing.apollo.sdk.callback.OnStateChangedListener;
import com.didichuxing.omega.sdk.init.impl.IOmegaToggleService;

public class OmegaToggleServiceImpl implements IOmegaToggleService {

  @Override
  public boolean allow(String toggleName) {
    return ApolloSdk.getToggle(toggleName).allow();
  }

  @Override
  public <T> T getParams(String toggleName, String key, T defVal) {
    T val = defVal;
    // A missing toggle or toggle config both return defVal instead of failing.
    Toggle toggle = ApolloSdk.getToggle(toggleName);
    if (toggle == null) {
      return defVal;
    }
    ToggleConfig toggleConfig = toggle.getToggleConfig();
    if (toggleConfig == null) {
      return defVal;
    }
    val = toggleConfig.getParam(key, defVal);
    return val;
  }

  @Override
  public void addToggleStateChangeListener(final ToggleStateChangeListener listener) {
    // Each call registers a new wrapper with ApolloSdk; the wrapper checks the listener for null
    // only when a change is delivered.
    ApolloSdk.addToggleStateChangedListener(new OnStateChangedListener() {
      @Override
      public void onStateChanged() {
        if (listener != null) {
          listener.onStateChanged();
        }
      }
    });
  }

  @Override
  public void removeToggleStateChangeListener(ToggleStateChangeListener listener) {
  }
}
