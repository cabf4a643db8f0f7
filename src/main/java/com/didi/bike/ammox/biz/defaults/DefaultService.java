/*
 * Service type that adds no methods to AmmoxService.
 */
package com.didi.bike.ammox.biz.defaults;

import com.didi.bike.ammox.AmmoxService;

public interface DefaultService extends AmmoxService {
}
