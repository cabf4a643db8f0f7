// Stand-in for the HTTP DNS library, whose resolver server this build can't reach: it keeps the
// settings it is given and resolves nothing itself, so every host goes through the system's DNS.
package didihttpdns;

import android.content.Context;

import didihttpdns.model.HttpDnsConfig;

public final class HttpDnsManager {
    private static final HttpDnsManager INSTANCE = new HttpDnsManager();

    private volatile HttpDnsConfig config;

    private HttpDnsManager() {
    }

    public static HttpDnsManager getInstance() {
        return INSTANCE;
    }

    /** Told whether HTTP DNS is ready; here it never is, so the system's DNS is used. */
    public interface InitCallback {
        void onInitFinished(boolean ready);
    }

    public void init(Context context, HttpDnsConfig config, InitCallback callback) {
        this.config = config;
        if (callback != null) {
            callback.onInitFinished(false);
        }
    }

    public HttpDnsConfig getConfig() {
        return config;
    }
}
