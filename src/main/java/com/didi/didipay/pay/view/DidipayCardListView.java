/*
 * Card list used in the pay flow. The title gets a back icon and fixed text, and the content
 * height follows the stored height mode. getCardData turns a DidipayGetPayInfo into rows in this
 * order: displayable cards, then cards that need sign-up, then one bind-card entry, then
 * unavailable cards with balance items moved to the front.
 */
package com.didi.didipay.pay.view;

import android.content.Context;

import com.didi.didipay.R;
import com.didi.didipay.pay.model.DidipayCardInfo;
import com.didi.didipay.pay.model.DidipayCardItem;
import com.didi.didipay.pay.model.DidipayGetPayInfo;
import com.didi.didipay.pay.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class DidipayCardListView extends DidipayCardBaseView implements IResetHeight {

    /**
     * Constructor
     *
     * @param context
     */
    public DidipayCardListView(Context context) {
        super(context);
    }


    /**
     * Init method for title
     */
    @Override
    protected void initTitle() {
        mTitleView.setLeftIcon(R.drawable.didipay_title_back);
        mTitleView.setTitle(getResources().getString(R.string.didipay_card_list_title));
        // Runs from the base constructor after mContentView is assigned, so the height is fitted
        // as soon as the view is built.
        resetHeight();
    }

    @Override
    public void resetHeight() {
        ViewUtil.autoFitContainerHeight(mContentView);
    }

    /**
     * convert data object to the real data list which could show in the view.
     *
     * @param object data object.
     * @return list of the card items.
     */
    @Override
    protected List<DidipayCardItem> getCardData(Object object) {
        // Because of the cast, update must be given a DidipayGetPayInfo; any other type throws
        // ClassCastException.
        DidipayGetPayInfo info = (DidipayGetPayInfo) object;
        List<DidipayCardItem> originalList = new ArrayList<DidipayCardItem>();

        List<DidipayCardItem> normalList = new ArrayList<DidipayCardItem>();
        List<DidipayCardItem> upgradeList = new ArrayList<DidipayCardItem>();
        List<DidipayCardItem> unAvailableList = new ArrayList<DidipayCardItem>();
        if (info.bank_card_list != null && info.bank_card_list.size() > 0) {
            // 对list重新排序
            for (DidipayCardInfo cardInfo : info.bank_card_list) {
                // 检查卡片是否显示
                if (!cardInfo.isInVisible()) {
                    // Fields are copied into a new item, so rows do not hold the DidipayCardInfo
                    // objects themselves.
                    DidipayCardItem item = new DidipayCardItem();
                    item.icon = cardInfo.icon;
                    item.dispay_name = cardInfo.dispay_name;
                    item.desplay_type = cardInfo.display_type;
                    item.selected = cardInfo.selected;
                    item.info = cardInfo.info;
                    item.desc = cardInfo.desc;
                    item.special = cardInfo.special_hint;
                    item.need_sign = cardInfo.need_sign;
                    item.card_id = cardInfo.card_id;
                    item.detail_type = cardInfo.detail_type;
                    if (cardInfo.isDisplay()) {
                        // 如果需要升级，则将其暂存到upgradeList中
                        if (cardInfo.needSign()) {
                            upgradeList.add(item);
                        } else {
                            normalList.add(item);
                        }
                    } else {
                        // 将不可用卡加入到unAvailableList中
                        // 卡余额添加到列表最前方
                        if (item.isMoney()) {
                            // Inserting at index 0 keeps balance items first, but several of them
                            // end up reversed; for example, balances A then B give B, A.
                            unAvailableList.add(0, item);
                        } else {
                            unAvailableList.add(item);
                        }
                    }
                }
            }
        }
        originalList.addAll(normalList);
        originalList.addAll(upgradeList);
        // 加入绑卡卡片
        DidipayCardItem item = new DidipayCardItem();
        if (info.extra_info != null && info.extra_info.bindCardInfo != null) {
            item.icon = info.extra_info.bindCardInfo.icon;
            item.dispay_name = info.extra_info.bindCardInfo.title;
            item.desc = info.extra_info.bindCardInfo.desc;
            item.info = info.extra_info.bindCardInfo.card_disc_desc;
            item.bindCard = true;
        }
        originalList.add(item);

        originalList.addAll(unAvailableList);
        return originalList;
    }
}
