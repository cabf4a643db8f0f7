/*
 * Builds a DepartureBubble subclass by reflection through its public constructor that takes one
 * ViewGroup parent. It returns null instead of throwing when either argument is null or
 * construction fails.
 */
package com.didi.sdk.map.mappoiselect.bubble;

import android.view.ViewGroup;

import java.lang.reflect.Constructor;

public class DepartureBubbleFactory {

    public static <T extends DepartureBubble> T createDepartureBubble(Class<T> clazz, ViewGroup parent){
        if (clazz == null || parent == null) {
            return null;
        }
        DepartureBubble departureBubble;
        try {
            //获取构造，传递端参数
            Constructor<T> constructor = clazz.getConstructor(ViewGroup.class);
            departureBubble = constructor.newInstance(parent);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return (T)departureBubble;
    }
}
