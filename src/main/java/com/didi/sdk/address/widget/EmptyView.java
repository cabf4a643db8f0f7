/*
 * Placeholder for an address screen that has no regular content: it switches between a retry
 * message, a search error message and a list of fallback addresses. viewState records which of the
 * three is shown (1 retry, 2 search error, 3 list) and decides whether taps on the message area
 * reach the host's empty click listener. The list is built from EmptyViewItem rows and drawn by
 * EmptyViewAdapter, and row taps go to the empty click listener or the address listener depending
 * on the row type. Only viewState is kept across a save and restore of instance state.
 */
package com.didi.sdk.address.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.sdk.address.R;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.fastframe.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class EmptyView extends FrameLayout {
    private View errorLayout = null;
    private TextView errorTitle = null;
    private ListView errorList = null;
    private View.OnClickListener emptyClickListener = null;
    private OnAddressSelectListener selectAddressListener = null;
    private ArrayList<EmptyViewItem> items = null;
    /**
     * Starts at 1, so before any show call a tap on the message area is forwarded as a retry.
     */
    private int viewState = 1;

    public interface OnAddressSelectListener {
        void onAddressSelected(Address address);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.one_address_view_empty, this);
        this.errorLayout = findViewById(R.id.layout_error);
        this.errorLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps count only in the retry state; after showSearchError (state 2) the same
                // area ignores them.
                if (EmptyView.this.viewState == 1 && EmptyView.this.emptyClickListener != null) {
                    EmptyView.this.emptyClickListener.onClick(v);
                }
            }
        });
        this.errorTitle = (TextView) findViewById(R.id.text_error_title);
        this.errorList = (ListView) findViewById(R.id.list_error);
        this.errorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    EmptyViewItem item = (EmptyViewItem) parent.getAdapter().getItem(position);
                    if (item == null) {
                        return;
                    }
                    // Type 2 is the tip row, type 1 the current address and type 3 a listed
                    // address; both address types pass item.address to the listener.
                    if (item.emptyViewType == 2) {
                        if (EmptyView.this.emptyClickListener != null) {
                            EmptyView.this.emptyClickListener.onClick(view);
                        }
                    } else if (item.emptyViewType == 1) {
                        if (EmptyView.this.selectAddressListener != null) {
                            EmptyView.this.selectAddressListener.onAddressSelected(item.address);
                        }
                    } else if (item.emptyViewType == 3 && EmptyView.this.selectAddressListener != null) {
                        EmptyView.this.selectAddressListener.onAddressSelected(item.address);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    public EmptyView(Context context) {
        this(context, null);
    }

    public void setEmptyClickListener(View.OnClickListener listener) {
        this.emptyClickListener = listener;
    }

    public void setSelectAddressListener(OnAddressSelectListener listener) {
        this.selectAddressListener = listener;
    }

    public void showAddressList(ArrayList<Address> addresses, Address current) {
        // An empty list falls back to the retry message instead of showing a list with only the
        // fixed rows.
        if (CollectionUtils.isEmpty(addresses)) {
            showRetry();
            return;
        }
        this.viewState = 3;
        this.errorLayout.setVisibility(View.GONE);
        this.errorList.setVisibility(View.VISIBLE);
        // Rows go tip first, then the current address, then each given address in order, so two
        // addresses and a non-null current give four rows. A null current turns the second row
        // into another tip row, and a tap on it goes to the empty click listener.
        ArrayList<EmptyViewItem> items = new ArrayList<>();
        items.add(new EmptyViewItem(2));
        items.add(new EmptyViewItem(1, current));
        Iterator<Address> iterator = addresses.iterator();
        while (iterator.hasNext()) {
            items.add(new EmptyViewItem(iterator.next()));
        }
        this.errorList.setAdapter(new EmptyViewAdapter(items));
    }

    public void setEndItems(ArrayList<Address> addressList) {
        if (CollectionUtils.isEmpty(addressList)) {
            showRetry();
            return;
        }
        this.viewState = 3;
        this.errorLayout.setVisibility(View.GONE);
        this.errorList.setVisibility(View.VISIBLE);
        // Works like showAddressList but without the current address row, so n addresses give n +
        // 1 rows.
        ArrayList<EmptyViewItem> items = new ArrayList<>();
        items.add(new EmptyViewItem(2));
        Iterator<Address> iterator = addressList.iterator();
        while (iterator.hasNext()) {
            items.add(new EmptyViewItem(iterator.next()));
        }
        this.errorList.setAdapter(new EmptyViewAdapter(items));
    }

    public void showRetry() {
        this.viewState = 1;
        this.errorLayout.setVisibility(View.VISIBLE);
        // The title is set on every call because showSearchError writes its own message into the
        // same title view.
        this.errorTitle.setText(getResources().getText(R.string.one_fastframe_clickme_retry));
        this.errorList.setVisibility(View.GONE);
    }

    public void showSearchError() {
        this.viewState = 2;
        this.errorLayout.setVisibility(View.VISIBLE);
        this.errorTitle.setText(getResources().getText(R.string.one_address_error_search_change_keyword));
        this.errorList.setVisibility(View.GONE);
    }

    /**
     * Only viewState is written; the shown list and the visibility of the two areas are not part
     * of the saved state.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState state = new SavedState(superState);
        state.viewState = this.viewState;
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // A state of another type was not written by this view, so it goes to the superclass
        // unchanged.
        if (state instanceof SavedState) {
            SavedState savedState = (SavedState) state;
            super.onRestoreInstanceState(savedState.getSuperState());
            this.viewState = savedState.viewState;
            return;
        }
        super.onRestoreInstanceState(state);
    }

    public static class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel parcel) {
                return new SavedState(parcel);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        int viewState = 1;

        /**
         * Reads viewState after the superclass fields, in the same order writeToParcel writes
         * them.
         */
        private SavedState(Parcel parcel) {
            super(parcel);
            viewState = parcel.readInt();
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            super.writeToParcel(parcel, flags);
            parcel.writeInt(viewState);
        }
    }
}
