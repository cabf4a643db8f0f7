/*
 * Reports whether a character sequence is null or has length zero, so both cases count as empty.
 */
package com.didi.tools.ultron.loader.linker;

final class TextUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

}
