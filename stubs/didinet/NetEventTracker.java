// Replacement for the network library's event tracker, which the app hands in through NetConfig.
package didinet;

import java.util.Map;

public interface NetEventTracker {
    void trackEvent(String eventId, String paramKey, Map eventMap);
}
