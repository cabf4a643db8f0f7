/*
 * Converts between url query strings and nested maps and lists. splitQuery breaks a query into a
 * flat name/value list, parseParams turns bracketed names such as "a[b][0]" into paths, and
 * putValue builds the nested LinkedHashMap and ArrayList structure from them; toFormString writes
 * such a structure back as a query. Maps keep insertion order, so written output follows the order
 * in which keys were parsed or put.
 */
package com.didi.bike.ammox.tech.router;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 提供用于处理URL参数的工具类
 */
public final class UrlParams {

    /**
     * A list is created for a container whose next path segment is numeric.
     */
    static List<Object> newList() {
        return new ArrayList<Object>();
    }

    /**
     * 分配一个新的{@link Map}。
     *
     * @return 返回一个{@link LinkedHashMap}。
     */
    public static Map<String, Object> newMap() {
        return new LinkedHashMap<String, Object>();
    }

    /**
     * Parse a Map from package private defined nameAndValues.
     *
     * @param nameAndValues names and values in turn.
     * @param encode        true if need to unescape url-encoded chars.
     * @return a map hold required data.
     */
    public static Map<String, Object> parseParams(List<String> nameAndValues, boolean encode) {
        // Names and values alternate, so an odd size means a name without its value slot.
        if ((nameAndValues.size() & 1) != 0) {
            throw new IllegalArgumentException("nameAndValues.size() must be even");
        }

        final Map<String, Object> map = newMap();
        for (int i = 0, size = nameAndValues.size(); i < size; i += 2) {
            // Names are trimmed but never url-decoded; only values are decoded below.
            String name = nameAndValues.get(i).trim();
            String value = nameAndValues.get(i + 1);
            if (value != null) {
                value = value.trim();
            }

            final List<String> paths = new ArrayList<>();

            int start = 0;
            // Each bracketed segment becomes a path entry after the leading name: "a[b][0]" gives
            // ["a", "b", "0"] and "a[]" gives ["a", ""].
            start = name.indexOf('[', start);
            while (start >= 0) {
                int end = name.indexOf(']', start + 1);
                // indexOf returns -1 when no ']' follows; a found ']' is always past start, so
                // only the missing case trips this.
                if (end <= 0) {
                    throw new IllegalArgumentException("bracket not in couples");
                }
                // The text before the first '[' is added once, as the root key.
                if (paths.size() == 0) {
                    paths.add(name.substring(0, start));
                }
                paths.add(name.substring(start + 1, end));

                // Text between a ']' and the next '[' is not kept as a segment.
                start = name.indexOf('[', end + 1);
            }

            if (paths.size() == 0) {
                // ok it's a simple pair.
                paths.add(name);
            }

            // A null value, from a pair with no '=', stays null in the map.
            if (value != null && encode) {
                value = decode(value);
            }

            // A repeated simple name overwrites the earlier value, so "a=1&a=2" yields a=2.
            putValue(map, paths, value);
        }

        return map;
    }

    /**
     * Walks every segment but the last, creating containers as needed, then stores the value under
     * the last segment. Example "a[]=1&a[]=2": the path is ["a", ""]; "a" is absent and "" counts
     * as numeric, so a new list is made, and each empty last segment appends, giving a=[1, 2].
     */
    static void putValue(Map<String, Object> source, List<String> path, String value) {
        Object currentData = source;
        for (int depth = 0, end = path.size() - 1; depth < end; depth++) {
            String name = path.get(depth);
            if (currentData instanceof Map) {
                Map<String, Object> map = (Map<String, Object>) currentData;
                if (map.containsKey(path.get(depth))) {
                    currentData = map.get(name);
                    // An existing key holding null cannot be descended into.
                    if (currentData == null) {
                        throw new IllegalArgumentException();
                    }
                } else {
                    // The container type is decided by the next segment: digits or an empty
                    // segment mean a list, anything else a map.
                    if (isNumeric(path.get(depth + 1))) {
                        // next path is an index, so it's a list.
                        currentData = newList();
                    } else {
                        currentData = newMap();
                    }
                    map.put(name, currentData);
                }
            } else if (currentData instanceof List) {
                List<Object> list = (List<Object>) currentData;

                if (!isNumeric(name)) {
                    throw new IllegalArgumentException("it's an array");
                }

                // isNumeric accepts "", so this check is what rejects an empty middle segment such
                // as in "a[][x]".
                if (name.isEmpty()) {
                    throw new IllegalArgumentException("path cannot be empty");
                }

                // A digit run beyond int range throws NumberFormatException here.
                int index = Integer.valueOf(name);

                // Indexes must come in order: an existing one is reused, the next one is created,
                // and a gap throws.
                if (index < list.size()) {
                    currentData = list.get(index);
                    if (currentData == null) {
                        throw new IllegalArgumentException();
                    }
                } else if (index == list.size()) {
                    // just right add to end.
                    if (isNumeric(path.get(depth + 1))) {
                        currentData = newList();
                    } else {
                        currentData = newMap();
                    }
                    list.add(currentData);
                } else {
                    throw new IllegalArgumentException("you must create array element one by one");
                }
            } else {
                // Reached when an earlier pair stored a plain string where this path needs a
                // container, e.g. "a=1&a[b][c]=2".
                throw new IllegalArgumentException("not a supported Collection");
            }
        }

        String name = path.get(path.size() - 1);
        if (currentData instanceof Map) {
            Map<String, Object> map = (Map<String, Object>) currentData;

            if (name.isEmpty()) {
                throw new IllegalArgumentException("map must specify a name of key");
            }

            map.put(name, value);
        } else if (currentData instanceof List) {
            List<Object> list = (List<Object>) currentData;

            if (name.isEmpty()
                    || (isNumeric(name) && Integer.parseInt(name) == list.size())) {
                // An empty final segment, or the next index in turn, appends to the list.
                list.add(value);
            } else {
                // Any other index, such as 5 on an empty list, lands here.
                throw new IllegalArgumentException("list cannot specify name");
            }
        } else {
            // E.g. "a=1&a[b]=2": "a" already holds the string "1".
            throw new UnsupportedOperationException("cannot override this value");
        }
    }

