/*
 * Subinterface of InitTask that adds no methods, so it serves only as a type to load tasks by.
 */
package com.quavinex.blackhorse.biz.task2;

public interface AppInitTask extends InitTask {
}
