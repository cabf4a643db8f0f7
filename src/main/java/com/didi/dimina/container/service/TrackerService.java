package com.didi.dimina.container.service;

import com.didi.dimina.container.DMMina;

import java.util.Map;

/**
 * Where the container reports an event of a mini program.
 */
public interface TrackerService {

    void trackEvent(DMMina mina, String eventId, Map<String, ?> params);
}
