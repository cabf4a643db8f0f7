package com.didi.sdk.map.mappoiselect.model;

/**
 * The listener the start point store keeps for the page that shows the stations; the store
 * hands it on and calls none of its own members.
 */
public interface StationsCallback {
}
