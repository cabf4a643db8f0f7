/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.quavinex.blackhorse.data.lock;

public class LockReport {
}
