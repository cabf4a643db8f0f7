// Replacement: the name under which the browser core's test pages start D6Manager.
package com.weltetor.d6.sdk;

import com.weltetor.d6.core.D6Manager;

/**
 * Twin of {@link D6Manager}.
 */
public class D6SDK extends D6Manager {
}
