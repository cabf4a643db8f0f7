/*
 * Resolves a class by name; the shown implementation returns null on a miss.
 */
package com.weltetor.web.plugin;

public interface ClassNotFoundInterceptor {
    Class<?> findClass(String className);
}
