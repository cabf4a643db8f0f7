/*
 * Converts a tracking SDK Event into an InnerStruct by copying its id and turning every attribute
 * into its name plus its value's string form.
 */
package com.didi.onecar.trace.omega;

import com.didichuxing.omega.sdk.common.record.Event;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OmegaEventAnalyser {

    public static InnerStruct analyseEvent(Event event) {
        if (null == event) {
            return null;
        }
        String eventId = event.getEventId();
        // A null or empty id yields null, the same as a null event, so the caller gets no struct
        // for it.
        if (null == eventId || "".equals(eventId))
            return null;
        InnerStruct innerStruct = new InnerStruct(eventId);
        Map<String, Object> attrsMap = event.getAllAttrs();
        // A null or empty attribute map still returns the struct, with attrList left null.
        if (null == attrsMap) {
            return innerStruct;
        }
        if (attrsMap.isEmpty()) {
            return innerStruct;
        }
        List<InnerStructItem> itemList = new ArrayList<InnerStructItem>();
        Set<String> keys = attrsMap.keySet();
        // Item order follows the map's key iteration order.
        for (Iterator<String> it = keys.iterator(); it.hasNext();) {
            String key = it.next();
            Object value = attrsMap.get(key);
            InnerStructItem item = new InnerStructItem();
            item.itemName = key;
            item.itemValue = value.toString();
            itemList.add(item);
        }
        innerStruct.attrList = itemList;
        
        return innerStruct;
    }
}
