// Replacement for the didihttp client's Dispatcher: lists the calls of OkHttp's okhttp3.Dispatcher.
package didihttp;

import java.util.ArrayList;
import java.util.List;

public final class Dispatcher {
    private final okhttp3.Dispatcher ok;

    Dispatcher(okhttp3.Dispatcher ok) {
        this.ok = ok;
    }

    public List<Call> queuedCalls() {
        return wrap(ok.queuedCalls());
    }

    public List<Call> runningCalls() {
        return wrap(ok.runningCalls());
    }

    /**
     * Wraps anew each time; OkHttp lists the very call objects.
     */
    private static List<Call> wrap(List<okhttp3.Call> calls) {
        List<Call> ret = new ArrayList<>(calls.size());
        for (okhttp3.Call call : calls) {
            ret.add(new RealCall(call));
        }
        return ret;
    }
}
