/*
 * Search header that inflates its own layout, wraps the erasable search field and a text_clear
 * view, and forwards hint, text and listeners to them. Most methods silently do nothing when the
 * field lookup returned null. Gaining focus makes the field visible, and showKeyboard relies on
 * that by requesting focus before asking the input method service for the soft keyboard;
 * hideKeyboard closes it through the field's window token.
 */
package com.quavinex.blackhorse.ui.search.view;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.widgets.search.EditTextErasable;

public class AddressHeaderView extends RelativeLayout {
    private EditTextErasable editText = null;
    private TextView clearButton = null;

    /**
     * Only gaining focus is handled; losing focus leaves the field's visibility as it is.
     */
    private OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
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
        LayoutInflater.from(getContext()).inflate(R.layout.bh_search_address_header, this);
        // These ids come from the address SDK's R class, so the inflated layout must define
        // edit_search_address and text_clear.
        editText = (EditTextErasable) findViewById(com.didi.sdk.address.R.id.edit_search_address);
        editText.setOnFocusChangeListener(focusChangeListener);
        clearButton = (TextView) findViewById(com.didi.sdk.address.R.id.text_clear);
    }

    public void setSearchAddressEditHint(String hint) {
        if (editText != null) {
            editText.setHint(hint);
        }
    }

    public void setSearchAddressEditClearListener(EditTextErasable.ClearListener clearListener) {
        if (editText != null) {
            editText.setClearListener(clearListener);
        }
    }

    public void setSearchAddressEditClickListener(OnClickListener listener) {
        if (editText != null) {
            editText.setOnClickListener(listener);
        }
    }

    public void addTextWatcher(TextWatcher textWatcher) {
        // Removing first keeps the same watcher from being registered twice, so repeated calls
        // with one instance still give one afterTextChanged callback per edit.
        if (editText != null) {
            editText.removeTextChangedListener(textWatcher);
            editText.addTextChangedListener(textWatcher);
        }
    }

    public void removeTextWatcher(TextWatcher textWatcher) {
        if (editText != null) {
            editText.removeTextChangedListener(textWatcher);
        }
    }

    /**
     * The listener goes on the text_clear view, not on the field's own erase control, which
     * reports through setSearchAddressEditClearListener instead.
     */
    public void setCancelClickListener(OnClickListener listener) {
        if (clearButton != null) {
            clearButton.setOnClickListener(listener);
        }
    }

    public void showSearchEdit() {
        if (editText != null) {
            editText.setVisibility(VISIBLE);
        }
    }

    public String getSearchAddressEditText() {
        Editable text = editText.getText();
        // Gives an empty string rather than null when the field has no text.
        return text == null ? "" : text.toString();
    }

    public void setSearchAddressEditText(String content) {
        // Setting text fires any attached TextWatcher, which is why callers detach theirs first
        // when the change comes from code.
        editText.setText(content);
        Editable text = editText.getText();
        // Puts the cursor after the last character, e.g. content "abc" leaves the selection at
        // index 3.
        if (text != null) {
            Selection.setSelection(text, text.length());
        }
    }

    public void hideKeyboard() {
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public void setOnSearchAddressEditActionListener(TextView.OnEditorActionListener listener) {
        if (editText != null) {
            editText.setOnEditorActionListener(listener);
        }
    }

    public void showKeyboard() {
        if (editText != null) {
            // Requesting focus also triggers focusChangeListener, which makes the field visible
            // before showSoftInput is asked to open the keyboard for it.
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, 0);
        }
    }

}
