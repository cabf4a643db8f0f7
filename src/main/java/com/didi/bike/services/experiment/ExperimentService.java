/*
 * Declares an experiment service with init and update, typed reads by key and group, a presence
 * check by key, and observers notified of changes.
 */
package com.didi.bike.services.experiment;

import com.didi.bike.services.Service;

public interface ExperimentService extends Service {

    void init();

    void addExperimentObserver(ExperimentObserver experimentChangeObserver);

    boolean getBoolean(String key, String group);

    float getFloat(String key, String group);

    int getInt(String key, String group);

    boolean hasExperiment(String key);

    String getString(String key, String group);

    void update();

    void removeExperimentObserver(ExperimentObserver experimentChangeObserver);

    /**
     * Callback that is registered and unregistered through the add and remove observer methods.
     */
    interface ExperimentObserver{
        void onExperimemtChange();
    }

}
