/*
 * Base result type whose status starts at -1 until set.
 */
package com.didi.hawiinav.route;

public class BaseInfo {

    public int status = -1;
}
