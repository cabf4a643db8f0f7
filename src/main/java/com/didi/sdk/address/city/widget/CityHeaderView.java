/*
 * Search header for the city picker. It inflates a layout that holds a query field and a clear
 * label. The host can attach a text watcher to the field, attach a click listener to the label,
 * and read the current query text.
 */
package com.didi.sdk.address.city.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.sdk.address.R;

public class CityHeaderView extends RelativeLayout {
    private EditText searchEdit = null;
    private TextView clearText = null;

    /**
     * Inflates the header layout into this view and looks up the two child views; each later
     * method checks them for null, and getQueryMessage returns null when the field is missing.
     */
    public CityHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.one_address_view_city_header, this);
        this.searchEdit = (EditText) findViewById(R.id.edit_search_city);
        this.clearText = (TextView) findViewById(R.id.text_clear);
    }

    public CityHeaderView(Context context) {
        this(context, null);
    }

    public void addQueryTextWatcher(TextWatcher textWatcher) {
        if (this.searchEdit != null) {
            this.searchEdit.addTextChangedListener(textWatcher);
        }
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        if (this.clearText != null) {
            this.clearText.setOnClickListener(listener);
        }
    }

    public String getQueryMessage() {
        if (this.searchEdit != null) {
            return this.searchEdit.getText().toString();
        }
        return null;
    }
}
