/*
 * Plays a looping frame-by-frame animation as the background of an `ImageView`. `setAnimateInfo`
 * reads a map with an "images" list, a "duration" in seconds and an optional "repeatCount". It
 * builds one `AnimationDrawable` from drawables created from each image URI. `startAnimating` and
 * `stopAnimating` run or halt that drawable and do nothing until `setAnimateInfo` has created it.
 */
package com.didi.pay.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.pay.util.DrawableUtil;

import java.util.List;
import java.util.Map;

@Component
public class UPAnimateImageView extends com.didi.hummer.render.component.view.d<ImageView> {

    public static final String MODULE = "Widget";

    /**
     * Created on the first `setAnimateInfo` call and reused afterwards, so frames from a later
     * call are appended after the existing ones.
     */
    private AnimationDrawable aniDrawable;

    public UPAnimateImageView(HummerContext context, com.didi.hummer.core.engine.JSValue jsContext, String bid) {
        super(context, jsContext, bid);
    }

    @Override
    protected ImageView createViewInstance(Context context) {
        return new ImageView(context);
    }

    @JsMethod
    public void startAnimating() {
        if (aniDrawable != null) {
            aniDrawable.start();
        }
    }

    @JsMethod
    public void stopAnimating() {
        if (aniDrawable != null) {
            aniDrawable.stop();
        }
    }

    @JsMethod
    public void setAnimateInfo(Map animateInfo) {
        if (animateInfo != null) {
            List pics = ((List) animateInfo.get("images"));
            Object durationObj = animateInfo.get("duration");
            // The duration is converted from seconds to milliseconds through its string form, so
            // 1.2 becomes 1200. A non-numeric value throws `NumberFormatException`.
            int duration = durationObj == null ? 0 : (int) (Double.valueOf(String.valueOf(durationObj)) * 1000);

            Object repeatCountObj = animateInfo.get("repeatCount");
            // "repeatCount" is read as a number and truncated, 0 if it is absent. The value is not
            // used further.
            int repeatCount = repeatCountObj == null ? 0 : Double.valueOf(String.valueOf(repeatCountObj)).intValue();

            if (aniDrawable == null) {
                aniDrawable = new AnimationDrawable();
            }
            // Each frame gets an equal share of the total duration. Example: 1200 ms over 4 images
            // gives 300 ms per frame. The divisor counts every listed image, even those whose
            // drawable comes back null and is skipped.
            if (pics != null && pics.size() > 0) {
                for (Object pic : pics) {
                    String uri = pic.toString();
                    Drawable drawable = DrawableUtil.createDrawable(getContext(), uri);
                    if (drawable != null) {
                        aniDrawable.addFrame(drawable, duration / pics.size());
                    }
                }
            }
            // Looping is always on, and the drawable is set as the background even when no frames
            // were added.
            aniDrawable.setOneShot(false);
            getView().setBackground(aniDrawable);
        }
    }


}
