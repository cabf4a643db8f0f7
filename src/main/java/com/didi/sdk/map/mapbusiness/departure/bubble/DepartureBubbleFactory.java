/*
 * Builds a bubble subclass by reflection through its public constructor that takes the parent
 * ViewGroup.
 */
package com.didi.sdk.map.mapbusiness.departure.bubble;

import android.view.ViewGroup;

import java.lang.reflect.Constructor;

public class DepartureBubbleFactory {
    public static <T extends DepartureBubble> T createDepartureBubble(Class<T> cls, ViewGroup viewGroup) {
        if(cls == null || viewGroup == null) {
            return null;
        }
        try {
            // A missing constructor or a failed construction prints the stack trace and returns
            // null, as null arguments do.
            Constructor<T> constructor = cls.getConstructor(ViewGroup.class);
            return constructor.newInstance(viewGroup);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
