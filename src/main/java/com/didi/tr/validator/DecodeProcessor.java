/*
 * URL-decodes every value before validation, ignoring the url and key.
 */
package com.didi.tr.validator;

import java.net.URLDecoder;

public class DecodeProcessor implements PreValidateProcessor{
    @Override public String preValiate(String url, String key, String value) {
        return URLDecoder.decode(value);
    }
}
