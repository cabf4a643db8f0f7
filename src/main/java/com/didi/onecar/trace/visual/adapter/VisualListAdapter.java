/*
 * Backs the floating list of captured tracking elements, newest first and capped at twenty rows,
 * with each row showing the event id and time of the element's RichEvent. TrackFloatView feeds it
 * through update and clearAll, and both refresh the list at once.
 */
package com.didi.onecar.trace.visual.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.didi.onecar.trace.R;
import com.didi.onecar.trace.visual.model.VisualElement;

import java.util.LinkedList;
import java.util.List;

public class VisualListAdapter extends BaseAdapter {
    /**
     * Cap on kept rows, so the oldest entry is dropped once a twenty-first arrives.
     */
    private final int MAX_LIMIT = 20;
    private List<VisualElement> mElementList;
    private Context mContext;

    public VisualListAdapter(Context context) {
        mContext = context;
        mElementList = new LinkedList<>();
    }

    @Override
    public int getCount() {
        return mElementList.size();
    }

    @Override
    public VisualElement getItem(int position) {
        return mElementList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convert, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convert == null) {
            holder = new ViewHolder();
            // The row is inflated with no parent and then reused through the ViewHolder stored in
            // its tag, so the lookups run only for new rows.
            convert = LayoutInflater.from(mContext).inflate(R.layout.listview_item_layout, null);
            holder.tvTitle = convert.findViewById(R.id.view_event_title);
            holder.tvTime = convert.findViewById(R.id.view_event_time);
            convert.setTag(holder);
        } else {
            holder = (ViewHolder)convert.getTag();
        }

        VisualElement element = mElementList.get(position);
        // A null element, or one without an event, leaves the row as it was inflated or last
        // bound.
        if (element == null || element.getOmegaEvent() == null) {
            return convert;
        }

        holder.tvTitle.setText(element.getOmegaEvent().getEventId());
        holder.tvTime.setText(element.getOmegaEvent().getTime());

        return convert;
    }

    public void update(VisualElement element) {
        // Inserting at index 0 keeps the newest element first. For example, with 20 rows, adding
        // one makes 21, and the removal below drops the last and oldest one.
        mElementList.add(0, element);
        if (mElementList.size() > MAX_LIMIT) {
            mElementList.remove(mElementList.size() - 1);
        }

        notifyDataSetChanged();
    }

    public void clearAll() {
        mElementList.clear();
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView tvTitle;
        TextView tvTime;
    }
}
