/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.didi.bike.htw.data.unlock;

public class UnlockReport {
}
