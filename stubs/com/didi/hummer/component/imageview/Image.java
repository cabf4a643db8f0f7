// Stand-in for Hummer's image component (the renderer is a host, see the README): an ImageView.
package com.didi.hummer.component.imageview;

import android.content.Context;
import android.widget.ImageView;

import com.didi.hummer.context.a_2;
import com.didi.hummer.core.engine.c;
import com.didi.hummer.render.component.view.d;

public class Image extends d<ImageView> {

    public Image(a_2 context, c jsValue, String viewID) {
        super(context, jsValue, viewID);
    }

    @Override
    protected ImageView createViewInstance(Context context) {
        return new ImageView(context);
    }
}
