package com.didi.dimina.container.util;

/**
 * The other name of {@link JSONUtil}, under which part of the container calls it.
 */
public class JsonUtil2 extends JSONUtil {
}
