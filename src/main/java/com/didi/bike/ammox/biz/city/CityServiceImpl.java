package com.didi.bike.ammox.biz.city;

/**
 * The registered CityService.
 */
public class CityServiceImpl implements CityService {
}
