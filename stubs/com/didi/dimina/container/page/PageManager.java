// Replacement for the page stack of the mini-program container: the open pages, oldest first.
package com.didi.dimina.container.page;

import java.util.ArrayList;
import java.util.List;

public class PageManager {

    private final List<DMPage> pages = new ArrayList<>();

    public synchronized void push(DMPage page) {
        pages.add(page);
    }

    public synchronized void remove(DMPage page) {
        pages.remove(page);
    }

    public synchronized DMPage getTopPage() {
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    /**
     * The newest page whose path is path (a query after "?" is not compared), else null.
     */
    public synchronized DMPage findPage(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        String wanted = stripQuery(path);
        for (int i = pages.size() - 1; i >= 0; i--) {
            DMPage page = pages.get(i);
            if (page.getPath() != null && stripQuery(page.getPath()).equals(wanted)) {
                return page;
            }
        }
        return null;
    }

    public synchronized int size() {
        return pages.size();
    }

    private static String stripQuery(String path) {
        int q = path.indexOf('?');
        return q < 0 ? path : path.substring(0, q);
    }
}
