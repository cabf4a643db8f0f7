/*
 * Binds City rows to the pinned-header list and answers the pinned-header and alphabet-index
 * lookups. dataList must keep equal group names adjacent and give every city a non-null group,
 * because a row shows its group heading only when that group differs from the previous row's.
 * Section numbers are 1 to 26 for groups starting with A to Z, 0 for the R.string.star group, for
 * empty names and for positions past the end, and 27 for any other group. Scrolling also hides the
 * soft keyboard.
 */
package com.didi.sdk.address.city.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.didi.sdk.address.R;
import com.didi.sdk.address.city.entity.City;
import com.didi.sdk.fastframe.view.adapter.BaseListAdapter;
import com.didi.sdk.view.PinnedHeaderListView;

import java.util.List;

public class CityListAdapter extends BaseListAdapter<City>
                             implements AbsListView.OnScrollListener ,SectionIndexer ,PinnedHeaderListView.PinnedHeaderAdapter {
    /**
     * Section number for any group whose first character is not A to Z; it is one past the 26
     * letter sections.
     */
    private static int sectionCount = 27;

    public CityListAdapter(Context context, List<City> dataList) {
        super(context, dataList);
    }

    @Override
    public void bindData(City city, int position) {

        TextView nameView = (TextView) findView(R.id.search_city_name);
        nameView.setText(city.name);

        TextView groupNameTV = (TextView) findView(R.id.search_group);
        groupNameTV.setText(city.group);

        // The first row always shows its heading, since there is no previous row to compare.
        if (position == 0) {
            groupNameTV.setVisibility(View.VISIBLE);
            return;
        }

        City prevCity = dataList.get(position - 1);
        // Example: for rows in groups B, B, C, the heading shows on rows 0 and 2 only. The hot
        // group heading also gets the star icon, and any other heading has its icon cleared.
        if (!prevCity.group.equals(city.group)) {
            groupNameTV.setVisibility(View.VISIBLE);
            if (context.getString(
                    R.string.one_address_search_hot_group_name_without_star)
                    .equals(city.group)) {
                groupNameTV.setCompoundDrawablesWithIntrinsicBounds
                        (context.getResources()
                                        .getDrawable(R.drawable.one_address_hot_city_star),
                                null, null, null);
            } else {
                groupNameTV.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        } else {
            groupNameTV.setVisibility(View.GONE);
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // The start of any scroll, by touch or by fling, hides the soft keyboard.
        if (scrollState != SCROLL_STATE_IDLE) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService
                    (Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(absListView.getWindowToken(),0) ;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The cast requires this listener to be set only on a PinnedHeaderListView.
        PinnedHeaderListView pinnedHeaderListView = (PinnedHeaderListView) absListView;
        pinnedHeaderListView.updatePinnedHeader(firstVisibleItem);
    }

    @Override
    public void configurePinnedHeader(View view, int position, int alpha) {

        // alpha is not used; a negative position or a missing view is ignored.
        if (position < 0 || view == null) {
            return;
        }

        TextView pinnedHeader = (TextView) view.findViewById(R.id.search_city_pinned_header);
        City city = dataList.get(position);
        String groupName = city.group;
        if (context.getString(
                R.string.one_address_search_hot_group_name_without_star)
                .equals(groupName)) {
            pinnedHeader.setCompoundDrawablesWithIntrinsicBounds
                    (context.getResources()
                                    .getDrawable(R.drawable.one_address_hot_city_star),
                            null, null, null);
        } else {
            pinnedHeader.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        pinnedHeader.setText(groupName);
    }

    @Override
    public int getPinnedHeaderState(int section) {
        // 0: no header, 1: header shown, 2: header pushed up by the next section
        int defaultState = 0;
        // section is used as a list position here, and a position past the end returns 0.
        if (getCount() <= section ) {
            return defaultState;
        }
        String firstChar = dataList.get(section).group;
        // A group named "$" never gets a pinned header.
        if (firstChar.equals("$")) {
            return defaultState;
        }

        int secForPointer = getSectionForPosition(section);
        // Example: row 4 in group A (section 1) followed by row 5 in group B (section 2) gives
        // state 2.
        int nextSecForPointer = getSectionForPosition(section + 1);

        if (secForPointer != nextSecForPointer) {
            defaultState = 2;
        } else {
            defaultState = 1;
        }

        return defaultState;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        if (dataList == null || context== null) {
            return 0;
        }
        int count = dataList.size();
        for (int i = 0; i < count; i++) {
            // section is read as a character code, for example 66 for 'B'. Anything outside
            // 'A'..'Z' returns 0, rows of the hot group are skipped, and an empty list returns -1.
            if (section > 'Z' || section < 'A') {
                return 0;
            }
            String groupName = dataList.get(i).group;
            if (!TextUtils.isEmpty(groupName)
                    && !groupName.equals(context.getString(R.string.one_address_search_hot_group_name_without_star))
                    && (groupName.toCharArray()[0] == (char) section)) {
                return i;
            }
        }
        // -1 when no group starts with that letter.
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Positions past the end and empty group names map to section 0.
        if (dataList == null || dataList.size() <= position || TextUtils.isEmpty(dataList.get(position).group)) {
            return 0;
        }
        char c = dataList.get(position).group.toCharArray()[0];
        if (c >= 'A' && c <= 'Z') {
            // Example: group "C" gives 'C' - 'A' + 1 = 3.
            return c - 'A' + 1;
        }
        // The group named by R.string.star maps to section 0, ahead of the letters.
        if (context.getResources().getString(R.string.star).equals(dataList.get(position).group)) {
            return 0;
        }
        return sectionCount;
    }
}
