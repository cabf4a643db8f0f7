// Replacement for the scanner's analysis hook (its package came without files): the events the
// decoder reports, which the app hands to its own tracking.
package com.didi.dqrutil.analysis;

import java.util.Map;

public interface AnalysisInter {
    void report(String eventId);

    void report(String eventId, Map<String, Object> params);

    void reportSingle(String eventId, String itemId, String extra);
}
