/*
 * Indexes, once in the constructor, the public methods the class itself declares (not inherited
 * ones) by name. getTargetMethod then looks one up, and getExportMethodNames lists the names for
 * the page.
 */
package com.didi.didipay.web.hybird.config;

import org.json.JSONArray;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A class exported to the page under a module name: its public methods, found by name.
 */
public class DidipayExportNamespace {
    private final String exportModuleName;
    private final Class exportClass;
    /**
     * Insertion order is kept, so the names are listed in the order they were found.
     */
    private final Map<String, Method> methods = new LinkedHashMap<>();

    public DidipayExportNamespace(String exportModuleName, Class exportClass) {
        this.exportModuleName = exportModuleName;
        this.exportClass = exportClass;
        for (Method method : exportClass.getDeclaredMethods()) {
            // Of overloads sharing a name, only the first one met is kept. getDeclaredMethods
            // promises no order, so which overload that is isn't fixed.
            if (Modifier.isPublic(method.getModifiers()) && !methods.containsKey(method.getName())) {
                methods.put(method.getName(), method);
            }
        }
    }

    public String getExportModuleName() {
        return exportModuleName;
    }

    public Class getExportClass() {
        return exportClass;
    }

    public Method getTargetMethod(String name) {
        // Null when no public declared method has this name.
        return methods.get(name);
    }

    public JSONArray getExportMethodNames() {
        JSONArray names = new JSONArray();
        for (String name : methods.keySet()) {
            names.put(name);
        }
        return names;
    }
}
