/*
 * A scrollable price breakdown. buildRows turns a flat list of ListItemInfo entries into ListRow
 * objects, and a private adapter renders each row with a layout chosen by the row's type. Main
 * entries of type 1, 2 and 3 become plain, coupon and balance rows. Their sub-entries are included
 * only while sub-items are shown; otherwise a single tail row closes the list. Tapping the tail
 * row rebuilds the list with sub-items and a new adapter, and tapping a coupon or balance row
 * reports an action to the ItemActionListener. A scroll listener shows or hides the up and down
 * indicator views depending on whether the content overflows the list.
 */
package com.didi.sdk.payment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.sdk.fastframe.util.CollectionUtils;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.entity.ListItemInfo;

import java.util.ArrayList;

@Deprecated
public class PaymentListView extends RelativeLayout {

    private ListView listView;

    /**
     * The last non-null list passed to setItems, kept so that a tail-row tap can rebuild the rows
     * with sub-items from the same data.
     */
    private ArrayList<ListItemInfo> items;

    /**
     * Created on the first setItems call and replaced when the tail row is tapped; it is null
     * until then, which the click handler checks.
     */
    private PaymentListAdapter adapter;

    private ItemActionListener listener;

    /**
     * Set on the first setItems call and reused by later calls; only a tail-row tap switches it to
     * true.
     */
    private boolean showSubItems = false;

    public PaymentListView(Context context) {
        super(context);
        initView(context);
    }

    public PaymentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PaymentListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setItems(ArrayList<ListItemInfo> itemInfos, boolean isShowSubItems) {
        // A null list is ignored, and the current rows stay on screen.
        if (itemInfos == null) {
            return;
        }

        this.items = itemInfos;
        // isShowSubItems takes effect only while no adapter exists. After that, the rows are
        // rebuilt with the stored flag and the same adapter is told to refresh.
        if (adapter == null) {
            showSubItems = isShowSubItems;
            adapter = new PaymentListAdapter(buildRows(items, showSubItems), getContext());
            listView.setAdapter(adapter);
        } else {
            adapter.setRows(buildRows(itemInfos, showSubItems));
            adapter.notifyDataSetChanged();
        }
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.one_payment_list_body, this, true);
        listView = (ListView) view.findViewById(R.id.main_list);
        final View up = view.findViewById(R.id.up);
        final View down = view.findViewById(R.id.down);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // All rows fit when the visible count equals the total count. The bottom edge of
                // the last child then tells whether that child is still cut off by the list's
                // height.
                if (visibleItemCount == totalItemCount) {
                    View lastView = listView.getChildAt(visibleItemCount - 1);
                    // Before layout the child can be missing; in that case the indicators are left
                    // unchanged.
                    if (lastView == null) {
                        return;
                    }

                    if (lastView.getBottom() > listView.getHeight()) {
                        up.setVisibility(VISIBLE);
                        down.setVisibility(VISIBLE);
                    } else {
                        // When everything fits, only up is hidden; down keeps whatever visibility
                        // it had.
                        up.setVisibility(GONE);
                    }

                } else {
                    // Some rows are off screen, so both indicators are shown.
                    up.setVisibility(VISIBLE);
                    down.setVisibility(VISIBLE);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter == null || items == null) {
                    return;
                }

