package com.didi.bike.ammox.tech.location;

/**
 * The registered LocationProvider.
 */
public class LocationProviderImpl implements LocationProvider {
}
