/*
 * Turns the pay-method list response into the flat item list of the selection page. convert walks
 * the channels in order. Channel 150 expands into a header item plus one item per card, every
 * other channel becomes one item, and the channel-120 item is remembered. After the walk, if that
 * item is selected, items whose combineTag it does not allow get titleStyle 2. Each item's status,
 * button style and sufficiency are derived from the sign flag, the card status and the entrance
 * the page was opened from.
 */
package com.didi.sdk.global.sign.model.convert;

import com.didi.sdk.global.DidiGlobalPayMethodListData;
import com.didi.sdk.global.DidiGlobalPayMethodListData.Entrance;
import com.didi.sdk.global.DidiGlobalPayMethodListData.PayMethodInfo;
import com.didi.sdk.global.enterprise.util.EnterpriseUtils;
import com.didi.sdk.global.sign.model.local.PayMethodItemInfo;
import com.didi.sdk.global.sign.model.local.PayMethodPageInfo;

import java.util.ArrayList;
import java.util.List;

public class SelectPageInfoConverter {

    /**
     * Returns null, not an empty page, when the response or its list is null or empty, so callers
     * must check for null. The output keeps the server's order, with the card items inserted where
     * channel 150 sits.
     */
    public static PayMethodPageInfo convert(DidiGlobalPayMethodListData.PayMethodListParam paramResponse) {

        if (paramResponse == null || paramResponse.list == null || paramResponse.list.size() <= 0) {
            return null;
        }

        PayMethodPageInfo paymethodPageInfo = new PayMethodPageInfo();
        paymethodPageInfo.payMethodList = new ArrayList<>();
        final List<PayMethodInfo> channelList = paramResponse.list;
        int size = channelList.size();
        PayMethodItemInfo balanceItem = null;
        for (int i = 0; i < size; i++) {
            final PayMethodInfo channelInfo = channelList.get(i);
            switch (channelInfo.channelId) {
                case 150:
                    List<PayMethodItemInfo> cardChannelList = convertCardPayMethodList(channelInfo, paramResponse.from);
                    paymethodPageInfo.payMethodList.addAll(cardChannelList);
                    break;
                // If several 120 entries arrive, only the last one is kept for the combination
                // pass below.
                case 120:
                    balanceItem = convertToPayMethodItemInfo(channelInfo, paramResponse.from);
                    paymethodPageInfo.payMethodList.add(balanceItem);
                    break;

                default:
                    PayMethodItemInfo otherChannelItem = convertToPayMethodItemInfo(channelInfo, paramResponse.from);
                    paymethodPageInfo.payMethodList.add(otherChannelItem);
            }
        }

        // 余额选中时，不能与余额组合使用的其他渠道换标题样式
        if (balanceItem != null && balanceItem.isSelected) {
            // Example: the selected 120 item allows tags [A]. A card item tagged B gets titleStyle
            // 2, and one tagged A is left untouched. Items that share the 120 channel id are
            // skipped, and a null allowed-tag list leaves every item untouched. The pass runs
            // after the whole list is built, so items added before the 120 entry are also covered.
            for (PayMethodItemInfo item : paymethodPageInfo.payMethodList) {
                if (balanceItem.channelId != item.channelId
                        && balanceItem.allowedCombineTags != null
                        && !balanceItem.allowedCombineTags.contains(item.combineTag)) {
                    item.titleStyle = 2;
                }
            }
        }

        return paymethodPageInfo;
    }

    /**
     * status is computed before style because getButtonStyle reads it. Selection, enablement and
     * tags are copied from the server unchanged.
     */
    private static PayMethodItemInfo convertToPayMethodItemInfo(PayMethodInfo channelInfo,
                                                                Entrance from) {
        PayMethodItemInfo itemInfo = new PayMethodItemInfo();
        itemInfo.channelId = channelInfo.channelId;
        itemInfo.iconUrl = channelInfo.iconUrl;
        itemInfo.title = channelInfo.title;
        itemInfo.subTitle = channelInfo.subTitle;
        itemInfo.info = channelInfo.info;
        itemInfo.discount = channelInfo.discount;
        itemInfo.status = getStatus(itemInfo.channelId, channelInfo.isSigned, from);
        itemInfo.style = getButtonStyle(itemInfo.channelId, itemInfo.status, from);
        itemInfo.isSelected = channelInfo.isSelected;
        itemInfo.isEnabled = channelInfo.isEnabled;
        itemInfo.allowedCombineTags.addAll(channelInfo.allowedCombineTags);
        itemInfo.combineTag = channelInfo.combineTag;
        itemInfo.isSufficient = getIsSufficient(channelInfo, from);
        return itemInfo;
    }

