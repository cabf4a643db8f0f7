/*
 * Pairs an entrance type with the callback for its card; the manager stores each config under the
 * entrance type it returns when the config is passed in.
 */
package com.didi.map.flow.card.entity;

/**
 * 配置实体类，配置当前使用场景和回调
 */

public class MapFlowInputConfig {

    @MapFlowEntranceType.EntranceType
    private String entranceType;

    private MapFlowControllCallback mapFlowControllCallback;


    /**
     * Either argument may be null; a null callback makes the manager's isDialogShow return false
     * for this type.
     */
    public MapFlowInputConfig(@MapFlowEntranceType.EntranceType String entranceType, MapFlowControllCallback mapFlowControllCallback) {
        this.entranceType = entranceType;
        this.mapFlowControllCallback = mapFlowControllCallback;
    }

    public String getEntranceType() {
        return entranceType;
    }

    /**
     * Changing the type after the config was passed to the manager does not move it in the
     * manager's map, which keeps the key it had then.
     */
    public void setEntranceType(@MapFlowEntranceType.EntranceType String entranceType) {
        this.entranceType = entranceType;
    }

    public MapFlowControllCallback getMapFlowControllCallback() {
        return mapFlowControllCallback;
    }

    public void setMapFlowControllCallback(MapFlowControllCallback mapFlowControllCallback) {
        this.mapFlowControllCallback = mapFlowControllCallback;
    }
}
