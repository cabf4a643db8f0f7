package com.sdk.poibase;

/**
 * An item of the address lists, drawn with its own layout.
 */
public abstract class ListItemBase {

    public abstract int getLayoutId();
}
