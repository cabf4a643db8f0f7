package com.sdk.poibase;

import java.io.Serializable;

/**
 * Extra parameters a page hands to the place confirmation; the confirmation keeps them and reads
 * none of their members.
 */
public class PoiParams implements Serializable {
}