                // These numbers are row types: 5 is TYPE_TAIL, 1 is TYPE_COUPON and 2 is
                // TYPE_BALANCE, so they must change together with those constants.
                if (adapter.getItemViewType(position) == 5) {
                    showSubItems = true;
                    // A new adapter is set instead of updating the old one. showSubItems stays
                    // true, so later setItems calls also build sub-rows, and the tail row
                    // disappears because buildRows adds it only without sub-items.
                    adapter = new PaymentListAdapter(buildRows(items, showSubItems), getContext());
                    listView.setAdapter(adapter);
                } else if (adapter.getItemViewType(position) == 1) {
                    // Coupon taps report ACTION_COUPON (2) and balance taps report ACTION_BALANCE
                    // (3). The adapter reports disabled rows as not enabled, so ListView does not
                    // deliver clicks for them.
                    if (listener != null) {
                        listener.onAction(ACTION_COUPON);
                    }
                } else if (adapter.getItemViewType(position) == 2) {
                    if (listener != null) {
                        listener.onAction(ACTION_BALANCE);
                    }
                }
            }
        });
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the display rows in order: each main entry, followed by its sub-entries when
     * needSubItems is true, and a tail row at the end when it is false. For example, two main
     * entries with three sub-entries in total give five rows with sub-items, or three rows (two
     * main rows and the tail) without them.
     */
    private ArrayList<ListRow> buildRows(ArrayList<ListItemInfo> itemInfos, boolean needSubItems) {
        ArrayList<ListRow> rows = new ArrayList<>();
        ListRow listRow = null;
        for (int index = 0; index < itemInfos.size(); index++) {
            ListItemInfo itemInfo = itemInfos.get(index);

            // ListItemInfo types 1, 2 and 3 map to TYPE_MAIN_DEFAULT, TYPE_COUPON and
            // TYPE_BALANCE. Only coupon and balance rows copy the checked and enabled flags; the
            // plain row stays enabled and unchecked.
            if (itemInfo.type == 1) {
                listRow = new ListRow(TYPE_MAIN_DEFAULT, itemInfo.name, itemInfo.price);
            } else if (itemInfo.type == 2) {
                listRow = new ListRow(TYPE_COUPON, itemInfo.name, itemInfo.price)
                        .setChecked(itemInfo.isChecked).setEnabled(itemInfo.isEnable);
            } else if (itemInfo.type == 3) {
                listRow = new ListRow(TYPE_BALANCE, itemInfo.name, itemInfo.price)
                        .setChecked(itemInfo.isChecked).setEnabled(itemInfo.isEnable);
            }

            rows.add(listRow);

            if (needSubItems == false) {
                continue;
            }

            if (itemInfo.mSubList != null) {
                for (int subIndex = 0; subIndex < itemInfo.mSubList.size(); subIndex++) {
                    ListItemInfo.SubListItemInfo subItemInfo = itemInfo.mSubList.get(subIndex);

                    // hasPrompt selects the sub-row type whose info icon getView shows.
                    if (subItemInfo.hasPrompt) {
                        listRow = new ListRow(TYPE_SUB_HAS_PROMPT, subItemInfo.name,
                                subItemInfo.price);
                    } else {
                        listRow = new ListRow(TYPE_SUB_DEFAULT, subItemInfo.name, subItemInfo.price);
                    }
                    rows.add(listRow);
                }
            }
        }

        // The tail row is the expand control handled in the click listener, so it exists only
        // while sub-items are hidden.
        if (!needSubItems) {
            listRow = new ListRow(TYPE_TAIL, "", "");
            rows.add(listRow);
        }
        return rows;
    }

    public interface ItemActionListener {
        void onAction(int type);
    }

    /**
     * These values are used directly as adapter view types, so they must stay contiguous from 0 to
     * 5 to match getViewTypeCount.
     */
    private static final int TYPE_MAIN_DEFAULT = 0;
    private static final int TYPE_COUPON = TYPE_MAIN_DEFAULT + 1;
    private static final int TYPE_BALANCE = TYPE_COUPON + 1;
    private static final int TYPE_SUB_DEFAULT = TYPE_BALANCE + 1;
    private static final int TYPE_SUB_HAS_PROMPT = TYPE_SUB_DEFAULT + 1;
    private static final int TYPE_TAIL = TYPE_SUB_HAS_PROMPT + 1;

    /**
     * Values passed to ItemActionListener.onAction; they equal the ListItemInfo type codes of the
     * coupon and balance entries.
     */
    private static final int ACTION_COUPON = 2;
    private static final int ACTION_BALANCE = 3;

    private static class ListRow {
        public final String name;
        public final String price;
        public final int type;

        /**
         * Rows start enabled; only coupon and balance rows override this from their data.
         */
        public boolean enabled = true;
        public boolean checked;
        public boolean spaced;

        private ListRow(int type, String name, String price) {
            this.name = name;
            this.type = type;
            this.price = price;
        }

        public ListRow setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public ListRow setChecked(boolean checked) {
            this.checked = checked;
            return this;
        }
    }

    /**
     * Renders ListRow objects. Each type has its own layout and a holder stored in the view's tag,
     * and ListView hands getView a recycled view only of the same type as the row it is reused
     * for.
     */
    private static class PaymentListAdapter extends BaseAdapter {

        private ArrayList<ListRow> rows;

        private Context context;

        public PaymentListAdapter(ArrayList<ListRow> rows, Context context) {
            this.rows = rows;
            this.context = context;
        }

        /**
         * Only swaps the list; the caller must call notifyDataSetChanged afterwards, as setItems
         * does.
         */
        public void setRows(ArrayList<ListRow> rows) {
            this.rows = rows;
        }

        @Override
        public int getViewTypeCount() {
            // Must cover every row type constant from 0 to 5. ListView recycles views per type, so
            // a smaller count would give getView a view with the wrong holder.
            return 6;
        }

        @Override
        public int getCount() {
            return CollectionUtils.size(rows);
        }

        @Override
        public Object getItem(int position) {
            return getRow(position);
        }

        public ListRow getRow(int position) {
            if (rows != null) {
                return rows.get(position);
            }

            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            ListRow listRow = getRow(position);
            if (listRow != null) {
                return listRow.type;
            }

            // Without rows, every position falls back to a sub-row type.
            return TYPE_SUB_DEFAULT;
        }

        @Override
        public boolean isEnabled(int position) {
            // areAllItemsEnabled returns false, so ListView asks this method per row; disabled
            // coupon and balance rows report false and are not clickable.
            ListRow listRow = getRow(position);
            if (listRow != null) {
                return listRow.enabled;
            }

            return false;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);

            // Layouts are inflated only when no recycled view is supplied. The holder put into the
            // tag here is what the fill step below casts back, so each case must tag the holder
            // type that its fill case expects.
            if (convertView == null) {
                switch (type) {
                    case TYPE_MAIN_DEFAULT:
                        convertView = LayoutInflater.from(context).inflate(
                                R.layout.one_payment_list_item_main_normal, parent, false);
                        TextView nameMain = (TextView) convertView
                                .findViewById(R.id.main_name);
                        TextView priceMain = (TextView) convertView
                                .findViewById(R.id.main_price);
                        // The cast assumes that the root of the plain, coupon and balance layouts
                        // is a RelativeLayout; the holder needs it to set padding.
                        convertView.setTag(new ItemHolder((RelativeLayout) convertView, nameMain,
                                priceMain));
                        break;

                    case TYPE_COUPON:
                        convertView = LayoutInflater.from(context).inflate(
                                R.layout.one_payment_list_item_main_discount, parent, false);
                        TextView nameCoupon = (TextView) convertView
                                .findViewById(R.id.main_name);
                        TextView priceCoupon = (TextView) convertView
                                .findViewById(R.id.main_price);
                        ImageView infoCoupon = (ImageView) convertView
                                .findViewById(R.id.main_go);
                        ItemHolder itemHolder = new ItemHolder((RelativeLayout) convertView,
                                nameCoupon, priceCoupon);
                        // Only coupon rows get the arrow and only balance rows get the checkbox;
                        // for every other type these holder fields stay null.
                        itemHolder.arrow = infoCoupon;
                        convertView.setTag(itemHolder);
                        break;

                    case TYPE_BALANCE:
                        convertView = LayoutInflater.from(context).inflate(
                                R.layout.one_payment_list_item_main_balance, parent, false);
                        TextView nameBalance = (TextView) convertView
                                .findViewById(R.id.main_name);
                        TextView priceBalance = (TextView) convertView
                                .findViewById(R.id.main_price);
                        CheckBox main_check = (CheckBox) convertView
                                .findViewById(R.id.main_check);

                        ItemHolder itemHolder1 = new ItemHolder((RelativeLayout) convertView,
                                nameBalance, priceBalance);
                        itemHolder1.checkBox = main_check;
                        convertView.setTag(itemHolder1);
                        break;

                    case TYPE_SUB_DEFAULT:
                    // Both sub-row types share one layout and differ only in the info icon's
                    // visibility, which is set below.
                    case TYPE_SUB_HAS_PROMPT:
                        convertView = LayoutInflater.from(context).inflate(
                                R.layout.one_payment_list_item_sub, parent, false);
                        TextView nameSub = (TextView) convertView
                                .findViewById(R.id.sub_name);
                        ImageView infoSub = (ImageView) convertView
                                .findViewById(R.id.sub_info);
                        TextView priceSub = (TextView) convertView
                                .findViewById(R.id.sub_price);
                        convertView.setTag(new SubItemHolder(nameSub, infoSub, priceSub));
                        break;

                    case TYPE_TAIL:
                        convertView = LayoutInflater.from(context).inflate(
                                R.layout.one_payment_list_item_tail, parent, false);
                        // The tail row has no holder because nothing in it is filled.
                        break;
                }
            }

            // Fill in data
            switch (type) {
                case TYPE_MAIN_DEFAULT:
                    ItemHolder rowHolder = (ItemHolder) convertView.getTag();
                    rowHolder.nameView.setText(rows.get(position).name);
                    rowHolder.priceView.setText(rows.get(position).price);
                    // spaced selects a large top padding with a small bottom; otherwise the row
                    // gets equal middle padding on both sides.
                    if (rows.get(position).spaced) {
                        rowHolder.applyLargePadding(context);
                    } else {
                        rowHolder.applyMiddlePadding(context);
                    }
                    break;
                case TYPE_COUPON:
                    ItemHolder couponHolder = (ItemHolder) convertView.getTag();
                    couponHolder.nameView.setText(rows.get(position).name);
                    couponHolder.priceView.setText(rows.get(position).price);

                    // Enabled coupon rows show the arrow in the main color, and if no coupon is
                    // checked the price text is replaced by the choose-coupon string. Disabled
                    // rows turn gray, hide the arrow and show the disabled text. Both branches set
                    // the arrow's visibility because a recycled view may carry the other state.
                    if (rows.get(position).enabled) {
                        couponHolder.arrow.setVisibility(View.VISIBLE);
                        couponHolder.applyActiveColor(context);
                        if (!rows.get(position).checked) {
                            couponHolder.priceView.setText(context.getResources()
                                    .getString(R.string.one_payment_choose_coupon));
                        }
                    } else {
                        couponHolder.applyGrayColor(context);
                        couponHolder.arrow.setVisibility(View.GONE);
                        couponHolder.priceView.setText(context.getResources()
                                .getString(R.string.one_payment_disable_coupon));
                    }
                    break;

                case TYPE_BALANCE:
                    ItemHolder balanceHolder = (ItemHolder) convertView.getTag();
                    balanceHolder.nameView.setText(rows.get(position).name);
                    balanceHolder.priceView.setText(rows.get(position).price);
                    // The checkbox state always follows the row, and both branches set its
                    // visibility and the colours, because a recycled view may carry state from
                    // another balance row.
                    balanceHolder.checkBox.setChecked(rows.get(position).checked);
                    if (rows.get(position).enabled) {
                        balanceHolder.checkBox.setVisibility(View.VISIBLE);
                        balanceHolder.applyActiveColor(context);
                        // The final text colour follows the checked state: the main color when
                        // checked, gray when not.
                        if (rows.get(position).checked) {
                            balanceHolder.applyActiveColor(context);
                        } else {
                            balanceHolder.applyGrayColor(context);
                        }
                    } else {
                        balanceHolder.applyGrayColor(context);
                        // The checkbox is hidden here and shown again for enabled rows.
                        balanceHolder.checkBox.setVisibility(View.GONE);
                        // For a disabled balance row the price text is replaced by the
                        // disabled-balance string.
                        balanceHolder.priceView.setText(context.getResources()
                                .getString(R.string.one_payment_disable_balance));
                    }
                    break;
                case TYPE_SUB_DEFAULT:
                case TYPE_SUB_HAS_PROMPT:
                    SubItemHolder subItemHolder = (SubItemHolder) convertView.getTag();
                    subItemHolder.nameView.setText(rows.get(position).name);
                    subItemHolder.priceView.setText(rows.get(position).price);
                    // The info icon's visibility is set in both branches because the two sub types
                    // share recycled views.
                    if (type == TYPE_SUB_DEFAULT) {
                        subItemHolder.infoView.setVisibility(View.GONE);
                    } else {
                        subItemHolder.infoView.setVisibility(View.VISIBLE);
                    }
                    break;
                case TYPE_TAIL:
                    break;
            }

            return convertView;
        }

        /**
         * Holder for the three main row layouts; arrow is set only for coupon rows and checkBox
         * only for balance rows.
         */
        private static class ItemHolder {
            public RelativeLayout container;
            public TextView nameView;
            public TextView priceView;
            public ImageView arrow;
            public CheckBox checkBox;

            public ItemHolder(RelativeLayout container, TextView nameView, TextView priceView) {
                this.nameView = nameView;
                this.priceView = priceView;
                this.container = container;
            }

            public void applyActiveColor(Context context) {
                nameView.setTextColor(context.getResources().getColor(R.color.one_payment_text_main));
                priceView.setTextColor(context.getResources().getColor(R.color.one_payment_text_main));

            }

            public void applyGrayColor(Context context) {
                nameView.setTextColor(context.getResources().getColor(R.color.one_payment_gray));
                priceView.setTextColor(context.getResources().getColor(R.color.one_payment_gray));
            }

            /**
             * Horizontal padding is zero here and in applyMiddlePadding; only the top and bottom
             * values differ.
             */
            public void applyLargePadding(Context context) {
                int top = context.getResources()
                        .getDimensionPixelSize(R.dimen.one_payment_listview_large);
                int bottom = context.getResources()
                        .getDimensionPixelSize(R.dimen.one_payment_listview_small);
                container.setPadding(0, top, 0, bottom);
            }

            public void applyMiddlePadding(Context context) {
                int top = context.getResources()
                        .getDimensionPixelSize(R.dimen.one_payment_listview_middle);
                int bottom = context.getResources()
                        .getDimensionPixelSize(R.dimen.one_payment_listview_middle);
                container.setPadding(0, top, 0, bottom);
            }

        }

        private static class SubItemHolder {
            public TextView nameView;
            public ImageView infoView;
            public TextView priceView;

            public SubItemHolder(TextView nameView, ImageView infoView, TextView priceView) {
                this.nameView = nameView;
                this.infoView = infoView;
                this.priceView = priceView;
            }

        }

    }
}
