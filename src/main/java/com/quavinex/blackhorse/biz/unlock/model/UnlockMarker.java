/*
 * Empty class with no fields or methods.
 */
package com.quavinex.blackhorse.biz.unlock.model;

public class UnlockMarker {
}
