/*
 * Passes an event name and property map unchanged to the Omega SDK's trackEvent.
 */
package com.didi.sdk.payment.newwallet.util;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;

@Deprecated
public class WalletOmegaUtils {

	public static void event(String omegaName,HashMap<String,Object> map){
		OmegaSDK.trackEvent(omegaName, map);
	}

}
