/*
 * Combines the search header, a suggestion list, a progress layout and an error view into one
 * screen and relays user actions to a SearchListener. setup registers every header, list and
 * error-button listener, so none of those actions is reported before it runs. The host then drives
 * display through showAddressList or showError, each hiding the competing views and reporting the
 * matching visibility through setResultsVisibility. One TextWatcher turns edits into
 * onQueryChanged calls; it is detached whenever field text is set from code, so that text starts
 * no query, and reattached by setup or hideContent.
 */
package com.quavinex.blackhorse.ui.search.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.sdk.address.address.entity.Address;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.widgets.common.ErrorView;
import com.quavinex.blackhorse.ui.widgets.search.EditTextErasable;
import com.quavinex.blackhorse.utils.log.Logger;

import java.util.ArrayList;

public class SearchView extends RelativeLayout {
    private AddressHeaderView addressHeaderView = null;
    private ViewGroup contentLayout = null;
    private ListView listView = null;
    private AddressAdapter adapter = null;
    private ViewGroup progressLayout = null;
    private ErrorView errorView = null;

    /**
     * May stay null; every callback checks it, so the view still works without a host but reports
     * nothing.
     */
    private SearchListener listener;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.bh_search_view, this);
        findViews();
    }

    private void findViews() {
        addressHeaderView = (AddressHeaderView) findViewById(R.id.header_view_title);
        contentLayout = (ViewGroup) findViewById(R.id.layout_content);
        listView = (ListView) findViewById(R.id.list_content);
        progressLayout = (ViewGroup) findViewById(R.id.layout_progress);
        errorView = (ErrorView) findViewById(R.id.empty_view_error);
    }

    private AddressAdapter.AddressClickListener addressClickListener = new AddressAdapter.AddressClickListener() {
        @Override
        public void onAddressItemClick(Address address, int position, int subPosition) {
            Logger.log("SearchView", "address:%s, position:%d, subPosition:%d" + address + position + subPosition);
            // The watcher is detached first so writing the chosen name into the field does not
            // fire onQueryChanged as a new search; it stays detached until hideContent or another
            // setup call.
            addressHeaderView.removeTextWatcher(textWatcher);
            addressHeaderView.setSearchAddressEditText(address.getName());
            addressHeaderView.hideKeyboard();
            if (listener != null) {
                listener.onAddressSelected(address, position);
            }
        }
    };

    public void setup(SearchListener listener, String originName) {
        this.listener = listener;
        adapter = new AddressAdapter();
        adapter.setOnAddressClickListener(addressClickListener);
        listView.setAdapter(adapter);

        // Any touch on the list dismisses the keyboard; returning false leaves the touch to the
        // ListView so scrolling and row clicks still work.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                addressHeaderView.hideKeyboard();
                return false;
            }
        });
        addressHeaderView.setOnSearchAddressEditActionListener(editorActionListener);
        addressHeaderView.setCancelClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SearchView.this.listener != null) {
                    SearchView.this.listener.onCancelClick();
                }
            }
        });
        addressHeaderView.setSearchAddressEditClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SearchView.this.listener != null) {
                    SearchView.this.listener.onEditClick();
                }
            }
        });

        // A prefilled name is written with the watcher removed so it starts no query; with no name
        // the keyboard opens for typing. Either way the watcher is attached afterwards.
        if (!TextUtils.isEmpty(originName)) {
            addressHeaderView.removeTextWatcher(textWatcher);
            addressHeaderView.setSearchAddressEditText(originName);
        } else {
            addressHeaderView.showKeyboard();
        }
        addressHeaderView.addTextWatcher(textWatcher);

        addressHeaderView.setSearchAddressEditClearListener(new EditTextErasable.ClearListener() {
            @Override
            public void onClear() {
                if (SearchView.this.listener != null) {
                    SearchView.this.listener.onClearClick();
                }
            }
        });
        errorView.setOnButtonClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SearchView.this.listener != null) {
                    SearchView.this.listener.onRetryClick();
                }
            }
        });
    }

    public void showAddressList(ArrayList<Address> addresses) {
        showList();
        contentLayout.setVisibility(VISIBLE);
        // A new adapter is created and attached on every call, so the list is rebuilt from the
        // given addresses rather than updated in place.
        adapter = new AddressAdapter();
        adapter.setOnAddressClickListener(addressClickListener);
        listView.setAdapter(adapter);
        adapter.setAddresses(addresses);
    }

    /**
     * Hides progress and error and tells the host to hide its results area, since the list and
     * that area are shown one at a time.
     */
    public void showList() {
        progressLayout.setVisibility(GONE);
        errorView.setVisibility(GONE);
        if (listener != null) {
            listener.setResultsVisibility(GONE);
        }
        listView.setVisibility(VISIBLE);
    }

    public void showError(int errno) {
        progressLayout.setVisibility(GONE);
        listView.setVisibility(GONE);
        contentLayout.setVisibility(VISIBLE);
        errorView.setVisibility(VISIBLE);
        if (listener != null) {
            listener.setResultsVisibility(VISIBLE);
        }

        // Code 2 shows the no-result icon and text, 1 the network-error icon with the no_wifi
        // text, and 3 the no-result message plus a styled action button labelled
        // bh_search_no_content_to_unlock; any other code keeps the error view's previous content.
        if (errno == 2) {
            errorView.setIcon(R.drawable.bh_exclamation_mark);
            errorView.setText(R.string.bh_search_fragment_search_no_result);
        } else if (errno == 1) {
            errorView.setIcon(R.drawable.bh_network_error);
            errorView.setText(R.string.bh_search_fragment_search_no_wifi);
        } else if (errno == 3) {
            errorView.setIcon(R.drawable.bh_exclamation_mark);
            errorView.setText(R.string.bh_search_fragment_search_no_result);
            errorView.setButtonVisible(true);
            errorView.setButtonText(R.string.bh_search_no_content_to_unlock);
            errorView.setButtonBackground(R.drawable.bh_scan_button_background);
            errorView.setButtonTextColor(R.color.white);
        }
    }

    public void hideKeyboard() {
        addressHeaderView.hideKeyboard();
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Sends the whole current text on every edit with isFromEdit true and isSearchBtn
            // false; a null Editable is sent as an empty string.
            if (listener != null) {
                listener.onQueryChanged(true, editable == null ? "" : editable.toString(), false);
            }
        }
    };

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int i, KeyEvent keyEvent) {
            // Only the IME search action counts: it sends the current text with isSearchBtn true
            // and hides the keyboard. Returning false leaves the action unconsumed, so the field's
            // default handling still runs.
            if (i == EditorInfo.IME_ACTION_SEARCH && addressHeaderView != null) {
                if (listener != null) {
                    listener.onQueryChanged(true, addressHeaderView.getSearchAddressEditText(), true);
                }
                addressHeaderView.hideKeyboard();
            }
            return false;
        }
    };

    /**
     * Besides hiding the results, this reattaches the query watcher detached after a selection;
     * addTextWatcher removes it first, so an already attached watcher is not doubled.
     */
    public void hideContent() {
        contentLayout.setVisibility(GONE);
        addressHeaderView.addTextWatcher(textWatcher);
    }

    public void setSearchAddressEditHint(String hint) {
        if (addressHeaderView != null) {
            addressHeaderView.setSearchAddressEditHint(hint);
        }
    }

    public String getSearchAddressEditText() {
        if (addressHeaderView == null) {
            // Returns null, not an empty string, when the header is missing; otherwise an empty
            // field gives "".
            return null;
        }

        return addressHeaderView.getSearchAddressEditText();
    }
}
