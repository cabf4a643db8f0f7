/*
 * Title-bar item that shows an optional icon and optional text inflated from
 * didipay_webview_right. setContent decodes the icon string with ByteCodec, accepting data-URI
 * strings, and hides each part whose input is empty; setTextColor applies a parsed color string.
 */
package com.didi.didipay.web.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.didipay.R;
import com.valrelin.function.utils.ByteCodec;

public class RightItemView extends RelativeLayout {

    private ImageView icon;
    private TextView text;

    public RightItemView(Context context) {
        this(context, null);
    }

    public RightItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RightItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Sized to wrap its content's width and to match the parent's height.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(params);

        LayoutInflater.from(getContext()).inflate(R.layout.didipay_webview_right, this);

        icon = (ImageView) findViewById(R.id.didipay_webview_right_icon);
        text = (TextView) findViewById(R.id.didipay_webview_right_text);
    }

    public void setContent(String icon, String text) {
        if (TextUtils.isEmpty(icon)) {
            this.icon.setVisibility(View.GONE);
        } else {
            this.icon.setVisibility(View.VISIBLE);
            String iconBase64 = icon;
            // For a string such as data:image/png;base64,AAAA only the part after the first comma,
            // AAAA, is decoded.
            if (iconBase64.startsWith("data:")) {
                iconBase64 = iconBase64.split(",")[1];
            }
            // A decode failure is printed and leaves the icon visible with its previous image,
            // while bytes that BitmapFactory cannot read give a null bitmap, which clears the
            // icon.
            try {
                byte[] bytes = ByteCodec.getInstance().decode(iconBase64);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                this.icon.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(text)) {
            this.text.setVisibility(View.GONE);
        } else {
            this.text.setVisibility(View.VISIBLE);
            this.text.setText(text);
        }
    }

    public void setTextColor(String textColor) {
        if (!TextUtils.isEmpty(textColor)) {
            try {
                // parseColor accepts forms such as #RRGGBB or #AARRGGBB; an unknown string throws
                // IllegalArgumentException, which is caught so the current color stays.
                text.setTextColor(Color.parseColor(textColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
