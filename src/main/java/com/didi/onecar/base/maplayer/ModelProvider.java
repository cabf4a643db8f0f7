/*
 * Looks up a model of a given class in an owner's store and creates it on first request. of wraps
 * the owner's store in a Provider with DefaultFactory; get derives a key from the class's
 * canonical name, and getOrCreate returns the stored model or builds, stores and returns a new
 * one.
 */
package com.didi.onecar.base.maplayer;

public class ModelProvider {

    public static Provider of(
            MapLayerStoreOwner owner) {
        MapLayerStore store = owner.getStore();
        return new Provider(store, new DefaultFactory());
    }

    public static class Provider {
        private MapLayerStore store;

        private Factory factory;

        public Provider(MapLayerStore store,
                        Factory factory) {
            this.store = store;
            this.factory = factory;
        }

        public <T extends MapLayerModel> T get(Class<T> modelClass) {
            String canonicalName = modelClass.getCanonicalName();
            if (canonicalName == null) {
                throw new IllegalArgumentException(
                        "Local and anonymous classes can not be MapLayerModels");
            }
            // For MapLayerOutput the key is this prefix followed by
            // com.didi.onecar.base.maplayer.MapLayerOutput, which gives one instance per class per
            // store.
            return getOrCreate("MapLayerModelProvider.DefaultKey:" + canonicalName, modelClass);
        }

        @SuppressWarnings("unchecked")
        private <T extends MapLayerModel> T getOrCreate(String key,
                                                        Class<T> modelClass) {
            MapLayerModel model = store.get(key);
            // isInstance is false for a missing entry, so both null and a model of another class
            // lead to a new instance, and put then clears the model it replaces.
            if (modelClass.isInstance(model)) {
                return (T) model;
            } else {

                model = factory.create(modelClass);

                store.put(key, model);

                return (T) model;
            }
        }
    }

    public interface Factory {

        <T extends MapLayerModel> T create(Class<T> modelClass);
    }

    public static class DefaultFactory implements Factory {

        @Override
        public <T extends MapLayerModel> T create(Class<T> modelClass) {
            try {
                // Requires an accessible no-argument constructor; reflection failures surface as
                // unchecked RuntimeException.
                return modelClass.newInstance();
            } catch (InstantiationException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            }
        }
    }

}
