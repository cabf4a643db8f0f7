/*
 * Builds any BubbleAnimator subclass through its public constructor taking a ViewGroup, and
 * returns null when either argument is null or reflection fails, after printing the stack trace.
 */
package com.didi.map.destinationselector.a;

import android.view.ViewGroup;

import java.lang.reflect.Constructor;

public class BubbleAnimatorFactory {
    public static <T extends BubbleAnimator> T create(Class<T> clazz, ViewGroup container) {
        if (clazz == null || container == null) {
            return null;
        }

        try {
            Constructor<T> constructor = clazz.getConstructor(ViewGroup.class);
            T object = constructor.newInstance(container);
            return object;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
