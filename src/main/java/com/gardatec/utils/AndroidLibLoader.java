/*
 * Loads native libraries through a replaceable static loader that defaults to System.loadLibrary;
 * setLoader(null) restores that default, so load never dispatches to a null loader.
 */
package com.gardatec.utils;

public class AndroidLibLoader {
    private static ILoader sLoaderImpl = ILoader.DEFAULT;

    public static void setLoader(ILoader loader) {
        if (loader == null) {
            sLoaderImpl = ILoader.DEFAULT;
        } else {
            sLoaderImpl = loader;
        }
    }

    public static void load(String libName) {
        sLoaderImpl.loadLibrary(libName);
    }

    public interface ILoader {
        ILoader DEFAULT = new ILoader() {
            @Override
            public void loadLibrary(String libName) {
                System.loadLibrary(libName);
            }
        };

        void loadLibrary(String libName);
    }
}
