/*
 * Abstract base for Trackable that declares no members of its own.
 */
package com.didi.bike.base.monitor;

public abstract class AbstractTrackable implements Trackable {

}
