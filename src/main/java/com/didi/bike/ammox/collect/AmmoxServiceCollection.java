/*
 * Gathers service classes into one static list, filled by per-package Ammox$ServiceCollector
 * classes whose static initializers call addServiceClass. getsServiceClassList first loads the
 * tech collector, then the biz collector, then those of any given packages, and returns a
 * read-only view of the list.
 */
package com.didi.bike.ammox.collect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AmmoxServiceCollection {
    public static final String AMMOX_PACKAGE_NAME = "com.didi.bike.ammox";
    private static final String AMMOX_BIZ_PACKAGE_NAME = AMMOX_PACKAGE_NAME + ".biz";
    private static final String AMMOX_TECH_PACKAGE_NAME = AMMOX_PACKAGE_NAME + ".tech";
    private static List<Class> sServiceClassList = new ArrayList<>();

    public static void addServiceClass(Class c) {
        sServiceClassList.add(c);
    }

    public static List<Class> getsServiceClassList(String... packageNames) {
        requireClass(AMMOX_TECH_PACKAGE_NAME);
        requireClass(AMMOX_BIZ_PACKAGE_NAME);
        for (String packageName: packageNames) {
            requireClass(packageName);
        }
        return Collections.unmodifiableList(sServiceClassList);
    }

    private static void requireClass(String packageName) {
        try {
            // Loading the class runs its static block only once per class loader, so repeated
            // requests add nothing more.
            Class.forName(packageName + ".Ammox" + "$ServiceCollector");
        } catch (ClassNotFoundException e) {
            // A package without a collector only logs the trace and is skipped.
            e.printStackTrace();
        }
    }
}
