package com.didi.ride.dimina;

import com.didi.dimina.container.DMConfig;
import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.page.DMPage;

/**
 * Keeps the page-path source's current page on the page at the front: a page shown again when a
 * page above it closes, or when the container comes back, is recorded as the navigator records
 * the pages it opens.
 */
class DiminaPageListener implements DMConfig.PageListener {

    @Override
    public void onPageShow(DMMina mina, DMPage page) {
        if (page != null && page.getUrl() != null) {
            DMNavigator.updateCurrentPagePath(page.getUrl());
        }
    }
}
