package com.didi.bike.cms;

/**
 * The host's listener, handed to the SDK at init; it declares nothing that the SDK calls yet.
 */
public interface CmsListener {
}
