/*
 * Gathers the service classes that AmmoxServiceManager scans. The loader forces generated
 * Ammox$ServiceCollector classes to initialize, always for the tech and biz packages and then for
 * each package the caller names. It then returns the list that those collectors filled in
 * AmmoxServiceCollection.
 */
package com.didi.bike.ammox.loader;

import com.didi.bike.ammox.collect.AmmoxServiceCollection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ServiceCollectorLoader {

    private static List<Class> loadedServices = new ArrayList<>();

    public static List<Class> collectServices(String... packages) {
        loadCollector("com.didi.bike.ammox.tech");
        loadCollector("com.didi.bike.ammox.biz");
        for (String pkgName : packages) {
            loadCollector(pkgName);
        }
        // Each collector registers its services with AmmoxServiceCollection.
        return AmmoxServiceCollection.getsServiceClassList();
    }

    // 加载该包下生成的Ammox$ServiceCollector类并触发其初始化
    private static void loadCollector(String pkgName) {
        try {
            String collectorFullName = pkgName + ".Ammox$ServiceCollector";
            // Class.forName runs the class's static initializer. A package without a collector
            // only prints a stack trace and is skipped.
            Class.forName(collectorFullName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
