package com.didi.onehybrid.jsbridge;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Pair;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Process-wide table of the exported bridge modules and of the callbacks that wait for a reply
 * of page script.
 */
public final class BridgeModuleController {

    private static final Map<String, Set<Class<?>>> sModuleClasses = new LinkedHashMap<>();
    private static final Map<String, ExportNamespace> sNamespaces = new ConcurrentHashMap<>();
    private static final Map<String, CallbackFunction> sResponseCallbacks = new ConcurrentHashMap<>();

    private BridgeModuleController() {
    }

    /**
     * Adds a module class under an export name; several classes may share one name.
     */
    public static synchronized void export(String exportName, Class<?> moduleClass) {
        if (exportName == null || moduleClass == null) {
            return;
        }
        Set<Class<?>> classes = sModuleClasses.get(exportName);
        if (classes == null) {
            classes = new LinkedHashSet<>();
            sModuleClasses.put(exportName, classes);
        }
        classes.add(moduleClass);
        sNamespaces.put(exportName, new ExportNamespace(new UnifyNamespace(exportName, new LinkedHashSet<>(classes))));
    }

    public static Map<String, ExportNamespace> namespaceMap() {
        return sNamespaces;
    }

    public static Map<String, CallbackFunction> responseCallbacks() {
        return sResponseCallbacks;
    }

    /**
     * The class and method behind module.function, or null when either is not exported.
     */
    public static Pair<Class<?>, Method> getExportPair(String moduleName, String functionName) {
        if (moduleName == null || functionName == null) {
            return null;
        }
        ExportNamespace namespace = sNamespaces.get(moduleName);
        return namespace == null ? null : namespace.namespace().getTargetPair(functionName);
    }

    /**
     * [{"module": name, "methods": [..]}, ..] for page script to build its module objects.
     */
    public static JSONArray getExportModules() {
        JSONArray modules = new JSONArray();
        for (Map.Entry<String, ExportNamespace> entry : sNamespaces.entrySet()) {
            try {
                JSONObject module = new JSONObject();
                module.put("module", entry.getKey());
                module.put("methods", entry.getValue().namespace().getExportMethodNames());
                modules.put(module);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return modules;
    }
}
