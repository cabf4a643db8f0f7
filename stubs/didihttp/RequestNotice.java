// Replacement for the didihttp client's request notice: tells listeners of each request the
// client sends (its url, headers and body text).
package didihttp;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okio.Buffer;

public final class RequestNotice {

    public interface Listener {
        void onRequest(RequestInfo info);
    }

    public static final class RequestInfo {
        private final String url;
        private final Map<String, List<String>> headers;
        private final String body;

        RequestInfo(String url, Map<String, List<String>> headers, String body) {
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

    private static final RequestNotice INSTANCE = new RequestNotice();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static RequestNotice getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    void notify(okhttp3.Request request) {
        RequestMonitor.Listener monitor = RequestMonitor.getInstance().getListener();
        if (listeners.isEmpty() && monitor == null) {
            return;
        }
        String url = request.url().toString();
        Map<String, List<String>> headers = request.headers().toMultimap();
        String body = bodyText(request.body());
        RequestInfo info = new RequestInfo(url, headers, body);
        for (Listener listener : listeners) {
            listener.onRequest(info);
        }
        if (monitor != null) {
            monitor.onRequest(new RequestMonitor.Request(url, headers, body));
        }
    }

    private static String bodyText(okhttp3.RequestBody body) {
        if (body == null) {
            return "";
        }
        try {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            return buffer.readUtf8();
        } catch (IOException e) {
            return "";
        }
    }
}
