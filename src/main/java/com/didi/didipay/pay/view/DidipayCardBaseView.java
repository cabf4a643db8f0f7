/*
 * Base view for picking a payment card. It inflates a title bar and a ListView, and a subclass
 * supplies the title through initTitle and turns the raw object given to update into
 * DidipayCardItem rows through getCardData. The inner adapter draws each row from mData by the
 * item's state: a bind-new-card entry, a displayable card (needing sign-up or not, selected or
 * not), or an unavailable card. Row clicks go to the CardListViewCallback set by addListener, for
 * binding, upgrading or selection, and the title's back icon calls onClose.
 */
package com.didi.didipay.pay.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.didipay.R;
import com.didi.didipay.pay.listenter.CardListViewCallback;
import com.didi.didipay.pay.model.DidipayCardItem;
import com.didi.didipay.pay.util.DidipayGlideUtil;
import com.didi.didipay.pay.util.OmegaUtils;
import com.didi.didipay.pay.view.widget.DidipayCardItemView;
import com.didi.didipay.pay.view.widget.DidipayTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class DidipayCardBaseView extends LinearLayout implements ICardListView, View.OnClickListener {
    private ListView mListView;
    private CardListAdapter mAdapter;

    protected DidipayTitleView mTitleView;
    protected LinearLayout mContentView;

    /**
     * Rows shown by the adapter; update replaces the list as a whole, and both click handling and
     * getView read it by position.
     */
    private List<DidipayCardItem> mData = new ArrayList<>();
    /**
     * Receives click outcomes; while it is null, row clicks and the back icon do nothing.
     */
    private CardListViewCallback mListener;

    /**
     * Constructor for inflate view from XML.
     *
     * @param context
     * @param attrs
     */
    public DidipayCardBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init runs inside super-construction of the subclass, so initTitle executes before any
        // subclass field initializers; overriders must use only the views set up here.
        init();
    }

    /**
     * Constructor
     *
     * @param context
     */
    public DidipayCardBaseView(Context context) {
        this(context, null);
    }

    /**
     * Init method
     */
    private void init() {
        // Inflates into this view itself, so the findViewById calls below search the new children.
        LayoutInflater.from(getContext()).inflate(R.layout.didipay_cardlist, this);
        mContentView = (LinearLayout) findViewById(R.id.didipay_cardlist_content);
        mTitleView = (DidipayTitleView) findViewById(R.id.didipay_cardlist_title);
        mTitleView.setLeftClickListener(this);
        mListView = (ListView) findViewById(R.id.didipay_cardlist_list);
        mAdapter = new CardListAdapter();
        mListView.setAdapter(mAdapter);
        // Called after mTitleView and mContentView are assigned, because subclass title setup may
        // use both.
        initTitle();
        initListView();
    }

    /**
     * init method of the list.
     */
    private void initListView() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position
                    , long id) {
                // The position indexes mData directly, since no header views are added to the list
                // here.
                DidipayCardItem cardItem = mData.get(position);
                if (cardItem == null || mListener == null) {
                    return;
                }
                // Order matters: the bind entry is checked first and is logged before binding
                // opens; a displayable card that needs sign-up goes to upgradeCard with its
                // card_id, any other displayable card is selected, and a card that is neither does
                // nothing.
                if (cardItem.needBind()) {
                    HashMap<String, Object> exAttrs = OmegaUtils.getMapWithPrePayId();
                    OmegaUtils.trackEvent("fin_pay_addcard_ck", exAttrs);
                    mListener.gotoBinding();
                } else if (cardItem.isDisplay()) {
                    if (cardItem.needSign()) {
                        mListener.upgradeCard(cardItem.card_id);
                    } else {
                        mListener.onCardSelected(mData.get(position));
                    }
                }
            }
        });
    }

    /**
     * init method for title.
     */
    protected abstract void initTitle();

    /**
     * Update list view by data
     *
     * @param data data object
     */
    @Override
    public void update(Object data) {
        // 清空之前的列表
        if (data == null) {
            return;
        }
        mData.clear();
        // getCardData receives the non-null raw object, and the list it returns becomes the row
        // source.
        mData = getCardData(data);
        // An empty result is notified too, so the old rows go with it.
        mAdapter.notifyDataSetChanged();
    }


    /**
     * 添加监听
     *
     * @param listener
     */
    @Override
    public void addListener(CardListViewCallback listener) {
        this.mListener = listener;
    }

    @Override
    public boolean isCardAvailable() {
        // Returns true as soon as one card is displayable or selected; a null or empty list, or
        // one holding only unselected non-displayable cards, gives false.
        if (mData == null || mData.size() == 0) {
            return false;
        }
        for (DidipayCardItem cardItemInfo : mData) {
            if (cardItemInfo.isDisplay()) {
                return true;
            } else if (cardItemInfo.isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Implements OnClickListener.
     *
     * @param view the view triggers the event.
     */
    @Override
    public void onClick(View view) {
        if (mListener == null) {
            return;
        }
        // Only the title's left icon is handled; other views that share this listener are ignored.
        if (view.getId() == R.id.didipay_title_left_icon) {
            mListener.onClose();
        }
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * convert data object to the real data list which could show in the view.
     *
     * @param object: data object.
     * @return: list of the card items.
     */
    protected abstract List<DidipayCardItem> getCardData(Object object);

    /**
     * Reads mData straight from the enclosing view, so the count and the rows follow whichever
     * list update last installed.
     */
    private class CardListAdapter extends BaseAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated with a null parent, so the layout_ attributes on the row's root in XML
                // are ignored.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.didipay_cardlist_item, null);
            }
            CardItemViewHolder viewHolder;
            // The holder is built once per inflated row and cached in the tag, so findViewById
            // runs only for new rows.
            if (convertView.getTag() == null) {
                viewHolder = new CardItemViewHolder();
                viewHolder.leftIV = (ImageView) convertView.findViewById(R.id.didipay_cardlist_item_icon_left);
                viewHolder.descTV = (TextView) convertView.findViewById(R.id.didipay_cardlist_item_desc);
                viewHolder.rightIV = (ImageView) convertView.findViewById(R.id.didipay_cardlist_item_icon_right);
                viewHolder.cardItemView = (DidipayCardItemView) convertView.findViewById(R.id.didipay_card_item_view);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CardItemViewHolder) convertView.getTag();
            }
            String title;
            DidipayCardItem info = mData.get(position);
            RelativeLayout.LayoutParams rightIVParams = (RelativeLayout.LayoutParams) viewHolder.rightIV.getLayoutParams();
            // Three render paths: the bind entry (12dp arrow, with a default icon and title when
            // missing), a displayable card (12dp arrow when sign-up is needed, otherwise an 18dp
            // radio button showing selection), or an unavailable card (grey text, half-alpha icon,
            // no right icon).
            if (info.needBind()) {
                viewHolder.leftIV.setVisibility(VISIBLE);
                if (!TextUtils.isEmpty(info.icon)) {
                    DidipayGlideUtil.loadImage(viewHolder.leftIV, info.icon);
                } else {
                    viewHolder.leftIV.setBackgroundResource(R.drawable.didipay_ic_newcard);
                }
                title = info.dispay_name;
                if (TextUtils.isEmpty(title)) {
                    title = getResources().getString(R.string.didipay_card_use_newcard);
                }
                viewHolder.rightIV.setBackgroundResource(R.drawable.didipay_ic_flag_right_normal);
                rightIVParams.width = (int) getResources().getDimension(R.dimen.ddpay_12dp);
                rightIVParams.height = (int) getResources().getDimension(R.dimen.ddpay_12dp);
            } else {
                // A card without an icon hides the left image as GONE, so it takes no space.
                if (TextUtils.isEmpty(info.icon)) {
                    viewHolder.leftIV.setVisibility(GONE);
                } else {
                    viewHolder.leftIV.setVisibility(VISIBLE);
                    DidipayGlideUtil.loadImage(viewHolder.leftIV, info.icon);
                }
                title = info.dispay_name;

                if (info.isDisplay()) {
                    viewHolder.cardItemView.setTextColor(R.color.color_333333);
                    // Alpha 255 restores full opacity after a recycled unavailable row set 128.
                    viewHolder.leftIV.setAlpha(255);

                    // Made visible again because an unavailable row recycled into this one left it
                    // GONE.
                    viewHolder.rightIV.setVisibility(View.VISIBLE);
                    if (info.needSign()) {
                        viewHolder.rightIV.setBackgroundResource(R.drawable.didipay_ic_flag_right_normal);
                        rightIVParams.width = (int) getResources().getDimension(R.dimen.ddpay_12dp);
                        rightIVParams.height = (int) getResources().getDimension(R.dimen.ddpay_12dp);
                    } else {
                        rightIVParams.width = (int) getResources().getDimension(R.dimen.ddpay_18dp);
                        rightIVParams.height = (int) getResources().getDimension(R.dimen.ddpay_18dp);

                        if (info.isSelected()) {
                            viewHolder.rightIV.setBackgroundResource(R.drawable.didipay_radiobtn_selected);
                        } else {
                            viewHolder.rightIV.setBackgroundResource(R.drawable.didipay_radiobtn_normal);
                        }
                    }
                } else if (info.unAvailable()) {
                    viewHolder.cardItemView.setTextColor(R.color.color_999999);
                    viewHolder.leftIV.setAlpha(128);
                    viewHolder.rightIV.setVisibility(View.GONE);
                }
            }

            viewHolder.cardItemView.setContent(title, info.info);

            // Special text takes priority over desc and is tinted with color_FF5B60.
            if (!TextUtils.isEmpty(info.special)) {
                setTextView(viewHolder.descTV, info.special);
                viewHolder.descTV.setTextColor(getResources().getColor(R.color.color_FF5B60));
            } else {
                setTextView(viewHolder.descTV, info.desc);
            }

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.cardItemView.getLayoutParams();
            // With a description line, the card text sits at the bottom; without one, it is
            // centred vertically. The opposite rule is removed first because reused params keep
            // earlier rules.
            if (viewHolder.descTV.getVisibility() == View.VISIBLE) {
                params.removeRule(RelativeLayout.CENTER_VERTICAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            } else {
                params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
            }

            return convertView;
        }

        private void setTextView(TextView tv, String str) {
            if (checkNull(str)) {
                tv.setVisibility(VISIBLE);
                tv.setText(str);
            } else {
                tv.setVisibility(GONE);
            }
        }

        private boolean checkNull(String str) {
            // Empty text and the literal "null" in any case count as absent; for example "NULL"
            // hides the view, while " " shows it.
            return !TextUtils.isEmpty(str) && !str.toLowerCase().equals("null");
        }

        @Override
        public int getCount() {
            // A null list yields zero rows.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }


        /**
         * Holds the four row views, found once per inflated row.
         */
        public class CardItemViewHolder {
            //左侧卡片logo
            ImageView leftIV;
            //卡片描述信息
            DidipayCardItemView cardItemView;
            //卡片折扣信息
            TextView descTV;
            //卡片是否被选中的标识
            ImageView rightIV;
        }
    }
}
