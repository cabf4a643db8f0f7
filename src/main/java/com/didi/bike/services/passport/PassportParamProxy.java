package com.didi.bike.services.passport;

/**
 * What {@link PassportService#init} is set up with.
 */
public interface PassportParamProxy {
}