    /**
     * 卡渠道转为列表：渠道本身一项，加上每张卡各一项
     */
    private static List<PayMethodItemInfo> convertCardPayMethodList(PayMethodInfo channelInfo,
                                                                    Entrance from) {
        ArrayList<PayMethodItemInfo> cardList = new ArrayList<>();

        if (channelInfo == null) {
            return cardList;
        }
        // The header item for the card channel has a fixed style 2 and status 0. It is never
        // marked selected and has no cardIndex.
        PayMethodItemInfo wrapItem = new PayMethodItemInfo();
        wrapItem.channelId = 150;
        wrapItem.style = (2);
        wrapItem.iconUrl = channelInfo.iconUrl;
        wrapItem.title = channelInfo.title;
        wrapItem.subTitle = channelInfo.subTitle;
        wrapItem.status = 0;
        wrapItem.allowedCombineTags.addAll(channelInfo.allowedCombineTags);
        wrapItem.combineTag = channelInfo.combineTag;
        wrapItem.isSufficient = getIsSufficient(channelInfo, from);
        cardList.add(wrapItem);

        // Each card inherits discount, enablement, tags and sufficiency from its channel. Its
        // icon, title, subtitle, index and selection come from the card itself.
        if (channelInfo.cardList != null && channelInfo.cardList.size() > 0) {
            for (DidiGlobalPayMethodListData.CardInfo cardInfoItem : channelInfo.cardList) {
                PayMethodItemInfo cardItem = new PayMethodItemInfo();
                cardItem.channelId = 150;
                cardItem.iconUrl = cardInfoItem.iconUrl;
                cardItem.title = cardInfoItem.cardNo;
                cardItem.subTitle = cardInfoItem.cardDesc;
                cardItem.cardIndex = cardInfoItem.cardIndex;

                // Example: cardStatus 1 gives status 2, style 2 and subTitleStyle 1. Any other
                // cardStatus, including 0, gives status 1 and style 1.
                cardItem.status = cardInfoItem.cardStatus == 1 ? 2 : 1;
                cardItem.style = (cardItem.status == 2) ? 2 : 1;
                cardItem.discount = channelInfo.discount;
                cardItem.isSelected = cardInfoItem.isSelected;
                cardItem.isEnabled = channelInfo.isEnabled;
                cardItem.allowedCombineTags.addAll(channelInfo.allowedCombineTags);
                cardItem.combineTag = channelInfo.combineTag;
                cardItem.isSufficient = getIsSufficient(channelInfo, from);
                //状态为2的卡，副标题换样式
                if (cardItem.status != 1) {
                    cardItem.subTitleStyle = 1;
                }

                cardList.add(cardItem);
            }
        } else {
            // With no cards, the discount sits on the header item. With cards, only the card items
            // carry it.
            wrapItem.discount = channelInfo.discount;
        }
        return cardList;
    }

    /**
     * 余额渠道按入口决定样式，其他渠道按签约状态决定样式
     */
    public static int getButtonStyle(int channelId, int status, Entrance from) {
        int style;
        // Example: channel 120 opened from the sidebar gets 2 whatever its status, and with a null
        // entrance it gets 1. Channel 130 gets 2 with status 0 and 1 with status 1.
        if ( channelId == 120) {
            if (from == Entrance.FROM_PAY_ESTIMATION) {
                style = 3;
            } else if (from == Entrance.FROM_SIDEBAR) {
                style = 2;
            } else {
                style = 1;
            }
        } else if (status == 1) {
            style = 1;
        } else {
            style = 2;
        }
        return style;
    }

    private static int getStatus(int channelId, boolean isSigned, Entrance from) {
        int status;

        //从预估页进入时，企业支付的签约状态由EnterpriseUtil单独判定
        if (from == Entrance.FROM_PAY_ESTIMATION && channelId == 121) {
            // The server's isSigned is overridden only in this case. Every other entrance or
            // channel keeps the server flag.
            isSigned = EnterpriseUtils.isEnterprise();
        }

        // Channels 153 and 154 count as signed regardless of isSigned. Example: channel 121 opened
        // from the estimation page, with isSigned false but EnterpriseUtils.isEnterprise() true,
        // yields status 1.
        if (channelId == 153
                || channelId == 154) {
            status = 1;
        } else {
            status = isSigned ? 1 : 0;
        }

        return status;
    }

    private static boolean getIsSufficient(PayMethodInfo channelInfo, Entrance from) {
        // Only the estimation entrance passes the server's sufficiency through. Any other
        // entrance, including null, reports true.
        if (from == Entrance.FROM_PAY_ESTIMATION) {
            return channelInfo.isSufficient;
        } else {
            return true;
        }
    }
}
