// Stand-in for Hummer's image component (the renderer is a host, see the README): an ImageView whose
// pictures come through the page's image loader adapter.
package com.didi.hummer.component.imageview;

import android.content.Context;
import android.widget.ImageView;

import com.didi.hummer.adapter.HMAdapterMgr;
import com.didi.hummer.adapter.imageloader.IImageLoaderAdapter;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.d;

import java.util.Map;

public class Image extends d<ImageView> {

    /**
     * How often a GIF plays; 0 is for ever.
     */
    private int gifRepeatCount;

    public Image(HummerContext context, JSValue jsValue, String viewID) {
        super(context, jsValue, viewID);
    }

    @Override
    protected ImageView createViewInstance(Context context) {
        return new ImageView(context);
    }

    public void setSrc(String src) {
        loader().setImage(src, getView());
    }

    public void setGifSrc(String src) {
        loader().setGif(src, gifRepeatCount, getView());
    }

    /**
     * Counts for the GIFs set from now on.
     */
    public void setGifRepeatCount(int count) {
        gifRepeatCount = count;
    }

    /**
     * Shows the picture that value names: a source text, or a map with "src" or "gifSrc" (and
     * "gifRepeatCount"); callback, when given, hears whether it came.
     */
    public void load(Object value, JSCallback callback) {
        if (value instanceof Map) {
            Map<?, ?> options = (Map<?, ?>) value;
            Object count = options.get("gifRepeatCount");
            if (count instanceof Number) {
                gifRepeatCount = ((Number) count).intValue();
            }
            Object gifSrc = options.get("gifSrc");
            if (gifSrc != null) {
                loader().setGif(String.valueOf(gifSrc), gifRepeatCount, getView(), callback);
                return;
            }
            Object src = options.get("src");
            loader().setImage(src == null ? null : String.valueOf(src), getView(), callback);
        } else {
            loader().setImage(value == null ? null : String.valueOf(value), getView(), callback);
        }
    }

    private IImageLoaderAdapter loader() {
        return HMAdapterMgr.getInstance().getImageLoaderAdapter(getContext().getNamespace());
    }
}
