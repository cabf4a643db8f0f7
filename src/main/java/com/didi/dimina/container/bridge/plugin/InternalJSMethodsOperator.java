/*
 * Keeps an ordered registry of built-in bridge module classes together with their name-wrapped
 * JSModuleWrapper form. registerInternalJSMethods reads the DMServiceSubBridgeModule level and
 * passes it to addToTable, which appends classes with level at most zero and puts all others at
 * the front. Both lists are always changed together, so equal indices refer to the same class.
 */
package com.didi.dimina.container.bridge.plugin;

import com.didi.dimina.container.bridge.base.DMServiceSubBridgeModule;
import com.didi.dimina.container.messager.jsmodule.BaseServiceModule;
import com.didi.dimina.container.messager.jsmodule.JSModuleWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * description 框架内部的JS-API维护类
 */
public class InternalJSMethodsOperator {
    // 框架内部通用Bridge Module
    private final List<Class<? extends BaseServiceModule>> mListInternalMethods = new ArrayList<>();
    // 框架内置Bridge Module的包装类，最好抽取成class Wrapper{ Class clazz, String name }
    private final List<JSModuleWrapper> mListInternalMethodsWrapper = new ArrayList<>();

    void registerInternalJSMethods(Class<? extends BaseServiceModule> methodsClazz) {
        DMServiceSubBridgeModule bridgeModule = methodsClazz.getAnnotation(DMServiceSubBridgeModule.class);
        // The suffix is the count before insertion, so the third registration gets Inner2 whatever
        // its position in the list.
        String moduleName = "DMServiceBridgeModule$Inner" + this.mListInternalMethods.size();

        if (Objects.nonNull(bridgeModule)) {
            int level = bridgeModule.level();
            this.addToTable(moduleName, methodsClazz, level <= 0);
        } else {
            // Unannotated classes are treated like higher-level ones and go to the front.
            this.addToTable(moduleName, methodsClazz, false);
        }
    }

    private void addToTable(String moduleName, Class<? extends BaseServiceModule> methodsClazz, boolean isLowLevel) {
        if (isLowLevel) {
            this.mListInternalMethods.add(methodsClazz);
            this.mListInternalMethodsWrapper.add(new JSModuleWrapper(moduleName, methodsClazz));
        } else {
            this.mListInternalMethods.add(0, methodsClazz);
            this.mListInternalMethodsWrapper.add(0, new JSModuleWrapper(moduleName, methodsClazz));
        }
    }

    /**
     * Returns the live list rather than a copy, so callers see later registrations.
     */
    public List<JSModuleWrapper> getListInternalMethodsWrapper() {
        return mListInternalMethodsWrapper;
    }
}
