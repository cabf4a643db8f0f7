/*
 * Creates a PoiConfirmBubble subclass by reflection, through its public constructor that takes a
 * ViewGroup. It returns null if either argument is null, or if lookup or instantiation throws, in
 * which case the stack trace is printed.
 */
package com.didi.map.poiconfirm.bubble;

import android.view.ViewGroup;

import java.lang.reflect.Constructor;

public class PoiConfirmBubbleFactory {
    @SuppressWarnings("rawtypes")
    public static <T extends PoiConfirmBubble> T createPinBubble(Class<T> clazz, ViewGroup parent) {
        if (clazz == null || parent == null) {
            return null;
        }
        T bubble = null;
        try {
            Constructor mConstructor = clazz.getConstructor(ViewGroup.class);
            bubble = (T) mConstructor.newInstance(parent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bubble;
    }

}
