package com.didi.dimina.container.util;

/**
 * The other name of {@link UiThreadUtil}, under which part of the container calls it.
 */
public class UIThreadUtil extends UiThreadUtil {
}
