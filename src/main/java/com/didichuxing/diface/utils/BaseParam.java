package com.didichuxing.diface.utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The common part of the face service's request parameters: the extra fields ("sc", the wrapped
 * key; "sus", the send time) that go out in the request's "extra" object.
 */
public class BaseParam implements Serializable {

    public Map<String, String> extra;

    public void buildExtra(String key, String value) {
        if (extra == null) {
            extra = new HashMap<>();
        }
        extra.put(key, value);
    }
}
