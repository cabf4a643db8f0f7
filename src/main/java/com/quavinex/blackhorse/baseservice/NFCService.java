package com.quavinex.blackhorse.baseservice;

import com.didi.bike.services.Service;

/**
 * A service type that adds no members of its own to Service.
 */
public interface NFCService extends Service {
	
}
