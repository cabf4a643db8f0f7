// Replacement for AndPermission's Action (com.yanzhenjie.permission), written from its one caller.
package com.yanzhenjie.permission;

/**
 * Receives the result of a permission request.
 */
public interface Action<T> {
    void a(T data);
}
