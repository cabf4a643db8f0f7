/*
 * Keeps challenge cookies in memory, keyed by host plus normalised path, and finds them again by
 * URL. save stores a cookie under its domain and path. load parses a URL and tries the host's
 * root-path key before the exact-path key, dropping an expired match. Both key parts have slashes
 * stripped from each end, so "/a/" and "a" give the same key.
 */
package com.didichuxing.security.challenge.cookie;

import android.text.TextUtils;
import android.util.LruCache;

import java.net.URL;

/**
 * 验证 Cookie 存储器
 * <p/>
 * 1）如果某个域名下有***带 path***的 Cookie 和***不带 path***的Cookie，优先查找不带 path 的 Cookie
 */
public class ClgCookieStore {

    /**
     * Volatile so a thread that reads a non-null value in getInstance also sees a fully built
     * store.
     */
    private static volatile ClgCookieStore inst = null;

    private LruCache<String, ClgCookie> cache;

    private ClgCookieStore() {
        // Holds at most 1000 entries; past that, LruCache evicts the least recently used cookie.
        cache = new LruCache<String, ClgCookie>(1000);
    }

    // 双重检查锁定实现单例
    public static ClgCookieStore getInstance() {
        if (inst == null) {
            synchronized (ClgCookieStore.class) {
                if (inst == null) {
                    inst = new ClgCookieStore();
                }
            }
        }
        return inst;
    }

    public void save(ClgCookie cookie) {
        if (cookie == null) {
            return;
        }
        // A later cookie with the same domain and normalised path replaces the earlier one.
        String key = getCookieKey(cookie.getDomain(), cookie.getPath());
        cache.put(key, cookie);
    }

    /**
     * 获取目标 host 的 Cookie
     * <p/>
     * 1）如果存在 1 条默认的 "/" 路径 Cookie，则返回默认路径 Cookie
     * <p/>
     * 2）如果不存在默认的 "/" 路径 Cookie，则返回路径与 url 路径一致的 Cookie
     * <p/>
     * 3）找到的 Cookie 已过期时，将其移除并返回 null
     */
    public ClgCookie load(String url) {
        String domain = null;
        String path = null;
        try {
            URL parsed = new URL(url);
            domain = parsed.getHost();
            path = parsed.getPath();

        } catch (Throwable e) {
        }
        // If the URL fails to parse, domain and path stay null and the key is just "/". A null
        // path formats to "/", so this is the root key, e.g. "a.com/".
        String key = getCookieKey(domain, null);
        ClgCookie cookie = cache.get(key);
        if (cookie == null) {
            key = getCookieKey(domain, path);
            cookie = cache.get(key);
            if (cookie == null) {
                return null;
            }
        }
        if (cookie.hasExpired()) {
            // Removes the entry under whichever key matched, root or path.
            cache.remove(key);
            return null;
        }
        return cookie;
    }

    private String getCookieKey(String url) {
        String domain = null;
        String path = null;
        try {
            URL parsed = new URL(url);
            domain = parsed.getHost();
            path = parsed.getPath();

        } catch (Throwable e) {
        }
        // A URL that fails to parse leaves host and path null, giving the key "/".
        return getCookieKey(domain, path);
    }

    /**
     * 由 domain 和 path 生成 key，两者都会先去除左右的'/'
     *
     * @param path   eg: /
     *               eg: /home/passenger
     */
    private String getCookieKey(String domain, String path) {
        return formatDomain(domain) + formatPath(path);
    }

    /**
     * 清理左边的'/'
     */
    private String trimLeftSlash(String origin) {
        if (TextUtils.isEmpty(origin)) {
            return origin;
        }
        int inx = 0;
        while (inx < origin.length() && '/' == origin.charAt(inx)) {
            ++inx;
        }
        if (0 == inx) {
            return origin;
        }
        // Reached only when some characters remain after the slashes; an all-slash input such as
        // "//" returns "".
        if (inx <= origin.length() - 1) {
            return origin.substring(inx);
        }
        return "";
    }

    /**
     * 清理右边的'/'
     */
    private String trimRightSlash(String origin) {
        if (TextUtils.isEmpty(origin)) {
            return origin;
        }
        int inx = origin.length() - 1;
        while (inx >= 0 && '/' == origin.charAt(inx)) {
            --inx;
        }
        if (inx == origin.length() - 1) {
            return origin;
        }
        if (inx >= 0) {
            return origin.substring(0, inx + 1);
        }
        return "";
    }

    /**
     * 去除左右的'/'，null 时返回空串
     */
    private String formatDomain(String domain) {
        String ret = trimLeftSlash(domain);
        ret = trimRightSlash(ret);
        // Only a null input is still null here, so null becomes "".
        return null != ret ? ret : "";
    }

    /**
     * 清理左右的'/'，再加上前导 '/'；path 为 null 时默认 '/'
     */
    private String formatPath(String path) {
        String ret = trimLeftSlash(path);
        ret = trimRightSlash(ret);
        // An empty or all-slash path becomes "/", the same result as null; "home/" gives "/home".
        return null != ret ? ("/" + ret) : "/";
    }
}
