/*
 * Builds the address search screen from a header field and a content area holding a list, a
 * progress layout and an error view, and routes every user action to one SearchFragmentView
 * listener. bind must run before the methods that use the adapter, since it stores the adapter and
 * listener and installs the header, list and error handlers. Typing fires a search through the
 * text watcher, and the IME search key fires one with its last flag true. Picking an address
 * writes its name into the field with the watcher removed, so no new search starts.
 */
package com.didi.bike.components.search.view;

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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.ride.R;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.address.address.widget.EditTextErasable;

import java.util.ArrayList;

/**
 * 搜索界面，包含输入框、地址列表、错误视图等UI。
 */
public class SearchView extends RelativeLayout {

    // 标题
    private AddressHeaderView headerView = null;

    // 内容视图
    private ViewGroup contentLayout = null;

    // 列表视图
    private ListView listView = null;

    /**
     * Supplied by bind; showAddressList reattaches it with the address click listener each time.
     */
    private AddressListAdapter adapter = null;

    // 加载视图
    private ViewGroup progressLayout = null;

    //错误视图
    private ErrorView errorView = null;

    /**
     * Receives all forwarded events; every forwarding site checks it for null, so an unset
     * listener drops the event.
     */
    private SearchFragmentView listener;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.ride_search_view, this);
        initViews();
    }

    /** 初始化View */
    private void initViews() {
        headerView = findViewById(R.id.header_view_title);
        contentLayout = findViewById(R.id.layout_content);
        listView = findViewById(R.id.list_content);
        progressLayout = findViewById(R.id.layout_progress);
        errorView = findViewById(R.id.empty_view_error);
    }

    public void bind(SearchFragmentView listener, String hint, AddressListAdapter addressListAdapter) {
        this.listener = listener;
        adapter = addressListAdapter;
        adapter.setListener(addressClickListener);
        listView.setAdapter(adapter);
        // Any touch on the list hides the keyboard; returning false leaves scrolling and item taps
        // to the list.
        listView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                headerView.hideKeyboard();
                return false;
            }
        });
        headerView.setOnSearchAddressEditActionListener(editorActionListener);
        headerView.setCancelClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SearchView.this.listener != null) {
                    SearchView.this.listener.onCancelClick();
                }
            }
        });
        headerView.setSearchAddressEditClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SearchView.this.listener != null) {
                    SearchView.this.listener.onSearchEditClick();
                }
            }
        });
        // A non-empty hint is written as the field's text with the watcher removed, so prefilling
        // starts no search; an empty hint opens the keyboard instead. Either way the watcher is
        // added afterwards, so only later edits search.
        if (!TextUtils.isEmpty(hint)) {
            headerView.removeTextWatcher(textWatcher);
            headerView.setSearchAddressEditText(hint);
        } else {
            headerView.showKeyboard();
        }
        headerView.addTextWatcher(textWatcher);
        headerView.setSearchAddressEditClearListener(new EditTextErasable.OnClearListener() {
            @Override
            public void onClear() {
                if (SearchView.this.listener != null) {
                    SearchView.this.listener.onSearchEditClear();
                }
            }
        });
        errorView.setOnButtonClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SearchView.this.listener != null) {
                    SearchView.this.listener.onErrorButtonClick();
                }
            }
        });
    }

    /** 展示地址列表 */
    public void showAddressList(ArrayList<Address> addresses) {
        showList();
        // The content area may have been hidden by showInputPage, so it is made visible again
        // before the list shows.
        contentLayout.setVisibility(VISIBLE);
        adapter.setListener(addressClickListener);
        listView.setAdapter(adapter);
        adapter.setAddresses(addresses);
    }

    /** 展示列表UI */
    public void showList() {
        progressLayout.setVisibility(GONE);
        errorView.setVisibility(GONE);
        if (this.listener != null) {
            this.listener.onErrorViewVisibilityChanged(GONE);
        }
        listView.setVisibility(VISIBLE);
    }

    /** 展示错误UI */
    public void showError(int errorType, CharSequence errorhint) {
        progressLayout.setVisibility(GONE);
        listView.setVisibility(GONE);
        contentLayout.setVisibility(VISIBLE);
        errorView.setVisibility(VISIBLE);
        if (this.listener != null) {
            this.listener.onErrorViewVisibilityChanged(VISIBLE);
        }
        // Types 1 to 3 set the icon and text: 1 the no-wifi text, 2 the no-result text, 3
        // no-result plus the unlock button. Any other type keeps the previous icon and text.
        if (errorType == 2) {
            errorView.setIcon(R.drawable.ride_icon_fail);
            errorView.setText(R.string.ride_search_fragment_search_no_result);
        } else if (errorType == 1) {
            errorView.setIcon(R.drawable.ride_icon_fail);
            errorView.setText(R.string.ride_search_fragment_search_no_wifi);
        } else if (errorType == 3) {
            errorView.setIcon(R.drawable.ride_icon_fail);
            errorView.setText(R.string.ride_search_fragment_search_no_result);
            // Type 3 also shows the button and tells the listener, then styles it with the unlock
            // text, background and color resources.
            errorView.setButtonVisible(true);
            if (this.listener != null) {
                this.listener.onUnlockButtonShown();
            }
            errorView.setButtonText(R.string.ride_search_no_content_to_unlock);
            errorView.setButtonBackground(R.drawable.ride_error_button_background);
            errorView.setButtonTextColor(R.color.ride_color_FC9153);
        }
        // A non-empty errorhint replaces whatever text the type chose, e.g. type 2 with a hint
        // shows the hint beside the fail icon.
        if (!TextUtils.isEmpty(errorhint)) {
            errorView.setText(errorhint);
        }
    }

    public void hideKeyboard() {
        headerView.hideKeyboard();
    }

    public void showInputPage() {
        // Hiding the content leaves only the header. Re-adding the watcher restores searching
        // after an address pick removed it, and the header's remove-then-add keeps a single copy.
        contentLayout.setVisibility(GONE);
        headerView.addTextWatcher(textWatcher);
    }

    /** 设置搜索框隐藏文本显示 */
    public void setSearchAddressEditHint(String inputHint) {
        if (headerView != null) {
            headerView.setSearchAddressEditHint(inputHint);
        }
    }

    /** 获取搜索框文本 */
    public String getSearchAddressEditText() {
        // null when the header is missing; otherwise the header's text, which is never null.
        return headerView == null ? null : headerView.getSearchAddressEditText();
    }

    public EditText getEditText() {
        return headerView != null ? headerView.getEditText() : null;
    }

    private AddressListAdapter.AddressClickListener addressClickListener = new AddressListAdapter.AddressClickListener() {
        @Override
        public void onAddressClick(Address address, int position, int type) {
            // The address, position and type are logged through the location service's debug
            // output before anything changes.
            TechServices.getLocationService().debug("SearchView",
                    String.format("address:%s, position:%d, subPosition:%d", address, position, type));
            // The watcher is removed so that writing the display name starts no search; it stays
            // off until showInputPage or bind adds it again.
            headerView.removeTextWatcher(textWatcher);
            headerView.setSearchAddressEditText(address.getDisplayName());
            headerView.hideKeyboard();
            if (listener != null) {
                listener.onAddressSelected(address, position);
            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (listener != null) {
                // Each edit searches with the current text, or an empty string when the Editable
                // is null, and passes false as the last argument.
                listener.requestSearch(true, editable == null ? "" : editable.toString(), false);
            }
        }
    };

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the IME search action acts: it searches with the field's text and true as the
            // last argument, then hides the keyboard. Other actions are ignored.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (headerView != null) {
                    if (listener != null) {
                        listener.requestSearch(true, headerView.getSearchAddressEditText(), true);
                    }
                    headerView.hideKeyboard();
                }
            }
            return false;
        }
    };
}
