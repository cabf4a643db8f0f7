package com.didi.unifylogin.utils.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import java.util.ArrayList;
import java.util.List;

/**
 * A login keyboard (letters, numbers or symbols) read from its XML by Android's keyboard
 * parser, with its keys as {@link LoginKeyboard.Key2}.
 */
public class Keyboard extends android.inputmethodservice.Keyboard {

    public Keyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    @Override
    protected Key createKeyFromXml(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
        return new LoginKeyboard.Key2(res, parent, x, y, parser);
    }

    /** The keys, in the order of the XML. */
    public List<LoginKeyboard.Key2> keys() {
        List<LoginKeyboard.Key2> keys = new ArrayList<>();
        for (Key key : getKeys()) {
            if (key instanceof LoginKeyboard.Key2) {
                keys.add((LoginKeyboard.Key2) key);
            }
        }
        return keys;
    }
}
