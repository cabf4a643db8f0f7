/*
 * Splits a URI string into scheme, authority, path, query and fragment using the well-known RFC
 * 3986 splitting regex, then derives host and port from the authority. The constructor normalises
 * every part to non-null. It lowercases the scheme, forces the path to start with "/", and fills
 * in a default port for a few well-known schemes when none is given. buildString reassembles a
 * string from those parts, while equals and hashCode compare all of them.
 */
package com.didi.bike.ammox.tech.router;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *  Wrapper for uri parser.
 */
public final class Uri implements Serializable {

    private static final Pattern PATTERN =
            Pattern.compile("^(([^:/?#]+):)?(//([^/?#]*))?([^?#]*)(\\?([^#]*))?(#(.*))?");


    private final String mScheme, mHost, mPath, mQuery, mFragment;
    private final String mAuthority;
    private final int mPort;

    public static Uri parse(String uri) throws MalformedURLException {
        Matcher matcher = PATTERN.matcher(uri);
        if (!matcher.find()) {
            throw new MalformedURLException(uri);
        }
        String scheme = matcher.group(2);
        String authority = matcher.group(4);
        String path = matcher.group(5);
        String query = matcher.group(7);
        String fragment = matcher.group(9);
        return new Uri(scheme, authority, path, query, fragment);
    }

    /**
     * Matched case-insensitively; any scheme not listed here, including null or "", gives -1.
     */
    public static int defaultPort(String scheme) {
        if(scheme == null || scheme.length() == 0) {
            return -1;
        }

        scheme = scheme.toLowerCase(Locale.US);
        if (scheme.equals("http")) {
            return 80;
        } else if (scheme.equals("https")) {
            return 443;
        } else if (scheme.equals("ftp")) {
            return 21;
        } else if(scheme.equals("smtp")) {
            return 25;
        } else if (scheme.equals("pop3")) {
            return 110;
        } else if (scheme.equals("imap")) {
            return 143;
        } else if (scheme.equals("telnet")) {
            return 23;
        } else if (scheme.equals("dns")) {
            return 53;
        } else if (scheme.equals("dhcp")) {
            return 67;
        }
        return -1;
    }

    public Uri(String scheme, String authority, String path, String query, String fragment) {
        mScheme = scheme != null ? scheme.toLowerCase(Locale.US) : "";

        mAuthority = authority != null ? authority : "";

        int port;
        String hostStr;
        // Splits at the first colon only: "host:8080" gives host "host" and port 8080, while
        // "host" alone gets the scheme's default port.
        int p = mAuthority.indexOf(':');
        hostStr = p < 0 ? mAuthority : mAuthority.substring(0, p);
        String portStr = p < 0 ? "" : mAuthority.substring(p + 1);
        try {
            if (portStr.length() > 0) {
                port = Integer.parseInt(portStr);
            } else {
                port = defaultPort(mScheme);
            }
        } catch (NumberFormatException e) {
            hostStr = mAuthority;
            port = defaultPort(mScheme);
        }
        mHost = hostStr;
        mPort = port;

        // Path is never empty: "" becomes "/" and "login" becomes "/login".
        path = path != null ? path : "";
        if (path.length() == 0) {
            path = "/";
        } else if (path.charAt(0) != '/') {
            path = '/' + path;
        }
        mPath = path;

        query = query != null ? query : "";
        mQuery = query;

        fragment = fragment != null ? fragment : "";
        mFragment = fragment;
    }

    public String getScheme() { return mScheme; }

    public String getHost() {
        return mHost;
    }

    public String getPath() {
        return mPath;
    }

    public String getQuery() {
        return mQuery;
    }

    @Override
    public String toString() {
        return buildString();
    }

    public String buildString() {
        StringBuilder s = new StringBuilder(
            mScheme.length() + mHost.length() + mPath.length() + mQuery.length() + mFragment.length() + 5);
        if (mScheme.length() > 0) {
            s.append(mScheme);
            s.append("://");
        }
        s.append(mHost);
        if (mPort >= 0 && mPort != defaultPort(mScheme)) {
            s.append(":");
            s.append(mPort);
        }
        if (mPath.length() > 1) {
            s.append(mPath);
        }
        if (mQuery.length() > 0) {
            s.append('?');
            s.append(mQuery);
        }
        if (mFragment.length() > 0) {
            s.append('#');
            s.append(mFragment);
        }
        return s.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Uri uri = (Uri) o;

        // Authority and host are both compared. Two URIs with the same host and port but a
        // differently written authority, such as "a" versus "a:80" under http, are not equal.
        if (mPort != uri.mPort) return false;
        if (!mScheme.equals(uri.mScheme)) return false;
        if (!mAuthority.equals(uri.mAuthority)) return false;
        if (!mHost.equals(uri.mHost)) return false;
        if (!mPath.equals(uri.mPath)) return false;
        if (!mQuery.equals(uri.mQuery)) return false;
        return mFragment.equals(uri.mFragment);

    }

    @Override
    public int hashCode() {
        int result = mScheme.hashCode();
        result = 31 * result + mAuthority.hashCode();
        result = 31 * result + mHost.hashCode();
        result = 31 * result + mPort;
        result = 31 * result + mPath.hashCode();
        result = 31 * result + mQuery.hashCode();
        result = 31 * result + mFragment.hashCode();
        return result;
    }
}
