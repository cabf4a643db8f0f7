/*
 * Adapts a list of lock titles to check item views. Each call to getView builds or reuses a
 * RideCheckItemView and fills it from the given data. When a listener is set, a click on
 * highlighted content text is reported with that item's position.
 */
package com.didi.ride.component.endservice.view;

import android.content.Context;
import android.view.View;

import com.didi.ride.biz.data.lock.RideReadyLockTitle;
import com.didi.ride.component.styleview.view.RideStyleViewListenerAdapter;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class RideCheckViewAdapterImpl extends CheckViewAdapter<RideReadyLockTitle> {

    /**
     * The list is filled by copying into a fresh ArrayList. Later changes to the caller's list do
     * not change getCount.
     */
    private ArrayList<RideReadyLockTitle> mData;

    private Context mContext;

    private final RideStyleViewListenerAdapter mListener;

    public RideCheckViewAdapterImpl(List<RideReadyLockTitle> data, Context context) {
        // With no listener, getView never wires highlight-text clicks.
        this(data, context, null);
    }

    public RideCheckViewAdapterImpl(List<RideReadyLockTitle> data, Context context,
                                    RideStyleViewListenerAdapter listener) {
        mContext = context;
        mListener = listener;
        mData = new ArrayList<>();
        // Null or empty input leaves mData empty, so getCount returns 0.
        if (!CollectionUtil.isEmpty(data)) {
            mData.addAll(data);
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public RideReadyLockTitle getData(int position) {
        // The position must lie in [0, getCount()), or ArrayList throws IndexOutOfBoundsException.
        return mData.get(position);
    }

    @Override
    public View getView(View convertView, final int position, RideReadyLockTitle data) {
        RideCheckItemView view;
        if (convertView != null) {
            // The cast assumes every recycled view came from this adapter; any other view type
            // throws ClassCastException.
            view = (RideCheckItemView) convertView;
        } else {
            view = new RideCheckItemView(mContext);
        }
        view.setData(data);
        if (mListener != null) {
            // The lambda ignores textIndex and reports the item position captured for this call. A
            // reused view is rebound to its new position each time.
            view.setOnClickContentHighlightTextListener(textIndex -> mListener.onClickContentList(position));
        }
        return view;
    }

}
