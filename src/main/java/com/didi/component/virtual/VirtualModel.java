package com.didi.component.virtual;

import java.util.Observable;

/**
 * Every model should extend {@link VirtualModel}
 * <p>M: Model, base class for model</p>
 *
 */
public class VirtualModel extends Observable {
    /**
     * Kept for subclasses' own use; this base class never reads it.
     */
    private VirtualComponentParams mComponentParams;

    public VirtualModel(VirtualComponentParams params) {
        mComponentParams = params;
    }
}
