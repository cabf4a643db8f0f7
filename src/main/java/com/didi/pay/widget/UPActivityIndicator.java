/*
 * Shows a loading spinner inside a `FrameLayout`, built in the constructor from a style and a
 * scale factor. Style 1 selects one indeterminate drawable, and any other style selects the second
 * one. The spinner's side length is the `dp_25` dimension multiplied by the scale.
 * `startAnimating` and `stopAnimating` only toggle the container's visibility between VISIBLE and
 * GONE.
 */
package com.didi.pay.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.pay.R;

@Component
public class UPActivityIndicator extends com.didi.hummer.render.component.view.d<FrameLayout> {
    private int style;

    private float scale;

    public UPActivityIndicator(HummerContext context, com.didi.hummer.core.engine.JSValue jsContext, int style, float scale) {
        super(context, jsContext, null);
        // The assignment writes the parameter, not the field. A scale of 0 is treated as 1, so the
        // spinner never collapses to zero size.
        scale = scale == 0 ? 1 : scale;

        ProgressBar progressBar = new ProgressBar(context);
        // Any style value other than 1, including 0 or negative values, falls through to the style
        // 2 drawable.
        if (style == 1) {
            progressBar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.hummer_pay_sp_pay_item_loading_anim_style_1));
        } else {
            progressBar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.hummer_pay_sp_pay_item_loading_anim_style_2));
        }

        // The size is truncated to an int. For example, a 50 px dimension with scale 1.5 gives a
        // 75 by 75 px spinner.
        getView().addView(progressBar, new ViewGroup.LayoutParams((int) (context.getResources().getDimension(R.dimen.dp_25) * scale),
                (int) (context.getResources().getDimension(R.dimen.dp_25) * scale)));

    }

    @Override
    protected FrameLayout createViewInstance(Context context) {
        return new FrameLayout(context);
    }

    @JsMethod
    public void startAnimating() {
        // Hiding and showing the container is the only control, since the indeterminate drawable
        // animates on its own whenever it is visible.
        if (getView() != null) {
            getView().setVisibility(android.view.View.VISIBLE);
        }
    }

    @JsMethod
    public void stopAnimating() {
        if (getView() != null) {
            getView().setVisibility(android.view.View.GONE);
        }
    }
}
