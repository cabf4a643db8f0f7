// Replacement for the mini-program container's record of one bridge module (its package came
// without files): the name the script calls it by and its class.
package com.didi.dimina.container.messager.jsmodule;

public class JSModuleWrapper {

    private final String name;
    private final Class<? extends BaseServiceModule> moduleClass;

    public JSModuleWrapper(String name, Class<? extends BaseServiceModule> moduleClass) {
        this.name = name;
        this.moduleClass = moduleClass;
    }

    public String getName() {
        return name;
    }

    public Class<? extends BaseServiceModule> getModuleClass() {
        return moduleClass;
    }
}
