/*
 * Product id string that all three request classes pass to @ApiAnnotation.
 */
package com.didi.openble.request.constant;

public interface ProductIds {

    String PARTNER = "ofo";
}
