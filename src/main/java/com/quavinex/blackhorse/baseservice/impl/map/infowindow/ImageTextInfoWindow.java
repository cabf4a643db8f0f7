/*
 * Inflates an image-and-text layout into this LinearLayout and fills it from an InfoWindowData.
 * The image and the text are each written only when present, so a null bitmap or an empty string
 * leaves whatever the view already shows.
 */
package com.quavinex.blackhorse.baseservice.impl.map.infowindow;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavinex.blackhorse.baseservice.impl.R;

public class ImageTextInfoWindow extends LinearLayout {
    private TextView textView;
    private ImageView imageView;

    public ImageTextInfoWindow(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.bh_map_image_text_info_window, this);
        textView = findViewById(R.id.info_window_text);
        imageView = findViewById(R.id.info_window_image);
    }

    /**
     * Null or empty text is ignored rather than clearing the label, so the previous text stays
     * visible.
     */
    public void setInfoText(String infoText) {
        if (!TextUtils.isEmpty(infoText)) {
            textView.setText(infoText);
        }
    }

    public void setData(InfoWindowData data) {
        if (data == null) {
            return;
        }

        if (data.image != null) {
            imageView.setImageBitmap(data.image);
        }

        if (!TextUtils.isEmpty(data.text)) {
            textView.setText(data.text);
        }
    }
}
