// Replacement for the didihttp client's request monitor: one listener that is told of each
// request the client sends.
package didihttp;

import java.util.List;
import java.util.Map;

public final class RequestMonitor {

    public interface Listener {
        void onRequest(Request request);
    }

    public static final class Request {
        private final String url;
        private final Map<String, List<String>> headers;
        private final String body;

        Request(String url, Map<String, List<String>> headers, String body) {
            this.url = url;
            this.headers = headers;
            this.body = body;
        }

        public String getUrl() {
            return url;
        }

        public Map<String, List<String>> getHeaders() {
            return headers;
        }

        /** The body as text; "" for a request without one. */
        public String getBody() {
            return body;
        }
    }

    private static final RequestMonitor INSTANCE = new RequestMonitor();
    private volatile Listener listener;

    public static RequestMonitor getInstance() {
        return INSTANCE;
    }

    /** Replaces the listener. */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    Listener getListener() {
        return listener;
    }
}
