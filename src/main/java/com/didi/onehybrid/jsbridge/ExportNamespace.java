package com.didi.onehybrid.jsbridge;

import java.lang.reflect.Method;

/**
 * One exported module name and the methods that its classes export.
 */
public class ExportNamespace {

    private final UnifyNamespace namespace;

    public ExportNamespace(UnifyNamespace namespace) {
        this.namespace = namespace;
        // UnifyNamespace scans its classes on the first listing.
        namespace.getExportMethodNames();
    }

    public String getName() {
        return namespace.getExportModuleName();
    }

    public Method findMethod(String methodName) {
        return namespace.getTargetMethod(methodName);
    }

    UnifyNamespace namespace() {
        return namespace;
    }
}
