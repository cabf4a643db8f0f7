/*
 * Inflates a fixed layout into this RelativeLayout and fills its one image and one label through
 * setItem.
 */
package com.didi.sdk.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.sdk.payment.R;

@Deprecated
public class ImageTextItemView extends RelativeLayout {

    private ImageView imageView;
    private TextView labelView;

    public ImageTextItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ImageTextItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageTextItemView(Context context) {
        super(context);
        init();
    }

    /**
     * Every constructor calls this, so both child views exist before setItem runs; passing this as
     * the root attaches the inflated layout directly to this view.
     */
    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.one_payment_v_car_image_text_item, this);
        imageView = (ImageView) view.findViewById(R.id.car_item_image);
        labelView = (TextView) view.findViewById(R.id.car_item_label);
    }

    /**
     * imgRes must be a drawable resource id; the label text is set as given.
     */
    public void setItem(int imgRes, String label) {
        imageView.setImageResource(imgRes);
        labelView.setText(label);
    }
}
