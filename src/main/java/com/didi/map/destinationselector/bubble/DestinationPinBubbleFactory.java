/*
 * Builds a bubble subclass by reflectively calling its public constructor that takes one
 * ViewGroup. It returns null when either argument is null, or when the lookup or the call throws,
 * after printing the stack trace.
 */
package com.didi.map.destinationselector.bubble;

import android.view.ViewGroup;

import java.lang.reflect.Constructor;

public class DestinationPinBubbleFactory {

    public static <T extends DestinationPinBubble> T createPinBubble(Class<T> mPinBubbleClass, ViewGroup view) {
        if (mPinBubbleClass == null || view == null) {
            return null;
        }

        DestinationPinBubble instance = null;
        try {
            // getConstructor finds only a public constructor whose single parameter type is
            // exactly ViewGroup.
            Constructor<T> constructor = mPinBubbleClass.getConstructor(new Class[]{ViewGroup.class});
            instance = constructor.newInstance(new Object[]{view});
        } catch (Exception e) {
            e.printStackTrace();
        }

        return (T) instance;
    }
}
