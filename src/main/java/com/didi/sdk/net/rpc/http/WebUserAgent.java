/*
 * Builds a user-agent string from the Android release plus the app's package name and version, and
 * separately keeps a map of named header values that callers set, read and test; the map never
 * feeds into toString.
 */
package com.didi.sdk.net.rpc.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.didi.sdk.net.UserAgent;

import java.util.HashMap;
import java.util.Map;

class WebUserAgent implements UserAgent {
    private final Map<String, String> properties = new HashMap<String, String>();
    private final PackageManager packageManager;
    private final String packageName;

    WebUserAgent(Context context) {
        this.packageName = context.getPackageName();
        this.packageManager = context.getPackageManager();
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();

        b.append("Android/").append(Build.VERSION.RELEASE);

        try {
            // Flag 0 asks for no extra package details; if the lookup fails the string holds only
            // the Android part.
            final PackageInfo pi = packageManager.getPackageInfo(packageName, 0);
            final String versionName = pi.versionName;

            b.append(" ").append(packageName).append("/").append(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            //ignored
        }

        return b.toString();
    }

    @Override
    public String getHeader(String name) {
        return properties.get(name);
    }

    @Override
    public boolean containsHeader(String name) {
        return properties.containsKey(name);
    }

    @Override
    public void setHeader(String name, String val) {
        if (TextUtils.isEmpty(name)) throw new IllegalArgumentException("Empty property name");
        // A null or empty value removes the header rather than storing it, so getHeader then
        // returns null and containsHeader returns false.
        if (TextUtils.isEmpty(val)) {
            properties.remove(name);
        } else {
            this.properties.put(name, val);
        }
    }
}
