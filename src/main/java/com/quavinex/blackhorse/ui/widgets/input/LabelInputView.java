/*
 * Vertical pair of a label and an edit field, configured from XML attributes for label, hint,
 * input type, maximum length and maximum lines. After setup the class is a thin wrapper: text and
 * label are read and written directly on the two child views, and text watchers attach to the edit
 * field.
 */
package com.quavinex.blackhorse.ui.widgets.input;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavinex.blackhorse.ui.R;

public class LabelInputView extends LinearLayout {

    private TextView labelView;
    private EditText contentEdit;

    public LabelInputView(Context context) {
        this(context, null);
    }

    public LabelInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.bh_label_input_view, this, true);
        labelView = findViewById(R.id.label);
        contentEdit = findViewById(R.id.content);

        // With the single-argument constructor attrs is null, so the string values come back null
        // and the numbers take their defaults.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LabelInputView);
        String hint = typedArray.getString(R.styleable.LabelInputView_hint);
        String label = typedArray.getString(R.styleable.LabelInputView_label);
        // A value of 0 for maxLength or maxLines means unset: the filter and the line limit below
        // are applied only for positive values.
        int maxLength = typedArray.getInt(R.styleable.LabelInputView_maxLength, 0);
        // Without an android:inputType attribute the field falls back to plain text.
        int inputType = typedArray.getInt(R.styleable.LabelInputView_android_inputType, InputType.TYPE_CLASS_TEXT);
        int maxLines = typedArray.getInt(R.styleable.LabelInputView_maxLines, 0);
        // Recycled once all values are read, because the array must not be used afterwards.
        typedArray.recycle();

        labelView.setText(label);
        contentEdit.setInputType(inputType);
        if (maxLength > 0) {
            // setFilters replaces any filters the layout gave the field, so a maxLength of 20
            // leaves LengthFilter(20) as the only filter.
            contentEdit.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(maxLength)
            });
        }
        if (maxLines > 0) {
            contentEdit.setMaxLines(maxLines);
        }
        // An empty or missing hint keeps whatever hint the layout defines.
        if (!TextUtils.isEmpty(hint)) {
            contentEdit.setHint(hint);
        }
    }

    public String getText() {
        return contentEdit.getText().toString();
    }

    public void setText(String text) {
        contentEdit.setText(text);
    }

    public String getLabel() {
        return labelView.getText().toString();
    }

    public void setLabel(String text) {
        labelView.setText(text);
    }

    /**
     * Each call adds another watcher; earlier ones stay attached.
     */
    public void addTextWatcher(TextWatcher watcher) {
        contentEdit.addTextChangedListener(watcher);
    }
}
