/*
 * Shows up to six addresses by display name in a two-row, three-column grid of text cells, and
 * reports taps with the address and its index. setAddresses fills the cells in order, hides unused
 * ones and shows the bottom row only when more than three addresses exist. The list is also saved
 * into instance state as a serialized value, and restoring feeds it back through setAddresses,
 * which rebuilds cells, visibility and click handlers together.
 */
package com.didi.sdk.address.address.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.address.R;
import com.didi.sdk.address.address.entity.Address;

import java.util.ArrayList;

public class SubPoiView extends LinearLayout {

    /**
     * Cells per row; more addresses than this make the bottom row visible.
     */
    private final int maxVisibleCount = 3;
    private TextView topLeftText;
    private TextView topMiddleText;
    private TextView topRightText;
    private TextView bottomLeftText;
    private TextView bottomMiddleText;
    private TextView bottomRightText;
    private ViewGroup bottomLayout;
    /**
     * Kept only so onSaveInstanceState can store it.
     */
    private ArrayList<Address> addresses;
    private OnItemClickListener itemClickListener;

    public SubPoiView(Context context) {
        this(context, null);
    }

    public SubPoiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as parent attaches the layout's children directly, so the
        // lookups below search this view.
        View rootView = inflater.inflate(R.layout.one_address_sub_poi, this);

        bottomLayout = (ViewGroup) rootView.findViewById(R.id.layout_bottom);
        topLeftText = (TextView) rootView.findViewById(R.id.tv_top_left);
        topMiddleText = (TextView) rootView.findViewById(R.id.tv_top_middle);
        topRightText = (TextView) rootView.findViewById(R.id.tv_top_right);
        bottomLeftText = (TextView) rootView.findViewById(R.id.tv_bottom_left);
        bottomMiddleText = (TextView) rootView.findViewById(R.id.tv_bottom_middle);
        bottomRightText = (TextView) rootView.findViewById(R.id.tv_bottom_right);
    }

    /**
     * The listener is read when a click happens, so it can be set before or after setAddresses.
     */
    public void setOnItemClickLister(OnItemClickListener lister) {
        itemClickListener = lister;
    }

    /**
     * A null or empty list hides the whole view but is still stored, so it is saved too. Entries
     * past the sixth are ignored.
     */
    public void setAddresses(ArrayList<Address> addresses) {
        this.addresses = addresses;
        if (addresses == null || addresses.size() == 0) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);

        ArrayList<TextView> views = new ArrayList<TextView>();
        views.add(topLeftText);
        views.add(topMiddleText);
        views.add(topRightText);
        views.add(bottomLeftText);
        views.add(bottomMiddleText);
        views.add(bottomRightText);
        int visibleCount = views.size();
        int addressesCount = addresses.size();
        for (int i = 0; i < visibleCount; i++) {
            TextView view = views.get(i);
            // The same as i < addressesCount: cells that have an address get its name and a click
            // handler.
            if (i <= addressesCount - 1) {
                final Address address = addresses.get(i);
                // Copied into a final local so the anonymous click handler reports the index this
                // cell had when it was bound.
                final int position = i;
                // A null entry shows an empty label but stays clickable and reports null.
                String name = address != null ? address.getDisplayName() : "";
                view.setText(name);
                view.setVisibility(View.VISIBLE);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(address, position);
                        }
                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the empty cell's space, so the filled cells
                // stay in their columns. The click handler is removed so a stale address cannot be
                // reported.
                view.setVisibility(View.INVISIBLE);
                view.setOnClickListener(null);
            }
        }
        // Example: four addresses show the bottom row with one filled cell and two invisible
        // cells; three addresses remove the bottom row entirely.
        bottomLayout.setVisibility(addressesCount > maxVisibleCount ? View.VISIBLE : View.GONE);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        android.os.Parcelable superState = super.onSaveInstanceState();
        SavedState state = new SavedState(superState);
        state.addresses = this.addresses;
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof SavedState) {
            SavedState ss = (SavedState) state;
            super.onRestoreInstanceState(ss.getSuperState());
            // Going through setAddresses restores visibility and click handlers as well as the
            // data.
            setAddresses(ss.addresses);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * Carries the address list across state saves. It is written with Java serialization, so each
     * stored element must be serializable for the write to succeed.
     */
    public static class SavedState extends BaseSavedState {
        @SuppressWarnings("unchecked")
        ArrayList<Address> addresses;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads in the same order writeToParcel writes: the parent state first, then the list.
         */
        private SavedState(Parcel in) {
            super(in);
            addresses = (ArrayList<Address>) in.readSerializable();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeSerializable(addresses);
        }

        /**
         * The Parcelable machinery needs this static CREATOR to rebuild the state from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    public interface OnItemClickListener {
        void onItemClick(Address address, int position);
    }
}
