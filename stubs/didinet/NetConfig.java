// Replacement for the network library's settings: keeps the app's remote-config adapter, event
// tracker and the statistical callbacks that the didihttp calls run when they finish.
package didinet;

import didihttp.StatisticalCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NetConfig {
    private static final NetConfig INSTANCE = new NetConfig();

    private final List<StatisticalCallback> statisticalCallbacks = new CopyOnWriteArrayList<>();
    private volatile ApolloAdapter apolloAdapter;
    private volatile NetEventTracker eventTracker;

    private NetConfig() {
    }

    public static NetConfig getInstance() {
        return INSTANCE;
    }

    public void setApolloAdapter(ApolloAdapter adapter) {
        apolloAdapter = adapter;
    }

    public ApolloAdapter getApolloAdapter() {
        return apolloAdapter;
    }

    public void setEventTracker(NetEventTracker tracker) {
        eventTracker = tracker;
    }

    public NetEventTracker getEventTracker() {
        return eventTracker;
    }

    public void addStatisticalCallback(StatisticalCallback callback) {
        if (callback != null) {
            statisticalCallbacks.add(callback);
        }
    }

    public List<StatisticalCallback> getStatisticalCallbacks() {
        return statisticalCallbacks;
    }
}
