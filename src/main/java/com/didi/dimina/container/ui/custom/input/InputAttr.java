/*
 * Holds an input component's attributes as plain fields, which Gson fills from JSON by field name
 * or by the SerializedName annotations.
 */
package com.didi.dimina.container.ui.custom.input;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

class InputAttr {
    /**
     * These initializers set the defaults of enabled and 140, kept when a key is absent because
     * Gson builds the object through the implicit no-argument constructor.
     */
    public boolean disabled = false;
    public int maxlength = 140;
    public boolean focus;
    public boolean password;
    public String placeholder;
    public String compId;
    public String value;
    public int cursor;
    /**
     * Each SerializedName here repeats its field's own name, so the JSON keys map unchanged.
     */
    @SerializedName("selectionStart")
    public int selectionStart;

    public String position;

    public String style;
    protected JSONObject styleObj;
    @SerializedName("selectionEnd")
    public int selectionEnd;

    @SerializedName("confirmType")
    public String confirmType;
    @SerializedName("cursorSpacing")
    public String cursorSpacing;
    @SerializedName("placeholderStyle")
    public String placeholderStyle;
    @SerializedName("placeholderClass")
    public String placeholderClass;
    @SerializedName("adjustPosition")
    public boolean adjustPosition;
    @SerializedName("confirmHold")
    public boolean confirmHold;
    @SerializedName("holdKeyboard")
    public boolean holdKeyboard;
    @SerializedName("inputType")
    public String inputType;
    @SerializedName("autoHeight")
    public boolean autoHeight;
}
