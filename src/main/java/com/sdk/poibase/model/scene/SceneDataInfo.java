package com.sdk.poibase.model.scene;

public class SceneDataInfo {
}
