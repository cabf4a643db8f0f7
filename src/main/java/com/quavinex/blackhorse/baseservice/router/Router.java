/*
 * Page router service that can report readiness, initialise, and open a page by numeric id.
 */
package com.quavinex.blackhorse.baseservice.router;

import com.didi.bike.services.ServiceInitializer;

public interface Router extends ServiceInitializer {

    boolean isReady();

    void init();

    Attachable openPage(int pageId);
}
