/*
 * Binds City rows for a grouped list with a pinned header. Each row shows its name, and a group
 * title only where a new group starts, with a star icon on the hot group. Section numbers come
 * from each group's first letter. The pinned header uses them to show, hide or push up its title
 * while scrolling, and a letter index uses them to jump to the first row of a letter. Any scroll
 * also hides the soft keyboard.
 */
package com.didi.sdk.address.city.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.didi.sdk.address.R;
import com.didi.sdk.address.city.entity.City;
import com.didi.sdk.fastframe.view.fastlistview.CommonAdapter;
import com.didi.sdk.view.PinnedHeaderListView;

import java.util.List;

/**
 * 城市列表适配器
 */
public class CityAdapter extends CommonAdapter<City> implements SectionIndexer,
        PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {

    private final static int NUM_27 = 27;
    /**
     * Section for groups that are neither a letter A–Z nor the star group; it comes after the
     * letter sections 1–26.
     */
    private static int LAST_GROUP_SECTION = NUM_27;

    public CityAdapter(Context context, List<City> dataList) {
        super(context, dataList);
    }

    @Override
    public void assemble(City data,  int position) {
        TextView cityText = (TextView) findViewById(R.id.search_city_name);
        cityText.setText(data.name);
        TextView cityGroup = (TextView) findViewById(R.id.search_group);
        cityGroup.setText(data.group);
        // A title shows only on a group's first row, found by comparing with the previous row. The
        // group must be non-null for that comparison.
        if (position == 0) {// 第一个分组
            cityGroup.setVisibility(View.VISIBLE);
        } else {
            if (!(mData.get(position - 1).group.equals(data.group))) {
                cityGroup.setVisibility(View.VISIBLE);
                //设置热门城市小红星
                if (mContext.getString(R.string.one_address_search_hot_group_name_without_star)
                        .equals(data.group)) {
                    Drawable leftDrawable = mContext.getResources().getDrawable(R.drawable.one_address_hot_city_star);
                    cityGroup.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
                } else {
                    cityGroup.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            } else {
                cityGroup.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Dragging or flinging, that is any state but idle, hides the soft keyboard.
        if (scrollState != SCROLL_STATE_IDLE) {
            InputMethodManager inputManager = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }


    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        ((PinnedHeaderListView) listView).configureHeaderView(firstVisibleItem);
    }

    @Override
    public int getPinnedHeaderState(int position) {
        // Returns 0 (hidden) for out-of-range rows or the "$" group. Returns 2 (pushed up) when
        // the next row is in another section: a B row (section 2) before a C row (section 3).
        // Otherwise returns 1. On the last row, position + 1 is out of range and maps to 0, so a
        // lettered last row gives 2.
        if (getCount() > position && !mData.get(position).group.equals("$")) {
            int nextSectionPosition = getSectionForPosition(position);
            int nextSectionPositionNext = getSectionForPosition(position + 1);

            if (nextSectionPosition != nextSectionPositionNext) {
                // 下一项属于新分组，头部被推上
                return 2;
            } else {
                // 头部可见
                return 1;
            }
        }
        // 头部隐藏
        return 0;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int aplha) {
        if (position < 0 || null == header) {
            return;
        }
        TextView textView = (TextView) header
                .findViewById(R.id.search_city_pinned_header);
        String group = mData.get(position).group;
        //设置热门城市小红星
        if (mContext.getString(R.string.one_address_search_hot_group_name_without_star)
                .equals(group)) {
            Drawable leftDrawable = mContext.getResources().getDrawable(R.drawable.one_address_hot_city_star);
            textView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        textView.setText(group);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * The section is a character code. Returns the first row whose group starts with it, skipping
     * empty and hot groups: 'C' over rows hot, A, B, C gives 3. A code outside A–Z gives 0. No
     * match, or an empty list, gives -1.
     */
    @Override
    public int getPositionForSection(int section) {
        if (mData == null || mContext == null) {
            return 0;
        }
        int listSize = mData.size();
        for (int index = 0; index < listSize; index++) {
            if (section > 'Z' || section < 'A') {
                return 0;
            }
            String group = mData.get(index).group;
            if (TextUtils.isEmpty(group)
                    || group.equals(mContext.getString(R.string.one_address_search_hot_group_name_without_star))) {
                continue;
            }
            char first = group.toCharArray()[0];
            if (first == section) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Maps a first letter A–Z to 1–26, so "B" gives 2. An out-of-range row, an empty group or the
     * star group gives 0, and any other group gives 27.
     */
    @Override
    public int getSectionForPosition(int position) {
        if (mData != null && mData.size() > position
                && !TextUtils.isEmpty(mData.get(position).group)) {
            int i = mData.get(position).group.toCharArray()[0];
            if (i >= 'A' && i <= 'Z') {
                return i - 'A' + 1;
            }
        } else {
            return 0;
        }
        if (mContext.getResources().getString(R.string.star).equals(mData.get(position).group)) {
            return 0;
        }
        return LAST_GROUP_SECTION;
    }

}
