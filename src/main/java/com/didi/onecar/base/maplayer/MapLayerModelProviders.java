/*
 * Looks up or creates map layer models in a store supplied by an owner. of() pairs the owner's
 * store with a reflection-based factory. get() builds a key from the class's canonical name and
 * reuses the stored model if it fits, or else creates and stores a new one.
 */
package com.didi.onecar.base.maplayer;

public class MapLayerModelProviders {

    public interface Factory {
        <T extends MapLayerModel> T create(Class<T> modelClass);
    }

    /**
     * Each call builds a new provider, but models live in the owner's store, so repeated calls for
     * the same class return the same instance.
     */
    public static MapLayerModelProvider of(MapLayerModelStoreOwner owner) {
        return new MapLayerModelProvider(owner.getMapLayerModelStore(), new NewInstanceFactory());
    }

    public static class MapLayerModelProvider {

        private MapLayerModelStore mStore;
        private Factory mFactory;

        public MapLayerModelProvider(MapLayerModelStore store, Factory factory) {
            mStore = store;
            mFactory = factory;
        }

        public <T extends MapLayerModel> T get(Class<T> modelClass) {
            String canonicalName = modelClass.getCanonicalName();
            if (canonicalName == null) {
                throw new IllegalArgumentException("Local and anonymous classes can not be MapLayerModels");
            }
            // The fixed prefix plus the canonical name gives one model per class in each store.
            return get(DEFAULT_KEY + ":" + canonicalName, modelClass);
        }

        private <T extends MapLayerModel> T get(String key, Class<T> modelClass) {
            MapLayerModel mapLayerModel = mStore.get(key);

            // isInstance is false for null, so a missing key falls through to creation. An entry
            // of another class under the key is replaced, and the store calls onCleared on it.
            if (modelClass.isInstance(mapLayerModel)) {
                //noinspection unchecked
                return (T) mapLayerModel;
            }
            mapLayerModel = mFactory.create(modelClass);
            mStore.put(key, mapLayerModel);
            //noinspection unchecked
            return (T) mapLayerModel;
        }
        private static final String DEFAULT_KEY = "MapLayerModelProvider.DefaultKey";
    }

    public static class NewInstanceFactory implements Factory {

        @Override
        public <T extends MapLayerModel> T create(Class<T> modelClass) {
            try {
                // Needs an accessible no-argument constructor, and either failure is rethrown
                // unchecked with the class named.
                return modelClass.newInstance();
            } catch (InstantiationException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            }
        }
    }
}
