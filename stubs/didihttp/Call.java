// Replacement for the didihttp client's Call: hands on to OkHttp's okhttp3.Call.
package didihttp;

import java.io.IOException;

public interface Call {
    Request request();

    Response execute() throws IOException;

    void enqueue(Callback callback);

    void cancel();

    boolean isCanceled();
}
