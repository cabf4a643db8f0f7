// Replacement for the didihttp client's statistics of one finished call: its request, its response
// (null when it failed) and the extra data the callbacks attach.
package didihttp;

import java.util.Map;

public final class StatisticalContext {
    private final Request request;
    private final Response response;
    private volatile Map extraData;

    StatisticalContext(Request request, Response response) {
        this.request = request;
        this.response = response;
    }

    public Request request() {
        return request;
    }

    public Response response() {
        return response;
    }

    public void setExtraData(Map extraData) {
        this.extraData = extraData;
    }

    public Map getExtraData() {
        return extraData;
    }
}
