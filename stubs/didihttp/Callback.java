// Replacement for the didihttp client's Callback, as OkHttp's okhttp3.Callback.
package didihttp;

import java.io.IOException;

public interface Callback {
    void onFailure(Call call, IOException e);

    void onResponse(Call call, Response response) throws IOException;
}
