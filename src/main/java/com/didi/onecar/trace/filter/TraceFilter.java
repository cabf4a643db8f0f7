/*
 * Static case-insensitive checks of a name against a shared list of names; null or empty input
 * gives false.
 */
package com.didi.onecar.trace.filter;

import java.util.ArrayList;
import java.util.List;

public class TraceFilter {

    private static List<String> listedNames;

    static {
        listedNames = new ArrayList<>();
    }

    public static boolean isListed(String name) {
        if (name == null || "".equals(name)) {
            return false;
        }

        // Only the input is lower-cased, so an entry must be stored in lower case to match here.
        return listedNames.contains(name.toLowerCase());
    }

    public static boolean matchesAnyListed(String name) {
        if (name == null || "".equals(name)) {
            return false;
        }

        int size = listedNames.size();
        for (int i = 0; i < size; i++) {
            String listed = listedNames.get(i);
            // A substring test on lower-cased text: the name com.Foo.Bar matches a listed foo.
            if (name.toLowerCase().contains(listed.toLowerCase())) {
                return true;
            }
        }

        return false;
    }
}
