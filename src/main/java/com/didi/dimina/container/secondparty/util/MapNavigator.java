/*
 * Starts driving navigation to a coordinate in an installed map app by building an app-specific
 * intent URI and launching it from the given Context. Both navigate methods catch parse and
 * missing-app failures and only print the stack trace, so callers get no signal that nothing
 * opened.
 */
package com.didi.dimina.container.secondparty.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URISyntaxException;

public class MapNavigator {
    public static void navigateBaidu(Context ctx, String lat, String lng, String poi) {
        // Example: lat 39.9, lng 116.4 and poi A&B give destination=latlng:39.9,116.4|name:A%26B.
        // The part after #Intent; sets the target scheme and package for Intent.getIntent.
        try {
            // lat and lng are concatenated unescaped; poi is encoded so it cannot change how the
            // intent URI is parsed.
            Intent intent = Intent.getIntent(
                    "intent://map/direction?destination=latlng:"
                            + lat + "," + lng + "|name:" + Uri.encode(poi)
                            + "&mode=driving&region=&src=#Intent;"
                            + "scheme=bdapp;"
                            + "package=com.baidu.BaiduMap;end"
            );
            // An unresolvable intent is caught below and not passed to the caller.
            ctx.startActivity(intent);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static boolean canNavigate(Context ctx, String pkg) {
        return false;
    }

    public static void navigateAmap(Context ctx, String lat, String lng, String poi) {
        try {
            // Without an #Intent; section, the whole string becomes the intent's data URI with a
            // view action. As in navigateBaidu, only poi is encoded and lat and lng are inserted
            // as given.
            Intent i = Intent.getIntent(
                    "androidamap://navi?sourceApplication="
                            + "&poiname=" + Uri.encode(poi) + "&lat=" + lat
                            + "&lon=" + lng + "&dev=0"
            );
            ctx.startActivity(i);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
