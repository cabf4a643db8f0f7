/*
 * Declares a collected Ammox service that exposes a map of string-keyed web parameters.
 */
package com.didi.bike.ammox.biz.xpsid;

import com.didi.bike.ammox.AmmoxService;
import com.didi.bike.ammox.collect.ServiceCollection;

import java.util.Map;

@ServiceCollection
public interface IWebxService extends AmmoxService {

    public Map<String, String> getWebxParams();
}
