package com.sdk.poibase;

public class ListItemBase {
}
