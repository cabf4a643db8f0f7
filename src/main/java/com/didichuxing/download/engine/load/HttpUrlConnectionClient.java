/*
 * HttpUrlConnectionClient makes one HTTP or HTTPS request per instance. execute opens the
 * connection (HEAD when probing the length, otherwise the default method with an optional Range),
 * stores the response code and body stream, and callers then read getBody or getContentLength
 * before close. HTTPS connections get a socket factory from a fresh SSLContext. HttpUrlFactory is
 * the factory that DownloadFileManager.Builder uses by default.
 */
package com.didichuxing.download.engine.load;

import com.didichuxing.download.engine.Utils;
import com.didichuxing.upgrade.util.UpLogger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLStreamHandler;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class HttpUrlConnectionClient implements HttpClient {

    private static final String TAG = "UpgradeSDK_HttpClient";
    private HttpURLConnection connection;
    private InputStream inputStream;
    private int responseCode;
    private static final String RANGE = "Range";
    private static final String IDENTITY = "identity";
    private static final String ACCEPT_ENCODING = "Accept-Encoding";
    private String url;
    private long start, end;
    private static final String HTTPS = "https";


    /**
     * start and end both 0 mean the whole resource, with no Range header.
     */
    HttpUrlConnectionClient(String url, long start, long end) {
        this.url = url;
        this.start = start;
        this.end = end;

    }

    @Override
    public int getContentLength() {
        return connection.getContentLength();
    }

    @Override
    public int getConnectionCode() {
        return responseCode;
    }

    @Override
    public boolean isSuccess() {
        int connectCode = getConnectionCode();
        // Any 2xx counts, including 206 for ranged requests.
        return connectCode >= 200 && connectCode < 300;
    }

    @Override
    public InputStream getBody() {
        return inputStream;
    }

    @Override
    public void execute(boolean isGetLength) throws IOException {
        UpLogger.d(TAG, " start to build https url connection  "+ System.currentTimeMillis());
        // The prefix test is case-sensitive, so an upper-case scheme takes the plain branch; the
        // HttpURLConnection cast still holds there.
        if (url.startsWith(HTTPS)) {
            URL url;
            try {
                if (isGetLength) {
                    url = new URL(this.url);
                } else {
                    // Data requests build the URL with a platform-internal handler loaded by
                    // reflection. Any failure, such as a missing class or a bad cast, falls back
                    // to the default handler.
                    url = new URL(null, this.url, (URLStreamHandler) Class.forName("com.android.okhttp.HttpsHandler").newInstance());
                }
            } catch (Exception e) {
                url = new URL(this.url);
            }

            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            SSLContext sslContext = createSSLContext();
            // A null context becomes an IOException so the caller sees the failure.
            if (sslContext == null) throw new IOException("create ssl context failed.");
            connection.setSSLSocketFactory(sslContext.getSocketFactory());
            this.connection = connection;

        } else {
            URL url;
            try {
                if (isGetLength) {
                    url = new URL(this.url);

                } else {
                    url = new URL(null, this.url, (URLStreamHandler) Class.forName("com.android.okhttp.HttpHandler").newInstance());
                }
            } catch (Exception e) {
                url = new URL(this.url);
            }
            this.connection = (HttpURLConnection) url.openConnection();
        }

        // Identity encoding keeps the content length and byte ranges in terms of the raw,
        // uncompressed bytes.
        this.connection.setRequestProperty(ACCEPT_ENCODING, IDENTITY);
        this.connection.setConnectTimeout(30 * 1000);
        this.connection.setReadTimeout(30 * 1000);
        if (isGetLength)
            this.connection.setRequestMethod("HEAD");
        this.connection.setDefaultUseCaches(false);
        // Ranges are inclusive: start 0 and end 99 give "bytes=0-99", which is 100 bytes. A piece
        // spanning exactly 0-0 sends no header and gets the whole body.
        if (start != 0 || end != 0) {
            this.connection.setRequestProperty(RANGE, "bytes=" +
                    start + "-" + end);
         }
        // getResponseCode sends the request. getInputStream throws for error statuses, so execute
        // fails before isSuccess can be consulted for them.
        this.responseCode = this.connection.getResponseCode();
        this.inputStream = this.connection.getInputStream();
        UpLogger.d(TAG, " build https url connection done "+ System.currentTimeMillis());

    }

    @Override
    public void close() {
        // Disconnects first, then closes the stored body stream; either may be null if execute
        // failed early.
        if (connection != null)
            connection.disconnect();
        if (inputStream != null)
            Utils.close(inputStream);
    }

    static class HttpUrlFactory implements HttpFactory {
        @Override
        public HttpUrlConnectionClient create(String url, long start, long end) {
            return new HttpUrlConnectionClient(url, start, end);
        }

    }


    private SSLContext createSSLContext() {
        try {
            // The "SSL" protocol name lets the platform pick the protocol versions it supports.
            SSLContext context = SSLContext.getInstance("SSL");
            // null trust managers: use the platform's default certificate validation
            context.init(null, null, new SecureRandom());
            return context;
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }
        return null;

    }

}
