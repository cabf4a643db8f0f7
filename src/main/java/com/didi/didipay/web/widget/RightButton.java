/*
 * A compound view that shows an optional icon decoded from Base64 image data next to an optional
 * text label, hiding whichever part has no content. Each constructor funnels into initView, which
 * inflates the layout and caches the two child views; setData and setTextColor then update those
 * cached views.
 */
package com.didi.didipay.web.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.didipay.R;
import java.util.Base64;

public class RightButton extends RelativeLayout {

    private ImageView mImageView;
    private TextView mTextView;

    public RightButton(Context context) {
        this(context, null);
    }

    public RightButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RightButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Width wraps its content and height fills the parent.
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // Inflating with this view as the root attaches the layout's children to it, and this must
        // happen before the findViewById calls below, or both fields would be null.
        LayoutInflater.from(getContext()).inflate(R.layout.didipay_webview_right, this);
        mImageView = findViewById(R.id.didipay_webview_right_icon);
        mTextView = findViewById(R.id.didipay_webview_right_text);
    }

    public void setData(String icon, String str) {
        if (TextUtils.isEmpty(icon)) {
            mImageView.setVisibility(GONE);
        } else {
            mImageView.setVisibility(VISIBLE);
            // A data URI such as "data:image/png;base64,<payload>" carries a header before its
            // first comma, so element 1 of the split is the bare Base64 payload the decoder
            // expects.
            if (icon.startsWith("data:")) {
                icon = icon.split(",")[1];
            }
            // Invalid Base64 throws IllegalArgumentException, which is printed and leaves the icon
            // visible with its previous image. Bytes that are not an image make decodeByteArray
            // return null, which clears the image.
            try {
                byte[] bytes = Base64.getDecoder().decode(icon);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                mImageView.setImageBitmap(bitmap); // 替换为解码后的 bitmap 图片
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(str)) {
            mTextView.setVisibility(GONE);
        } else {
            mTextView.setVisibility(VISIBLE);
            mTextView.setText(str);
        }
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB". A string it cannot parse
     * throws, is caught and keeps the current color, while a null or empty string is ignored.
     */
    public void setTextColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            try {
                mTextView.setTextColor(Color.parseColor(color));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
