package com.didichuxing.security.challenge.cookie;

/**
 * A challenge cookie the server set: its value, the domain and path it is for, and when it
 * expires (milliseconds since the epoch; 0 for never).
 */
public class ClgCookie {

    private final String value;
    private final String domain;
    private final String path;
    private final long expiresAt;

    public ClgCookie(String value, String domain, String path, long expiresAt) {
        this.value = value;
        this.domain = domain;
        this.path = path;
        this.expiresAt = expiresAt;
    }

    public String getValue() {
        return value;
    }

    public String getDomain() {
        return domain;
    }

    public String getPath() {
        return path;
    }

    public boolean hasExpired() {
        return expiresAt > 0 && System.currentTimeMillis() > expiresAt;
    }
}
