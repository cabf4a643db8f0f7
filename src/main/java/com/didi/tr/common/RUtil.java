/*
 * Resolves Android resource ids from their names at runtime by reflecting on the app's generated R
 * nested classes. Each public getter builds a class name from the context's package name plus one
 * nested-class suffix, loads it with Class.forName, and passes it to getResId, which scans its
 * public fields for an exact name match. Every failure path returns -1 instead of throwing, so
 * callers must check for -1 before using the id.
 */
package com.didi.tr.common;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * 查找资源id方便类
 */
@SuppressWarnings("ALL")
public final class RUtil {
    /**
     * Suffixes naming R's nested classes in JVM binary form ($ rather than .), which is the form
     * Class.forName needs, e.g. pkg.R$drawable.
     */
    private final static String DRAW_CLASS_NAME = "R$drawable";
    private final static String LAYOUT_CLASS_NAME = "R$layout";
    private final static String ID_CLASS_NAME = "R$id";
    private final static String ANIM_CLASS_NAME = "R$anim";
    private final static String STYLE_CLASS_NAME = "R$style";
    private final static String ARRAY_CLASS_NAME = "R$array";

    private final static String STR_CLASS_NAME = "R$string";
    /**
     * Sentinel returned when the class or field cannot be found or read.
     */
    private final static int ERR_ID = -1;

    /**
     * Walks cls.getFields() in order and compares names exactly and case-sensitively, so a null or
     * misspelled name simply matches nothing and yields ERR_ID. The first match is read with
     * field.get(null), which only works for static fields. A field whose value is not an Integer,
     * such as an array-typed one, throws ClassCastException, which is caught and also yields
     * ERR_ID.
     */
    private static int getResId(Class<?> cls, String resName) {
        try {
            Field[] fields = cls.getFields();
            for (Field field : fields) {
                if (field.getName().equals(resName)) {
                    int id = (Integer) field.get(null);
                    TrLog.d("resName = " + resName + ",id value = " + id);
                    return id;
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        return ERR_ID;
    }

    /**
     * 根据名字找到drawable的资源id
     *
     * @param context
     * @param designerSaveStr drawable的名字
     * @return drawable的资源id
     */
    public static int getDrawableId(Context context, String designerSaveStr) {
        try {
            // For package a.b this loads a.b.R$drawable. The context's package name must equal the
            // package R was generated in, or ClassNotFoundException leads to -1. A null context is
            // not caught.
            Class<?> cls = Class.forName(String.format("%s.%s", context.getPackageName(), DRAW_CLASS_NAME));
            return getResId(cls, designerSaveStr);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return ERR_ID;
    }

    /**
     * 根据名字找到layout控件的资源id
     *
     * @param context
     * @param name    layout控件的名字
     * @return layout控件的资源id
     */
    public static int getLayoutId(Context context, String name) {
        try {
            Class<?> cls = Class.forName(String.format("%s.%s", context.getPackageName(), LAYOUT_CLASS_NAME));
            return getResId(cls, name);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 根据名字找到组件id
     *
     * @param context
     * @param name    id控件的名字
     * @return id控件的资源id
     */
    public static int getIdId(Context context, String name) {
        try {
            // Looks in R$id, the view ids declared in layouts, not in the layout or drawable
            // tables.
            Class<?> cls = Class.forName(String.format("%s.%s", context.getPackageName(), ID_CLASS_NAME));
            return getResId(cls, name);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 根据名字找到anim id
     *
     * @param context
     * @param name    anim控件的名字
     * @return anim控件的资源id
     */
    public static int getAnimId(Context context, String name) {
        try {
            Class<?> cls = Class.forName(String.format("%s.%s", context.getPackageName(), ANIM_CLASS_NAME));
            return getResId(cls, name);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 根据名字找到style id
     *
     * @param context
     * @param name    style控件的名字
     * @return style控件的资源id
     */
    public static int getStyleId(Context context, String name) {
        try {
            Class<?> cls = Class.forName(String.format("%s.%s", context.getPackageName(), STYLE_CLASS_NAME));
            return getResId(cls, name);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 根据名字找到string id
     * @param context
     * @param name string的名字
     * @return string的资源id
     */
    public static int getStringId(Context context, String name) {
        try {
            // Same lookup against R$string; the result is an id to pass to getString, not the text
            // itself.
            Class<?> cls = Class.forName(String.format("%s.%s", context.getPackageName(), STR_CLASS_NAME));
            return getResId(cls, name);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 根据名字找到array id
     * @param context
     * @param name array的名字
     * @return array的资源id
     */
    public static int getArrayId(Context context, String name) {
        try {
            Class<?> cls = Class.forName(String.format("%s.%s", context.getPackageName(), ARRAY_CLASS_NAME));
            return getResId(cls, name);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }
}
