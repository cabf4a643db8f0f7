// Stand-in for Hummer's text component (the renderer is a host, see the README): a TextView.
package com.didi.hummer.component.text;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.d;

public class Text extends d<TextView> {

    public Text(HummerContext context, JSValue jsValue, String viewID) {
        super(context, jsValue, viewID);
    }

    @Override
    protected TextView createViewInstance(Context context) {
        return new TextView(context);
    }

    /**
     * The text's font family by name, as the system knows it.
     */
    public void setFontFamily(String fontFamily) {
        getView().setTypeface(Typeface.create(fontFamily, Typeface.NORMAL));
    }
}
