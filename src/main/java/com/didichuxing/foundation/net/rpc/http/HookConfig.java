/*
 * A global on/off switch that is false until some code sets it.
 */
package com.didichuxing.foundation.net.rpc.http;

public class HookConfig {
    public static boolean open = false;
}
