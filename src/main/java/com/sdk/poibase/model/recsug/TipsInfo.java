package com.sdk.poibase.model.recsug;

public class TipsInfo {
}
