package com.didi.bike.ammox.biz.ride;

/**
 * The registered RideService.
 */
public class RideServiceImpl implements RideService {
}
