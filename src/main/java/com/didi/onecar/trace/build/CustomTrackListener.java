/*
 * Filters events from the tracking SDK's TrackListener callback. Null events, empty ids and
 * blacklisted ids (exact or fuzzy match) stop here, and the rest reach the handleTrackEvent hook.
 */
package com.didi.onecar.trace.build;

import com.didi.onecar.trace.black.OmegaBlackList;
import com.didichuxing.omega.sdk.analysis.TrackListener;
import com.didichuxing.omega.sdk.common.record.Event;

public class CustomTrackListener implements TrackListener {

    @Override
    public void afterTrackEvent(Event event) {
        if (event == null) {
            return;
        }
        String eventId = event.getEventId();
        if ( eventId == null || "".equals(eventId)) {
            return ;
        }

        //命中黑名单则返回
        if (OmegaBlackList.contains(eventId)) {
            return ;
        }
        //模糊匹配
        if (OmegaBlackList.fuzzyMatch(eventId)) {
            return ;
        }

        //需要处理的事件
        handleTrackEvent(event);
    }

    /**
     * Empty here; subclasses override it and receive only non-null events whose id is non-empty
     * and not blacklisted.
     */
    protected void handleTrackEvent(Event event) {

    }
}
