/*
 * Declares no methods; WebCoreManager.noOpHook is an empty anonymous instance of it.
 */
package com.weltetor.web.core;

public interface WebCoreHook {


}
