/*
 * Wraps a string-keyed map of record fields, with JSON output via JsonUtil, copying out, and
 * merging from another record.
 */
package com.didichuxing.afanty.common.record;

import com.didichuxing.omega.sdk.common.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于封装一个用户反馈意见的数据结构
 */

public class Record {
    /**
     * Package-private so subclasses such as ChanceRecord can edit entries directly.
     */
    final Map<String, Object> datamap = new HashMap<>();

    public void put(String key, Object obj) {
        datamap.put(key, obj);
    }
    public Object get(String key){
        return datamap.get(key);
    }

    public String getRecordId() {
        return (String)this.get("rid");
    }

    String toJson() {
        return JsonUtil.map2Json(datamap);
    }

    public Map<String, Object> toMap() {
        // Returns a new map, so callers cannot change this record's keys, though the values are
        // shared.
        Map<String, Object> resmap = new HashMap<>();
        resmap.putAll(datamap);
        return resmap;
    }

    public void fromRecord(Record one) {
        // Keys already present here are overwritten by the other record's values.
        this.datamap.putAll(one.toMap());
    }

    @Override
    public String toString() {
        return toJson();
    }
}
