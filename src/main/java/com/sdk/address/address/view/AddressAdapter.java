/*
 * Turns a list of RpcPoi suggestions into recycled list rows, each showing a name, an optional
 * coloured tag, a business district, a partly highlighted address, a distance, sub-POIs and an
 * optional drop-off entrance. The data, the recommendation flag and the tracking parameter all
 * come from updateAddress. Every tap on a row or sub-POI goes out through one
 * OnItemSelectedListener, carrying those stored values. The name's maximum width is set twice:
 * first from screen-based constants while binding, then again after layout from the row's real
 * widths. As a scroll listener, the adapter also hides the soft keyboard while the list moves.
 */
package com.sdk.address.address.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.map.poiconfirm.util.PoiConfirmCommonUtil;
import com.sdk.address.R;
import com.sdk.address.address.widget.SubPoiView;
import com.sdk.address.address.widget.SweepView;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.address.util.WayPointUtil;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfoTag;
import com.sdk.poibase.model.RpcPoiExtendInfo;
import com.sdk.poibase.model.poi.AddressAttribute;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
    /**
     * Horizontal space in dp that a row reserves next to the name; the constructor subtracts it
     * from the screen width to get the name's default maximum width.
     */
    private static final int SINGLE_LINE_ALL_SPACE_WIDTH = 78;

    private final Context mContext;

    public interface OnItemSelectedListener {
        void onItemSelected(boolean isReco, RpcPoi selectedPoi, RpcRecSug.TrackParameterForChild trackParameter, int listPosition, int subPoiPosition);
    }

    private ArrayList<RpcPoi> mAddresses;
    private OnItemSelectedListener mLisenter;
    private RpcRecSug.TrackParameterForChild mTrackParameterForChild;
    /**
     * Pixel gap counted after the tag when the name's width is worked out after layout; the
     * constructor sets it to 10dp.
     */
    private int suggestTagViewMarginDistance = 0;

    private boolean bRec;
    private boolean isDispalyExtraTagView = true;
    private int addressNameMaxTextWidth = 0;
    private int displayNameInitialWithdropOffMaxWidth = 0; // 显示下车点入口时名称的最大宽度

    /**
     * Converts all widths to pixels once, so every row shares them. For example, a 1080px-wide
     * screen at density 3 gives 1080 - 234 = 846px for the name, and 846 - 360 = 486px when the
     * drop-off entrance is shown. isShow decides whether the drop-off entrance may appear at all.
     */
    public AddressAdapter(Context context, boolean isShow) {
        this.isDispalyExtraTagView = isShow;
        mContext = context;
        suggestTagViewMarginDistance = WayPointUtil.dip2px(context, 10);
        addressNameMaxTextWidth = PoiConfirmCommonUtil.getScreenWidth(context) - WayPointUtil.dip2px(context, SINGLE_LINE_ALL_SPACE_WIDTH);
        displayNameInitialWithdropOffMaxWidth = addressNameMaxTextWidth - WayPointUtil.dip2px(context, 120);
    }

    /**
     * Only replaces the stored fields; it does not refresh the list by itself. The flag and
     * tracking parameter stored here are read when a click happens, not when the row was bound.
     */
    public void updateAddress(boolean bReco, ArrayList<RpcPoi> list, RpcRecSug.TrackParameterForChild trackParameterForChild) {
        this.bRec = bReco;
        mAddresses = list;
        mTrackParameterForChild = trackParameterForChild;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mLisenter = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        final ViewHolder holderView;
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.poi_one_address_address_item, parent, false);

            holderView = new ViewHolder();
            holderView.markImage = (ImageView) convertView.findViewById(R.id.sug_icon);
            holderView.nameLayout = (ViewGroup) convertView.findViewById(R.id.layout_title);
            holderView.displayNameText = (TextView) convertView.findViewById(R.id.sug_name);
            holderView.sugDistrictText = (TextView) convertView.findViewById(R.id.sug_district);
            holderView.addressText = (TextView) convertView.findViewById(R.id.sug_addr);
            holderView.suggestTagView = (TextView) convertView.findViewById(R.id.cf_tag);
            holderView.distanceText = (TextView) convertView.findViewById(R.id.sug_distance);
            holderView.subView = (SubPoiView) convertView.findViewById(R.id.view_subpoi);
            holderView.sweepView = (SweepView) convertView.findViewById(R.id.sweep_view);
            holderView.dropOffEntranceLayout = (ViewGroup) convertView.findViewById(R.id.drop_poi_entrance_layout);
            holderView.dropOffEntranceTextView = (TextView) convertView.findViewById(R.id.drop_poi_entrance_text_view);

            convertView.setTag(holderView);
        } else {
            holderView = (ViewHolder) convertView.getTag();
        }

        final RpcPoi address = getItem(position);
        holderView.displayNameText.setText(address.base_info.displayname);
        // Only the first tag in poi_tag is shown. Its text colour changes only when contentColor
        // is given; otherwise the recycled colour stays.
        if (null != address.base_info.poi_tag && address.base_info.poi_tag.size() > 0) {
            RpcPoiBaseInfoTag poiBaseInfoTag = address.base_info.poi_tag.get(0);
            holderView.suggestTagView.setText(address.base_info.poi_tag.get(0).name);
            if (!TextUtils.isEmpty(poiBaseInfoTag.contentColor)) {
                holderView.suggestTagView.setTextColor(Color.parseColor(poiBaseInfoTag.contentColor));
            }

            // Assumes the tag's background is a GradientDrawable; an empty backgroundColor resets
            // it to the default tag colour.
            if (!TextUtils.isEmpty(poiBaseInfoTag.backgroundColor)) {
                ((GradientDrawable) holderView.suggestTagView.getBackground()).setColor(Color.parseColor(poiBaseInfoTag.backgroundColor));
            } else {
                ((GradientDrawable) holderView.suggestTagView.getBackground()).setColor(context.getResources().getColor(R.color.poi_confirm_tag_default_color));

            }
            holderView.suggestTagView.setVisibility(View.VISIBLE);
        } else {
            holderView.suggestTagView.setVisibility(View.GONE);
        }
        
        if (address.extend_info != null) {
            Glide.with(context.getApplicationContext())
                    .load(address.extend_info.pre_logo_url)
                    .placeholder(R.drawable.poi_one_address_thumbtack)
                    .error(R.drawable.poi_one_address_thumbtack)
                    .into(holderView.markImage);
        }
        RpcPoiExtendInfo extend_info = address.extend_info;
        holderView.sweepView.setExpandable(false);
        // The row cannot be swiped open, so its drag click acts as a plain row tap. -1 as the sub
        // index marks that the row itself was chosen, not a sub-POI.
        holderView.sweepView.setDragClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLisenter != null) {
                    mLisenter.onItemSelected(bRec, address, mTrackParameterForChild, position, -1);
                }
            }
        });

        // The 6dp right padding is added only when a district is shown, so an empty district
        // leaves no gap before the address.
        if (address.extend_info == null || TextUtils.isEmpty(address.extend_info.business_district)) {
            holderView.sugDistrictText.setText("");
            holderView.sugDistrictText.setPadding(0, 0, 0, 0);
        } else {
            holderView.sugDistrictText.setText(address.extend_info.business_district);
            holderView.sugDistrictText.setPadding(0, 0, WayPointUtil.dip2px(mContext, 6), 0);
        }

        List<AddressAttribute> attributes = null;
        if (address.extend_info != null) {
            attributes = address.extend_info.address_attribute;
        }
        final String addressAll = address.base_info.address;
        // Each attribute colours the range [location, location + length) of the address. A bad
        // colour string or an out-of-range span throws, and then the whole address is shown plain;
        // any spans already set are dropped.
        if (attributes != null && !attributes.isEmpty()) {
            SpannableString ss = new SpannableString(addressAll);
            try {
                for (AddressAttribute aa : attributes) {
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor(aa.color)), aa.location, aa.location + aa.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holderView.addressText.setText(ss);
            } catch (Exception e) {
                holderView.addressText.setText(addressAll);
            }
        } else {
            holderView.addressText.setText(addressAll);
        }

        // The distance needs both a distance string and some text beside it, either a district or
        // an address. Otherwise it is hidden.
        if (address.extend_info == null
                || TextUtils.isEmpty(address.extend_info.distance)
                || (TextUtils.isEmpty(address.extend_info.business_district) && TextUtils.isEmpty(addressAll))) {
            holderView.distanceText.setVisibility(View.GONE);
        } else {
            holderView.distanceText.setVisibility(View.VISIBLE);
            holderView.distanceText.setText(address.extend_info.distance);
        }

        holderView.subView.fillData(address.sub_poi_list);
        // Before reporting a sub-POI, its displayname is overwritten with fullname when fullname
        // is non-empty; this changes the item object itself. position is the row, and index is the
        // sub-POI's place within it.
        holderView.subView.setOnItemClickLister(new SubPoiView.OnItemClickListener() {

            @Override
            public void onItemClick(RpcPoi item, int index) {
                if (mLisenter != null) {
                    if (item != null && !TextUtils.isEmpty(item.base_info.fullname)) {
                        item.base_info.displayname = item.base_info.fullname;
                    }
                    mLisenter.onItemSelected(AddressAdapter.this.bRec, item, mTrackParameterForChild, position, index);

                }
            }
        });

        // The entrance shows only when the adapter allows it, enableEnterConfirmDropOffPage is
        // exactly 1 and there is a description. In that case the name loses a further 120dp of
        // width for it.
        if (isDispalyExtraTagView && address.extend_info != null
                && address.extend_info.enableEnterConfirmDropOffPage == 1
                && !TextUtils.isEmpty(address.extend_info.drop_Off_right_side_desc)) {
            holderView.dropOffEntranceLayout.setVisibility(View.VISIBLE);
            holderView.dropOffEntranceTextView.setText(address.extend_info.drop_Off_right_side_desc);
            holderView.displayNameText.setMaxWidth(displayNameInitialWithdropOffMaxWidth);
        } else {
            holderView.displayNameText.setMaxWidth(addressNameMaxTextWidth);
            holderView.dropOffEntranceLayout.setVisibility(View.GONE);
        }
        // These widths are only first guesses; the real limit is set after the row is laid out.
        changeNameSize(holderView);
        return convertView;
    }

    // 文本可能超出layout，需要waiting一下
    private void changeNameSize(final ViewHolder holderView) {
        holderView.nameLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                holderView.nameLayout.removeOnLayoutChangeListener(this);
                holderView.displayNameText.setMaxWidth(holderView.getDisplayNameMaxSize());
            }
        });
    }

    @Override
    public int getCount() {
        // The row count follows the list last given to updateAddress.
        return CollectionUtil.size(mAddresses);
    }

    @Override
    public RpcPoi getItem(int position) {
        if (!CollectionUtil.isEmpty(mAddresses)) {
            // An index outside the list throws here; get is not range-checked.
            return mAddresses.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with an item when the list changes.
        return position;
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById; it is stored as the row's
     * tag.
     */
    private class ViewHolder {
        public ImageView markImage;
        public TextView displayNameText;
        public TextView sugDistrictText;
        public TextView addressText;
        public TextView suggestTagView;
        public TextView distanceText;
        public SubPoiView subView;
        public SweepView sweepView;
        public ViewGroup nameLayout;
        public ViewGroup dropOffEntranceLayout;
        public TextView dropOffEntranceTextView;

        /**
         * Worked example: a 900px name layout, a 200px entrance and a 100px tag with a 30px gap
         * leave 900 - 200 - 130 = 570px. The tag's width is counted even when it is GONE.
         */
        public int getDisplayNameMaxSize() {
            int dropOffEntranceTvWidth = dropOffEntranceTextView.getMeasuredWidth();
            int dropsuggestTagViewWidth = suggestTagView.getWidth() + suggestTagViewMarginDistance;
            int maxWidth = nameLayout.getWidth() - dropOffEntranceTvWidth - dropsuggestTagViewWidth;
            return maxWidth;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Every state except idle, whether touch scrolling or a fling, closes the keyboard for the
        // list's window.
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Left empty; only the scroll-state change is used.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
