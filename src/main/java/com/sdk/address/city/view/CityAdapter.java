/*
 * Binds city rows for a list with pinned group headers and a letter index. A row shows its group
 * label only where its group differs from the previous row's. getSectionForPosition maps a group's
 * first character to a section number, and getPinnedHeaderState compares that number between
 * neighbouring rows to decide whether the pinned header is pushed out. Once scrolling starts, the
 * soft keyboard is hidden, and each scroll asks the list to redraw its header.
 */
package com.sdk.address.city.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sdk.address.R;
import com.sdk.address.fastframe.CommonAdapter;
import com.sdk.address.util.CityUtil;
import com.didi.sdk.view.PinnedHeaderListView;
import com.sdk.poibase.model.city.RpcCity;

import java.util.List;

public class CityAdapter extends CommonAdapter<RpcCity> implements
        SectionIndexer, PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {

    /**
     * Section numbering is 0 for the star group, 1 to 26 for A to Z, and this value for any other
     * group, which sorts it after Z.
     */
    private static int LAST_GROUP_SECTION = 27;// 其他分组排在A-Z之后

    public CityAdapter(Context context, List<RpcCity> data, String searchText, boolean dispalyTopCityTab) {
        super(context, data, searchText, dispalyTopCityTab);

    }

    @Override
    public void assemble(RpcCity entity, int position, String searchText) {
        TextView name = (TextView) findViewById(R.id.search_city_name);
        // Matches are highlighted in the tab colour only when tabs are shown; otherwise the plain
        // name is set.
        if (!TextUtils.isEmpty(searchText) && isDispalyTopCityTab) {
            name.setText(CityUtil.findSearch(mTabSelectColor, entity.name, searchText));
        } else {
            name.setText(entity.name);
        }
        TextView group = (TextView) findViewById(R.id.search_group);
        group.setText(entity.group);
        TextView extra_city_country_name = (TextView) findViewById(R.id.extra_city_country_name);
        if (entity.isRoamingCity() && isDispalyTopCityTab) {
            // For example, country "X", extra city "Y" and an empty extra country give "X Y"; a
            // non-empty extra country is appended after a comma.
            String extraCityCountryName = entity.country_name + " " + entity.extra_city_name
                    + (TextUtils.isEmpty(entity.extra_country_name) ? "" : ", " + entity.extra_country_name);
            if (!TextUtils.isEmpty(extraCityCountryName)) {
                extra_city_country_name.setVisibility(View.VISIBLE);
                extra_city_country_name.setText(extraCityCountryName);
            }
        } else {
            // The extra line is hidden for domestic rows and whenever tabs are off.
            extra_city_country_name.setVisibility(View.GONE);
        }

        // The first row always shows its label; later rows show it only at a group change, so
        // groups A, A, B show labels on rows 0 and 2.
        if (position == 0) {
            group.setVisibility(View.VISIBLE);
        } else {
            if (mData.get(position - 1).group.equals(entity.group) == false) {
                group.setVisibility(View.VISIBLE);

                // Header labels for the hot group get a star icon on the left, and other labels
                // have their icons cleared.
                if (mContext.getString(R.string.poi_one_address_search_hot_group_name_without_star).equals(entity.group)) {
                    Drawable start = this.mContext.getResources().getDrawable(R.drawable.base_one_address_hot_city_star);

                    group.setCompoundDrawablesWithIntrinsicBounds(start, null, null, null);
                } else {
                    group.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }

            } else {
                group.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any scroll or fling, meaning any state other than idle, hides the soft keyboard.
        if (scrollState != SCROLL_STATE_IDLE) {
            InputMethodManager imm = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        PinnedHeaderListView listView = (PinnedHeaderListView) view;

        listView.configureHeaderView(firstVisibleItem);
    }

    @Override
    public int getPinnedHeaderState(int position) {
        int realPosition = position;

        // Returns 0, meaning no header, past the end or for the "$" group; returns 2 when the next
        // row is in another section, for example the last A row before B (sections 1 and 2);
        // otherwise returns 1.
        if (getCount() > realPosition
                && mData.get(realPosition).group.equals("$") == false) {
            final int section = getSectionForPosition(realPosition);
            final int nextSectionPosition = getSectionForPosition(realPosition + 1);

            if (section != nextSectionPosition) {
                // 下一项属于另一分组，头部被推上去
                return 2;
            } else {

                return 1;
            }
        }

        return 0;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int aplha) {
        int realPosition = position;
        // Negative positions and positions past the data are skipped.
        if (realPosition < 0 || header == null) {
            return;
        }
        if (mData != null && mData.size() - 1 < realPosition) {
            return;
        }
        TextView tv   =  (TextView) header.findViewById(R.id.search_city_pinned_header);
        String   name = this.mData.get(realPosition).group;
        if (mContext.getString(R.string.poi_one_address_search_hot_group_name_without_star).equals(name)) {
            Drawable start = this.mContext.getResources().getDrawable(R.drawable.base_one_address_hot_city_star);

            tv.setCompoundDrawablesWithIntrinsicBounds(start, null, null, null);
        } else {
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        tv.setText(name);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        if (mData != null && mContext != null) {
            for (int i = 0, size = mData.size(); i < size; i++) {

                // Only 'A' to 'Z' are looked up; any other index returns 0. The result is the
                // first row whose group starts with that letter, skipping the hot group, or -1
                // when no group starts with it.
                if (sectionIndex > 'Z' || sectionIndex < 'A') {
                    return 0;
                }

                String group = mData.get(i).group;
                if (!TextUtils.isEmpty(group) && !group.equals(mContext.getString(R.string.poi_one_address_search_hot_group_name_without_star))) {

                    char firstChar = group.toCharArray()[0];
                    if (firstChar == (char) sectionIndex) {
                        return i;
                    }
                }
            }
            return -1;
        }else{
            return 0;
        }
    }

    @Override
    public int getSectionForPosition(int position) {
        if (mData != null && mData.size() > position) {

            if (!TextUtils.isEmpty(mData.get(position).group)) {

                // For example, group "C" gives 3, the star group gives 0, "#" gives 27, and an
                // empty group or a position out of range gives 0.
                char c = mData.get(position).group.toCharArray()[0];
                if (c >= 'A' && c <= 'Z') {
                    return (c - 'A') + 1;
                } else {
                    if (mContext.getResources().getString(R.string.poi_one_address_star).equals(mData.get(position).group)) {
                        return 0;
                    }
                    return LAST_GROUP_SECTION;
                }
            }
        }

        return 0;
    }
}
