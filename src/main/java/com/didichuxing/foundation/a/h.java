package com.didichuxing.foundation.a;

import com.didichuxing.foundation.io.JSONSerializer;

/**
 * Obfuscated twin of {@link JSONSerializer}.
 */
public class h extends JSONSerializer {
}
