package com.didi.drouter.a;

/**
 * Thrown by a service proxy when a method is called through it that it does not dispatch.
 */
public class RemoteMethodMatchException extends Exception {
}
