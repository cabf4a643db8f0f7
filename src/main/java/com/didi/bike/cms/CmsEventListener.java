/*
 * Callback through which CmsPage reports card exposures and clicks to the host.
 */
package com.didi.bike.cms;

public interface CmsEventListener {
    void onExposure(CmsEvent cmsEvent);

    void onClick(CmsEvent cmsEvent);
}
