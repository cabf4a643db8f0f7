/*
 * Finds the six label views of the inflated sub-POI layout and binds a list of sub-POIs to them,
 * one label per sub-POI in list order. fillData sets each label's text, visibility and tap
 * handler. A tap hands the sub-POI and its index to the listener set through setOnItemClickLister;
 * the listener is read at tap time, so it may be set before or after filling.
 */
package com.sdk.address.address.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.address.R;
import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;
import java.util.List;

/**
 * The sub-POIs of a suggestion row (entrances, gates): up to six labels in two rows of three; the
 * bottom row shows only when there are more than three.
 */
public class SubPoiView extends LinearLayout {

    /**
     * Labels per grid row; more sub-POIs than this opens the bottom row.
     */
    private static final int ROW_SIZE = 3;
    private final List<TextView> labels = new ArrayList<>();
    private ViewGroup bottomLayout;
    private OnItemClickListener itemClickListener;

    public SubPoiView(Context context) {
        this(context, null);
    }

    public SubPoiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with this view as the parent puts the layout's children inside this view, so
        // the lookups below search this view's own tree.
        View rootView = LayoutInflater.from(context).inflate(R.layout.one_address_sub_poi, this);
        bottomLayout = (ViewGroup) rootView.findViewById(R.id.layout_bottom);
        // The order of adding matters: slot i of this list shows sub-POI i, filling the top row
        // left to right, then the bottom row.
        labels.add((TextView) rootView.findViewById(R.id.tv_top_left));
        labels.add((TextView) rootView.findViewById(R.id.tv_top_middle));
        labels.add((TextView) rootView.findViewById(R.id.tv_top_right));
        labels.add((TextView) rootView.findViewById(R.id.tv_bottom_left));
        labels.add((TextView) rootView.findViewById(R.id.tv_bottom_middle));
        labels.add((TextView) rootView.findViewById(R.id.tv_bottom_right));
    }

    public void setOnItemClickLister(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /** Null or empty hides the view; sub-POIs past the sixth are not shown. */
    public void fillData(List<RpcPoi> subPois) {
        if (subPois == null || subPois.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        int count = subPois.size();
        // Walks all six slots rather than the sub-POIs, so a refill with fewer items also clears
        // the slots an earlier, longer list used.
        for (int i = 0; i < labels.size(); i++) {
            TextView label = labels.get(i);
            if (i < count) {
                final RpcPoi poi = subPois.get(i);
                // Copies of the item and the index are captured for the click handler, since the
                // loop variable cannot be used inside it.
                final int position = i;
                // A null sub-POI or one without base info still takes its slot, with empty text.
                label.setText(poi != null && poi.base_info != null ? poi.base_info.displayname : "");
                label.setVisibility(View.VISIBLE);
                label.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(poi, position);
                        }
                    }
                });
            } else {
                // Unused slots keep their place in the grid and take no taps.
                label.setVisibility(View.INVISIBLE);
                label.setOnClickListener(null);
            }
        }
        // For example, four sub-POIs show three on top and one at the bottom left; three or fewer
        // hide the bottom row.
        bottomLayout.setVisibility(count > ROW_SIZE ? View.VISIBLE : View.GONE);
    }

    public interface OnItemClickListener {
        void onItemClick(RpcPoi item, int index);
    }
}
