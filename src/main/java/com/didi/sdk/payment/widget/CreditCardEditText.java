/*
 * A compound input row made of a title label and a single-line text field, filled from the layout
 * attributes textTitle and textContent, with the content used as the field's hint. The constructor
 * only reads the attributes into title and content; the child views are created in
 * onFinishInflate, so the field is null until the widget has been inflated from XML. The focus,
 * text getter and text setter methods check for that null and then do nothing or return an empty
 * string. The watcher, input-type, key-listener, type and length methods do not check, so they
 * must be called after inflation.
 */
package com.didi.sdk.payment.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.sdk.payment.R;
import com.didi.sdk.payment.view.NumberWatcher;

@Deprecated
public class CreditCardEditText extends RelativeLayout {

    private EditText editText;

    private String title;

    private String content;

    public CreditCardEditText(Context context) {
        this(context, null);
    }

    public CreditCardEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CreditCardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The attributes are kept in fields here because the title and hint views do not exist
        // until onFinishInflate.
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        // Without XML attributes, title and content stay null, so the label and the hint are left
        // empty.
        if (attributeSet == null) {
            return;
        }

        TypedArray typedArray = context
                .obtainStyledAttributes(attributeSet, R.styleable.CreditCardEditText);

        title = typedArray.getString(R.styleable.CreditCardEditText_textTitle);
        content = typedArray.getString(R.styleable.CreditCardEditText_textContent);

        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // attachToRoot is true, so the inflated children become children of this layout and the
        // findViewById calls below search them.
        layoutInflater.inflate(R.layout.one_payment_credit_card_edit_text, this, true);

        TextView textView = (TextView) findViewById(R.id.tv_title);
        textView.setText(title);

        editText = (EditText) findViewById(R.id.et_content);
        editText.setHint(content);
        editText.setSingleLine();
        editText.setTag("sensitive");
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener l) {
        // The listener goes to the inner field, not to this container; before inflation it is
        // dropped without effect.
        if (editText != null) {
            editText.setOnFocusChangeListener(l);
        }
    }

    public String getText() {
        if (editText != null) {
            // Leading and trailing whitespace is trimmed, so "  42 " is returned as "42".
            return editText.getText().toString().trim();
        }

        return "";
    }

    public void setText(String s) {
        if (editText != null) {
            editText.setText(s);
        }
    }

    public void addTextWatcher(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public void setInputType(int inputType) {
        editText.setInputType(inputType);
    }

    public void setKeyListener(KeyListener keyListener) {
        editText.setKeyListener(keyListener);
    }

    public void setType(TYPE type) {
        // Each CARD_NUMBER call adds another NumberWatcher, so calling it twice attaches two
        // watchers; DATE only switches the keyboard to numeric input.
        switch (type) {
            case CARD_NUMBER:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText.addTextChangedListener(new NumberWatcher(
                        NumberWatcher.NumberType.CARD_NUMBER, editText));
                break;
            case DATE:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
        }
    }

    public void setMaxLength(int maxLength) {
        // setFilters replaces every filter on the field, so a later call drops the earlier limit
        // along with any other filter.
        InputFilter inputFilter = new InputFilter.LengthFilter(maxLength);
        editText.setFilters(new InputFilter[] { inputFilter });
    }

    public enum TYPE {
        CARD_NUMBER, DATE
    }
}
