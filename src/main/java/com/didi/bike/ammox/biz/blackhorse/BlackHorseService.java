/*
 * A service type that adds nothing to AmmoxService.
 */
package com.didi.bike.ammox.biz.blackhorse;

import com.didi.bike.ammox.AmmoxService;

public interface BlackHorseService extends AmmoxService {


}
