/*
 * Abstract class with no members, so it declares nothing for subclasses.
 */
package com.didi.common.navigation.engine;

public abstract class NaviEngineHelper {
}
