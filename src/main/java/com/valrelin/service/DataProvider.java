/*
 * Declares a single getter for a string-keyed map of objects.
 */
package com.valrelin.service;

import java.util.Map;

public interface DataProvider {
    Map<String, Object> getData();
}
