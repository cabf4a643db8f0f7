/*
 * Creates a bubble of the given subclass by reflection, passing the parent view to its ViewGroup
 * constructor.
 */
package com.didi.map.poiconfirm.bubble;

import android.view.ViewGroup;

import java.lang.reflect.Constructor;

/**
 * 气泡工厂
 *
 */
public class BubbleFactory {

    public static <T extends BaseBubble> T create(Class<T> bubbleClass, ViewGroup parentView) {
        if (bubbleClass == null || parentView == null) {
            return null;
        }
        try {
            // getConstructor sees only public constructors, so a subclass without a public
            // (ViewGroup) constructor makes this method return null.
            Constructor<T> constructor = bubbleClass.getConstructor(ViewGroup.class);
            return constructor.newInstance(parentView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