    /**
     * Split a query string into names and values; they are returned as they are, not unescaped.
     *
     * @param query url-encoded string
     * @return names and values in turn; a value is null when the pair has no '='.
     */
    public static List<String> splitQuery(String query) {
        List<String> nameAndValues = new ArrayList<String>();
        // An empty query gives no pairs; a non-empty one gives an even-sized list.
        if (query.length() == 0) {
            return nameAndValues;
        }

        int start = 0;
        // <= lets a trailing '&' add one more pair: "a=1&" gives ["a", "1", "", null], whose empty
        // name parseParams then rejects as a map key.
        while (start <= query.length()) {
            int nextAmpersand = query.indexOf('&', start);
            if (nextAmpersand == -1) {
                nextAmpersand = query.length();
            }

            // Find first '=' in [start..nextAmpersand].
            int nextEqual = query.indexOf('=', start);
            // A '=' past this pair's '&' is ignored by the comparison, and a second '=' inside the
            // pair stays in the value, so "a==b" gives "a" and "=b".
            if (nextEqual != -1 && nextEqual <= nextAmpersand) {
                nameAndValues.add(query.substring(start, nextEqual));
                nameAndValues.add(query.substring(nextEqual + 1, nextAmpersand));
            } else {
                nameAndValues.add(query.substring(start, nextAmpersand));
                nameAndValues.add(null); // 区分 "foo" 和 "foo="
            }

            start = nextAmpersand + 1;
        }

        return nameAndValues;
    }


    /**
     * The reverse of {@link #parseParams}: url-encoded pairs joined by '&amp;', with nested maps
     * and lists named as "a[b]" and "a[0]"; a null value is written as a name without '='.
     *
     * @param charset the encoding of the escapes; UTF-8 when null.
     */
    public static String toFormString(Map<String, Object> params, String charset) {
        StringBuilder out = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Only top-level keys are encoded here; nested keys are encoded in appendForm, and
                // the brackets added there stay unencoded.
                appendForm(out, encode(entry.getKey(), charset), entry.getValue(), charset);
            }
        }
        return out.toString();
    }

    /**
     * Recurses through maps and lists, extending the name with "[key]" or "[index]", and writes
     * only leaf values, so an empty map or list writes nothing. Example: {a: {b: [1]}} gives
     * "a[b][0]=1".
     */
    private static void appendForm(StringBuilder out, String name, Object value, String charset) {
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                appendForm(out, name + "[" + encode(String.valueOf(entry.getKey()), charset) + "]",
                        entry.getValue(), charset);
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                appendForm(out, name + "[" + i + "]", list.get(i), charset);
            }
        } else {
            // '&' separates leaves, so it is written before every leaf after the first.
            if (out.length() > 0) {
                out.append('&');
            }
            out.append(name);
            // A null leaf is written as a bare name, which splitQuery reads back as a null value.
            if (value != null) {
                out.append('=').append(encode(String.valueOf(value), charset));
            }
        }
    }

    private static String encode(String s, String charset) {
        try {
            // URLEncoder writes a space as '+', which URLDecoder turns back into a space.
            return URLEncoder.encode(s, charset == null ? "utf-8" : charset);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException("unsupported charset " + charset, e);
        }
    }

    private UrlParams() {
        // Throws even if reached by reflection, so no instance can be made.
        throw new UnsupportedOperationException();
    }

    /**
     * Always decodes as UTF-8, whatever charset toFormString was given; a malformed '%' escape
     * makes URLDecoder throw IllegalArgumentException.
     */
    static public String decode(String s) {
        try {
            return URLDecoder.decode(s, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("never happens");
        }
    }

    /**
     * True for the empty string and for plain ASCII digits with no sign; putValue relies on ""
     * counting as numeric.
     */
    private static boolean isNumeric(CharSequence cs) {
        int sz = cs.length();
        for (int i = 0; i < sz; i++) {
            if (cs.charAt(i) < '0' || cs.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }
}
