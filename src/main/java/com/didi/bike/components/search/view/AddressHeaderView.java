/*
 * Wraps the address search header: an erasable edit field plus a clear text view, inflated from a
 * layout. Setters forward listeners, text and hints to those children. Focus and visibility are
 * linked: showKeyboard requests focus after a delay, the focus listener then makes the field
 * visible, and setting text moves the cursor to the end. Most setters skip the call when the field
 * is null, while the text getter and setter call it directly.
 */
package com.didi.bike.components.search.view;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.ride.R;
import com.didi.sdk.address.address.widget.EditTextErasable;
import com.didi.sdk.util.HandlerUtils;

/**
 * 地址搜索框头部View
 */
public class AddressHeaderView extends RelativeLayout {

    private EditTextErasable searchEdit = null;
    private TextView clearText = null;
    /**
     * Only gaining focus acts, by making the field visible; losing focus leaves visibility
     * unchanged.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                showSearchEdit();
            }
        }
    };

    public AddressHeaderView(Context context) {
        this(context, null);
    }

    public AddressHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.ride_search_address_header, this);

        searchEdit = findViewById(R.id.edit_search_address);
        searchEdit.setOnFocusChangeListener(focusListener);
        searchEdit.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN shows the cursor. Returning false lets the edit text handle the
                // touch as usual, so focus and clicks still happen.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    searchEdit.setCursorVisible(true);
                }
                return false;
            }
        });

        clearText = findViewById(R.id.text_clear);
    }

    /** 设置搜索框隐藏文本显示 */
    public void setSearchAddressEditHint(String hint) {
        if (searchEdit != null) {
            searchEdit.setHint(hint);
        }
    }

    /** 设置删除监听 */
    public void setSearchAddressEditClearListener(EditTextErasable.OnClearListener listener) {
        if (searchEdit != null) {
            searchEdit.setClearListener(listener);
        }
    }

    /** 设置搜索框点击监听 */
    public void setSearchAddressEditClickListener(OnClickListener listener) {
        if (searchEdit != null) {
            searchEdit.setOnClickListener(listener);
        }
    }

    /** 增加搜索框文本监听 */
    public void addTextWatcher(TextWatcher textWatcher) {
        if (searchEdit != null) {
            // Removing first means that adding the same watcher twice leaves one registration, so
            // a change fires it once. SearchView relies on this when it adds its watcher in bind
            // and again in showInputPage.
            searchEdit.removeTextChangedListener(textWatcher);
            searchEdit.addTextChangedListener(textWatcher);
        }
    }

    /** 移除搜索框文本监听 */
    public void removeTextWatcher(TextWatcher textWatcher) {
        if (searchEdit != null) {
            searchEdit.removeTextChangedListener(textWatcher);
        }
    }

    public void setCancelClickListener(OnClickListener listener) {
        if (clearText != null) {
            clearText.setOnClickListener(listener);
        }
    }

    /** 展示搜索框 */
    public void showSearchEdit() {
        if (searchEdit != null) {
            searchEdit.setVisibility(View.VISIBLE);
        }
    }

    /** 获取搜索框文本 */
    public String getSearchAddressEditText() {
        Editable editable = searchEdit.getText();
        // A null Editable yields an empty string, so callers never get null here.
        return editable == null ? "" : editable.toString();
    }

    public EditText getEditText() {
        return searchEdit;
    }

    /** 设置搜索框文本 */
    public void setSearchAddressEditText(String text) {
        // setText fires registered watchers, so callers that must not react remove their watcher
        // first. Selection then puts the cursor after the last character, e.g. index 3 for abc.
        searchEdit.setText(text);
        Editable editable = searchEdit.getText();
        if (editable != null) {
            Selection.setSelection(editable, editable.length());
        }
    }

    /** 关闭键盘 */
    public void hideKeyboard() {
        if (searchEdit != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
    }

    /** 设置搜索框动作监听 */
    public void setOnSearchAddressEditActionListener(TextView.OnEditorActionListener listener) {
        if (searchEdit != null) {
            searchEdit.setOnEditorActionListener(listener);
        }
    }

    public void showKeyboard() {
        // The focus request and keyboard show run 200 ms later on the handler, and the null check
        // is repeated there. Gaining focus also triggers the focus listener, which makes the field
        // visible.
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (searchEdit != null) {
                    searchEdit.requestFocus();
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(searchEdit, 0);
                }
            }
        }, 200L);
    }
}
