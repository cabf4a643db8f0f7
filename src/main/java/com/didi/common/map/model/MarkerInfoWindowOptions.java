/*
 * Holds the info window settings for a marker: a z-index (default 100000), whether the window
 * counts toward the best view (default true), whether collision is enabled (default false) and a
 * collision priority (default 10). All values are stored as given, with no range checks.
 */
package com.didi.common.map.model;

public final class MarkerInfoWindowOptions {

	/**
	 * marker's infowindow zindex
	 */
	private int infoWindowZindex = 100000;

	/**
	 * whether the infowindow is included in the best view
	 */
	private boolean bestViewInclude = true;

	/**
	 * whether infowindow collision is enabled
	 */
	public boolean infoWindowCollisionEnable = false;

	/**
	 * collision priority
	 */
	public int collisionPriority = 10;

	public int getInfoWindowZindex() {
		return infoWindowZindex;
	}

	public void setInfoWindowZindex(int infoWindowZindex) {
		this.infoWindowZindex = infoWindowZindex;
	}


	public boolean isBestViewInclude() {
		return bestViewInclude;
	}

	public void setBestViewInclude(boolean bestViewInclude) {
		this.bestViewInclude = bestViewInclude;
	}

	/**
	 * The two collision fields are also public, so they can be changed directly without going
	 * through these accessors.
	 */
	public boolean isInfoWindowCollisionEnable() {
		return infoWindowCollisionEnable;
	}

	public void setInfoWindowCollisionEnable(boolean infoWindowCollisionEnable) {
		this.infoWindowCollisionEnable = infoWindowCollisionEnable;
	}

	public int getCollisionPriority() {
		return collisionPriority;
	}

	public void setCollisionPriority(int collisionPriority) {
		this.collisionPriority = collisionPriority;
	}
}
