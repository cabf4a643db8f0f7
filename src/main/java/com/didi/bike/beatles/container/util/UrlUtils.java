/*
 * URL helpers: downloading a URL to a file through the TechServices HTTP service, and splitting a
 * URL's query string into a map.
 */
package com.didi.bike.beatles.container.util;

import android.text.TextUtils;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.tech.http.HttpResponse;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UrlUtils {

    public static boolean downloadFile(String url, String dstFilePath) {
        if (TextUtils.isEmpty(url)) {
            throw new AssertionError();
        }

        HttpResponse httpResponse = TechServices.getHttpService().get(url, (String) null, (List) null);
        // Only status 200 counts as success; the body is written through writeStreamToFile, and
        // its stream is closed here.
        if (httpResponse != null && httpResponse.statusCode == 200) {
            InputStream responseStream = httpResponse.content;
            FileUtils2.writeStreamToFile(responseStream, dstFilePath);
            FileUtils2.closeQuietly(responseStream);
            return true;
        } else {
            return false;
        }

    }

    public static Map<String, String> parseQueryParams(String url) {
        Map<String, String> returnMap = new HashMap<>();
        if (url == null) {
            return returnMap;
        }
        String trimmedUrl = url.trim();
        if (trimmedUrl.equals("")) {
            return returnMap;
        }
        // Only the text between the first and second "?" is read. Values are not URL-decoded, a
        // "#fragment" stays in the last value, and a later duplicate key overwrites an earlier
        // one. Example: "p?x=1&y&z=2=3" gives x="1", y="", z="2".
        String[] urlParts = trimmedUrl.split("\\?");
        if (urlParts.length == 1) {
            return returnMap;
        }
        String params = urlParts[1];
        String[] splitByAnd = params.split("&");
        for (String equation : splitByAnd) {
            String[] splitByEqu = equation.split("=");
            returnMap.put(splitByEqu[0], splitByEqu.length > 1 ? splitByEqu[1] : "");
        }
        return returnMap;
    }
}
