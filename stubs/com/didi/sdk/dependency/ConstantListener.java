// Replacement for the app frame's shared constants (its package came without files): supplies the
// ids of the businesses whose places the POI stores keep.
package com.didi.sdk.dependency;

public interface ConstantListener {
    String[] getBusinessIds();
}
