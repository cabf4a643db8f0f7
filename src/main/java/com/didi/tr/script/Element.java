/*
 * Describes a UI element with its id, text, image, hint, type, location, display size and child
 * elements. Equality compares only the fields that are non-empty on both sides (id, text, type and
 * hint); every shared field must match, and if no field is shared the elements are not equal.
 */
package com.didi.tr.script;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Element {
    public static final String TYPE_INPUT = "input";
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_IMAGE = "image";

    @SerializedName(value = "element_id")
    public String elementId;

    @SerializedName(value = "element_text")
    public String elementText;

    @SerializedName(value = "element_image")
    public String elementImage;

    @SerializedName(value = "element_hint")
    public String elementHint;

    @SerializedName(value = "element_type")
    public String elementType;

    /**
     * Holds height then width, as written by BehaviorClick.
     */
    public int[] display;
    @SerializedName(value = "view_location")
    public int[] viewLocation;

    @SerializedName(value = "sub_elements")
    public List<Element> subElements = new ArrayList<>();

    @Override
    public String toString() {
        return "Element{" +
                "elementId='" + elementId + '\'' +
                ", elementText='" + elementText + '\'' +
                ", elementType='" + elementType + '\'' +
                ", elementHint='" + elementHint + '\'' +
                ", elementImage='" + elementImage + '\'' +
                ", subElements='" + subElements + '\'' +
                '}';
    }

    /**
     * Both arrays start with length 2, so writes to index 0 and 1 do not fail on a fresh element.
     */
    public Element(){
        viewLocation = new int[2];
        display = new int[2];
    }

    @Override
    public boolean equals(Object o) {
        if(this == o)
            return true;
        if(o instanceof Element){
            // b stays null until some field has been compared.
            Boolean b = null;
            Element c = (Element)o;
            if(!TextUtils.isEmpty(c.elementId) && !TextUtils.isEmpty(elementId)){
                b = TextUtils.equals(c.elementId,elementId);
            }

            if(!TextUtils.isEmpty(c.elementText) && !TextUtils.isEmpty(elementText)){
                // Once b is false it stays false. For example, equal ids but different texts give
                // false.
                b = b == null || b ? TextUtils.equals(c.elementText,elementText) : b;
            }

            if(!TextUtils.isEmpty(c.elementType) && !TextUtils.isEmpty(elementType)){
                b = b == null || b ? TextUtils.equals(c.elementType,elementType) : b;
            }

            if(!TextUtils.isEmpty(c.elementHint) && !TextUtils.isEmpty(elementHint)){
                b = b == null || b ? TextUtils.equals(c.elementHint,elementHint) : b;
            }

            // For example, if one element has only an id and the other has only text, nothing is
            // compared and the result is false.
            return b == null ? false:b;
        }

        // Falls back to Object.equals, which is false here because identity was already checked.
        return super.equals(o);
    }
}
