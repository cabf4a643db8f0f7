/*
 * Empty abstract base type; it declares no members or behavior.
 */
package com.didi.sdk.app;

public abstract class DidiBroadcastReceiver {

}
