/*
 * Empty class with no fields, methods or behaviour of its own.
 */
package com.didi.bike.base.data;

public class EmptyHolder {

}
