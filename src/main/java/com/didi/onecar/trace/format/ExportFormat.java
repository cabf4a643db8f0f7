/*
 * Renders a VisualElement as a plain-text report. It holds a title, the event id and time, the
 * component description, class and method from its TraceMethodInfo, then the event attributes
 * produced by OmegaEventAnalyser, with dashed rule lines between the sections.
 */
package com.didi.onecar.trace.format;

import com.didi.onecar.trace.TraceMethodInfo;
import com.didi.onecar.trace.event.RichEvent;
import com.didi.onecar.trace.omega.InnerStruct;
import com.didi.onecar.trace.omega.InnerStructItem;
import com.didi.onecar.trace.omega.OmegaEventAnalyser;
import com.didi.onecar.trace.visual.model.VisualElement;

import java.util.List;

public class ExportFormat {
    /**
     * Length of each dashed separator line.
     */
    private static final int MAX_NUM = 30;
    /**
     * Returns null for a null element; otherwise the element's event and component info must be
     * non-null, since both are dereferenced.
     */
    public static String format(VisualElement element) {
        if (element == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        builder.append("※");
        builder.append(FormatEnum.ENUM_TRACK_INFO_TITLE);
        builder.append("\n");
        for (int i = 0; i < MAX_NUM; i++) {
            builder.append("-");
        }
        builder.append("\n");

        RichEvent richEvent = element.getOmegaEvent();
        builder.append(FormatEnum.ENUM_TRACK_INFO_NAME);
        // Each field is written on its own line as label≡value, for example the event-name label,
        // then ≡, then the event id.
        builder.append("≡");
        builder.append(richEvent.getEventId());
        builder.append("\n");
        builder.append(FormatEnum.ENUM_TRACK_INFO_TIME);
        builder.append("≡");
        builder.append(richEvent.getTime());
        builder.append("\n");


        for (int i = 0; i < MAX_NUM; i++) {
            builder.append("-");
        }
        builder.append("\n");

        TraceMethodInfo traceMethodInfo = element.getComponentInfo();
        builder.append(FormatEnum.ENUM_TRACK_INFO_COMPONENT);
        builder.append("≡");
        builder.append(traceMethodInfo.desc);
        builder.append("\n");

        builder.append(FormatEnum.ENUM_TRACK_INFO_CLASS);
        builder.append("≡");
        builder.append(traceMethodInfo.className);
        builder.append("\n");

        builder.append(FormatEnum.ENUM_TRACK_INFO_METHOD);
        builder.append("≡");
        builder.append(traceMethodInfo.methodName);
        builder.append("\n");

        for (int i = 0; i < MAX_NUM; i++) {
            builder.append("-");
        }
        builder.append("\n");

        builder.append(FormatEnum.ENUM_TRACK_INFO_ATTRS);
        builder.append("\n");
        InnerStruct innerStruct = OmegaEventAnalyser.analyseEvent(richEvent.getEvent());
        // With no analysed attributes, the report ends with the ENUM_NULL placeholder and no
        // trailing line break.
        if (innerStruct == null || innerStruct.attrList == null || innerStruct.attrList.size() <= 0) {
            builder.append(FormatEnum.ENUM_NULL);
            return builder.toString();
        }
        List<InnerStructItem> list = innerStruct.attrList;
        int len = list.size();
        for (int i = 0; i < len; i++) {
            InnerStructItem item = list.get(i);
            // Each attribute becomes one bracketed line such as 【key=from, value=home】; a null
            // name or value appears as null through string concatenation.
            builder.append("【key=" + item.itemName + ", value=" + item.itemValue + "】\n");
        }

        return builder.toString();
    }
}
