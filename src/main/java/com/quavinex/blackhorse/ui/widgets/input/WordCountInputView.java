/*
 * Text field with a counter of remaining characters out of 100, which also hides the keyboard on
 * Enter. A TextWatcher rewrites the counter after every edit. The editor action listener hides the
 * soft keyboard through the stored InputMethodManager, and getText returns the current content as
 * a non-null string.
 */
package com.quavinex.blackhorse.ui.widgets.input;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavinex.blackhorse.ui.R;

public class WordCountInputView extends RelativeLayout {
    private EditText inputView;
    private TextView wordCountView;

    private InputMethodManager inputMethodManager;

    public WordCountInputView(Context context) {
        this(context, null);
    }

    public WordCountInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordCountInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Kept for hideKeyboard, which needs it after construction.
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.bh_word_count_input_view, this, true);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.WordCountInputView);
        String hint = typedArray.getString(R.styleable.WordCountInputView_hint);
        typedArray.recycle();

        inputView = findViewById(R.id.input);
        wordCountView = findViewById(R.id.word_count);

        if (!TextUtils.isEmpty(hint)) {
            inputView.setHint(hint);
        }

        // After each change the counter shows 100 minus the length, so 30 characters display 70.
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int len = editable.length();
                wordCountView.setText(String.valueOf(100 - len));
            }
        });
        // Only an Enter key-down event is consumed, after the keyboard is hidden; a null event or
        // any other key returns false and leaves the default handling in place.
        inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event
                        .getAction() == KeyEvent.ACTION_DOWN) {
                    hideKeyboard();//隐藏键盘
                    return true;
                }
                return false;
            }
        });
        // Set after the watcher is attached, so afterTextChanged runs once and the counter starts
        // at 100.
        inputView.setText("");
    }

    /*隐藏键盘*/
    public void hideKeyboard() {
        // The call runs only when isActive() reports true, and it hides the keyboard for the
        // window identified by this view's token.
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    public String getText() {
        // Returns an empty string rather than null when the field holds no Editable.
        if (inputView.getText() == null) {
            return "";
        } else {
            return inputView.getText().toString();
        }

    }


}
