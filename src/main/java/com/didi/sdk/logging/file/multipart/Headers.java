/*
 * Ordered collection of part headers. Each added Header goes into a list that keeps insertion
 * order for iteration, and also into a map that groups headers by lower-cased name, so a repeated
 * name is kept beside the earlier one rather than replacing it.
 */
package com.didi.sdk.logging.file.multipart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 保存称为 HTTP 多部分实体 部分 的 HTTP 请求头部的集合。
 */
class Headers implements Iterable<Header> {

    private final List<Header> headerList;
    private final Map<String, List<Header>> headerIndex;

    public Headers() {
        this.headerList = new ArrayList<Header>();
        this.headerIndex = new HashMap<String, List<Header>>();
    }

    public void addHeader(final String name, final String value) {
        final Header header = new Header(name, value);
        storeHeader(header);
    }

    private void storeHeader(final Header header) {
        if (header == null) {
            return;
        }
        // Lower-casing with Locale.US puts Content-Type and content-type under one key whatever
        // the device locale is.
        final String key = header.getName().toLowerCase(Locale.US);
        List<Header> headers = this.headerIndex.get(key);
        if (headers == null) {
            headers = new ArrayList<Header>();
            this.headerIndex.put(key, headers);
        }
        headers.add(header);
        this.headerList.add(header);
    }

    public Iterator<Header> iterator() {
        // Callers can iterate over the headers, but calling remove on this iterator throws
        // UnsupportedOperationException.
        return Collections.unmodifiableList(this.headerList).iterator();
    }

    @Override
    public String toString() {
        return this.headerList.toString();
    }

}
