/*
 * Holds one tracking event's id with its attributes as name-value pairs, and can dump them to the
 * error log as a framed block with one line per attribute.
 */
package com.didi.onecar.trace.omega;

import com.didi.onecar.trace.log.TraceLog;

import java.io.Serializable;
import java.util.List;

public class InnerStruct implements Serializable {
    public String eventId;
    /**
     * Stays null when the event had no attributes, and show() treats null and empty alike.
     */
    public List<InnerStructItem> attrList;

    public InnerStruct() {}

    public InnerStruct(String eventId) {
        this.eventId = eventId;
    }

    public void show() {
        StringBuilder builder = new StringBuilder();
        builder.append("-----------**start**-----------");
        builder.append("\n");
        builder.append("【eventid=" + eventId + "】");
        builder.append("\n");
        if (null != this.attrList && this.attrList.size() > 0) {
            for (int i = 0; i < this.attrList.size(); i++) {
                InnerStructItem item = this.attrList.get(i);
                
                builder.append("【key=" + item.itemName + ", value=" + item.itemValue + "】");
                builder.append("\n");
            }
            // The end marker is written only when attributes exist, so an event with none logs
            // just the start line and the id.
            builder.append("-----------**end**-----------");
            builder.append("\n");
            TraceLog.e(builder.toString());
            
        } else {
            TraceLog.e(builder.toString());
        }
    }
}
