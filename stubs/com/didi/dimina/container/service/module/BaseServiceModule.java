// Replacement for the base of the mini-program container's bridge modules: a module lives as long
// as its DMMina and is made by it with the DMMina as its one argument.
package com.didi.dimina.container.service.module;

import com.didi.dimina.container.DMMina;

public abstract class BaseServiceModule {

    protected final DMMina mDimina;

    public BaseServiceModule(DMMina mina) {
        mDimina = mina;
    }

    public DMMina getDMMina() {
        return mDimina;
    }

    /**
     * Called once when the DMMina is destroyed.
     */
    public void onDestroy() {
    }
}
