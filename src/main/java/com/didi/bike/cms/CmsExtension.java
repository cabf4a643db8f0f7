/*
 * Empty marker type that hosts can pass through the SDK builder and LoadRequest.
 */
package com.didi.bike.cms;

public interface CmsExtension {
}
