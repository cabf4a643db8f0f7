package com.didi.bike.ammox.base.time;

/**
 * The registered TimeService.
 */
public class TimeServiceImpl implements TimeService {
}
