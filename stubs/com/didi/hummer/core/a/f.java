// Replacement: the obfuscated name under which some callers use Hummer's JSON helper.
package com.didi.hummer.core.a;

import com.didi.hummer.core.util.HMGsonUtil;

import java.lang.reflect.Type;

/**
 * Obfuscated twin of {@link HMGsonUtil}: a is fromJson, b isJsonObject, c isJsonArray.
 */
public class f extends HMGsonUtil {

    public static <T> T a(String json, Type type) {
        return fromJson(json, type);
    }

    public static boolean b(String json) {
        return isJsonObject(json);
    }

    public static boolean c(String json) {
        return isJsonArray(json);
    }
}
