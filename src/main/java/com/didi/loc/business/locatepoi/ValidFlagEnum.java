package com.didi.loc.business.locatepoi;

/** Which data the location request carries; sent as the ordinal. */
public enum ValidFlagEnum {
    invalid,
    cell,
    wifi,
    mixed
}
