package com.valrelin.service;

import java.util.Map;

/**
 * Information about the device's situation that the host provides (its location).
 */
public interface IMFEInfoService {
    Map<String, Object> getLocationInfo();
}
