/*
 * A horizontal, centered LinearLayout that inflates the scan-button layout into itself. When the
 * scanButtonText attribute is set and not empty, that text goes on its button_text label;
 * otherwise the layout's own text stays.
 */
package com.quavinex.blackhorse.ui.widgets.scan;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavinex.blackhorse.ui.R;

public class ScanButton extends LinearLayout {

    public ScanButton(Context context) {
        this(context, null);
    }

    public ScanButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
        // Attaching to this view adds the layout's children directly, which is why findViewById
        // below can find button_text.
        LayoutInflater.from(context).inflate(R.layout.bh_click_scan_layout, this, true);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ScanButton);
        String textContent = typedArray.getString(R.styleable.ScanButton_scanButtonText);
        TextView buttonText = findViewById(R.id.button_text);
        if (!TextUtils.isEmpty(textContent)) {
            buttonText.setText(textContent);
        }

        // Recycled only after the string has been read; the TypedArray must not be used
        // afterwards.
        typedArray.recycle();
    }
}
