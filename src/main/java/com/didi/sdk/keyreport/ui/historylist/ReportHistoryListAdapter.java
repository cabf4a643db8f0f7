/*
 * Feeds a list view for report history from one flat list that mixes title rows and content rows.
 * Each item's type value picks one of two layouts. A recycled row keeps its holder in the view
 * tag, so getView rebinds it without inflating again. Content rows use a bottom background at the
 * last position and a middle background everywhere else.
 */
package com.didi.sdk.keyreport.ui.historylist;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.ui.historylist.ReportedItemUnities.ItemContent;
import com.didi.sdk.keyreport.ui.historylist.ReportedItemUnities.ItemHolder;
import com.didi.sdk.keyreport.ui.historylist.ReportedItemUnities.ListItem;
import com.didi.sdk.keyreport.ui.historylist.ReportedItemUnities.OrderContent;
import com.didi.sdk.keyreport.ui.historylist.ReportedItemUnities.TitleHolder;

import java.util.List;

class ReportHistoryListAdapter extends BaseAdapter {

    /**
     * Holds the caller's list by reference, not a copy; after changing it, call
     * notifyDataSetChanged.
     */
    private List<ListItem> data;
    private Activity activity;

    ReportHistoryListAdapter(Activity activity, List<ListItem> datas) {
        data = datas;
        this.activity = activity;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the type values from getItemType().getValue(), which getView treats as 0 and
        // 1; Android requires view types between 0 and count-1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        ListItem feed = data.get(position);
        // A null item falls back to BaseAdapter's default type 0, which renders as a title row.
        return feed != null ? (feed.getItemType().getValue()) : super.getItemViewType(position);
    }

    @Override
    public int getCount() {
        // Only getCount and getItem check for null data. The other methods call data.get and run
        // only when the count is above zero.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItem listItem = data.get(position);
        View view = convertView;
        LayoutInflater inflater = LayoutInflater.from(activity);

        switch (getItemViewType(position)) {
            // title row
            case 0:
                TitleHolder titleViewItem;
                // The list view recycles rows only within the same view type, so this tag is a
                // TitleHolder.
                if (view != null) {
                    titleViewItem = (TitleHolder) view.getTag();
                } else {
                    view = inflater.inflate(R.layout.reported_list_title, parent, false);
                    titleViewItem = new TitleHolder(view);
                    view.setTag(titleViewItem);
                }
                // A title-type item that is not OrderContent leaves the recycled row showing its
                // earlier content.
                if (listItem instanceof OrderContent) {
                    titleViewItem.refreshUI((OrderContent) listItem);
                }
                break;
            // content row
            case 1:
                ItemHolder itemViewHolder;
                if (view != null) {
                    itemViewHolder = (ItemHolder) view.getTag();
                } else {
                    view = inflater.inflate(R.layout.reported_list_item, parent, false);
                    itemViewHolder = new ItemHolder(view);
                    view.setTag(itemViewHolder);
                }
                // The background is set on every bind because a recycled row may carry the other
                // style. With 5 items, only position 4 gets the bottom style.
                if (position == data.size() - 1) {
                    view.setBackgroundResource(R.drawable.report_history_list_item_selector_bottom);
                } else {
                    view.setBackgroundResource(R.drawable.report_history_list_item_selector_middle);
                }
                if (listItem instanceof ItemContent) {
                    ItemContent itemContent = (ItemContent) listItem;
                    itemViewHolder.refreshUI(itemContent);
                }

                break;
            // Any other type value returns convertView unchanged, which may be null.
            default:
                break;
        }
        return view;
    }
}
