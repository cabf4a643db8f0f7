package com.didichuxing.download.engine.load;

import java.io.IOException;
import java.io.InputStream;

/**
 * One HTTP request of the download engine for a byte range of a url (or only its length).
 */
public interface HttpClient {

    int getContentLength();

    int getConnectionCode();

    boolean isSuccess();

    InputStream getBody();

    void execute(boolean isGetLength) throws IOException;

    void close();

    /** Makes the request for a url and a byte range (0, 0: no range). */
    interface HttpFactory {
        HttpClient create(String url, long start, long end);
    }
}
