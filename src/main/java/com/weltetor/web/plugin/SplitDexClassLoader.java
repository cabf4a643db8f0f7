package com.weltetor.web.plugin;

import java.io.File;
import java.util.List;

import dalvik.system.BaseDexClassLoader;

/**
 * The class loader of one split plugin: its dex files and its native library folder, on top of
 * the app's own loader.
 */
public class SplitDexClassLoader extends BaseDexClassLoader {

    private final String moduleName;

    private SplitDexClassLoader(String moduleName, String dexPath, File optimizedDirectory, String librarySearchPath,
                                ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
        this.moduleName = moduleName;
    }

    /**
     * A loader of module moduleName for the dex files dexPaths, with its optimized dex in optDir
     * (null for the system's choice) and its native libraries in libDir; dependencies are other
     * modules' names, resolved through the parent.
     */
    public static SplitDexClassLoader create(String moduleName, List<String> dexPaths, File optDir, File libDir,
                                             List<String> dependencies) {
        String dexPath = android.text.TextUtils.join(File.pathSeparator, dexPaths);
        return new SplitDexClassLoader(moduleName, dexPath, optDir, libDir == null ? null : libDir.getAbsolutePath(),
                SplitDexClassLoader.class.getClassLoader());
    }

    public String getModuleName() {
        return moduleName;
    }

    /**
     * The class from this plugin's own dex files only, not from the parent.
     */
    public Class<?> loadClassItself(String className) throws ClassNotFoundException {
        Class<?> loaded = findLoadedClass(className);
        return loaded != null ? loaded : findClass(className);
    }
}
