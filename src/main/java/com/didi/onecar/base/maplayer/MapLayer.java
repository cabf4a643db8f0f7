/*
 * Holds one interactor and one output model for a map layer, both created through ModelProvider
 * from the layer's own store, and serves as an AndroidX lifecycle owner.
 */
package com.didi.onecar.base.maplayer;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class MapLayer<I extends MapLayerInteractor, O extends MapLayerOutput> implements LifecycleOwner, MapLayerStoreOwner {

    private LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    private MapLayerStore store = new MapLayerStore();

    protected I interactor;
    protected O output;

    /**
     * Field initialisers run before this body, so the store already exists when ModelProvider
     * reads it; a new layer therefore gets fresh instances of both classes.
     */
    public MapLayer(Class<I> interactorClazz, Class<O> outputClazz) {
        interactor = ModelProvider.of(this).get(interactorClazz);
        output = ModelProvider.of(this).get(outputClazz);
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    public MapLayerStore getStore() {
        return store;
    }
}
