/*
 * Builds the settings page model from the page response. convert reads each entry. Type 1 fills
 * the pay-method title, rule URL and item list, type 24 fills the promotion title and list, and
 * other types are skipped. In the pay-method list, channel 150 expands into a header plus one item
 * per card. Promotion channels become plain items with channel id 1000. Every item built here has
 * style 2, and none sets isSelected.
 */
package com.didi.sdk.global.sign.model.convert;

import com.didi.sdk.global.sign.model.local.PayMethodItemInfo;
import com.didi.sdk.global.sign.model.local.PayMethodPageInfo;
import com.didi.sdk.global.sign.model.server.PayMethodPageResponse;

import java.util.ArrayList;
import java.util.List;

public class SettingPageInfoConverter {

    public static PayMethodPageInfo convert(PayMethodPageResponse responseData) {

        // Returns null when any level of the response is missing or there are no entries, so
        // callers never get a partial page.
        if (responseData == null || responseData.data == null || responseData.data.allEntries == null || responseData.data.allEntries.size() == 0) {
            return null;
        }

        PayMethodPageInfo paymethodPageInfo = new PayMethodPageInfo();
        paymethodPageInfo.pageTitle = responseData.data.title;

        List<PayMethodPageResponse.Entry> entryList = responseData.data.allEntries;
        // If two entries share a type, the later one overwrites the earlier title and list. Null
        // entries are skipped.
        for (PayMethodPageResponse.Entry entry : entryList) {
            if (entry == null) {
                continue;
            }
            //支付方式
            if (entry.type == 1) {
                paymethodPageInfo.payMethodTitle = entry.name;
                paymethodPageInfo.ruleUrl = entry.url;
                paymethodPageInfo.payMethodList = convertPayMethodList(entry.channels);

            }

            //优惠
            if (entry.type == 24) {
                paymethodPageInfo.promotionTitle = entry.name;
                paymethodPageInfo.promotionList = convertPromotionList(entry.channels);
            }
        }

        return paymethodPageInfo;
    }

    /**
     * Null channels are skipped. A null or empty input yields an empty list, not null.
     */
    private static List<PayMethodItemInfo> convertPayMethodList(List<PayMethodPageResponse.Channel> channels) {
        ArrayList<PayMethodItemInfo> itemList = new ArrayList<>();
        if (channels == null || channels.size() == 0) {
            return itemList;
        }

        for (PayMethodPageResponse.Channel channel : channels) {
            if (channel == null) {
                continue;
            }

            if (channel.channel_id == 150) {
                itemList.addAll(convertCardPayMethodList(channel));
            } else {
                PayMethodItemInfo item = new PayMethodItemInfo();
                item.channelId = channel.channel_id;
                item.style = 2;
                item.iconUrl = channel.icon_url;
                item.title = channel.channel_name;
                item.subTitle = channel.channel_desc;
                item.info = channel.value;
                item.nextPageUrl = channel.detail_page_url;
                // Example: sign_status 1 gives status 1, and 0, 2 or any other value gives 0.
                item.status = channel.sign_status == 1 ? 1 : 0;
                item.hasRedPoint = channel.hot_point_flag;
                itemList.add(item);
            }
        }

        return itemList;
    }

    private static List<PayMethodItemInfo> convertPromotionList(List<PayMethodPageResponse.Channel> channels) {
        ArrayList<PayMethodItemInfo> itemList = new ArrayList<>();
        if (channels == null || channels.size() == 0) {
            return itemList;
        }

        for (PayMethodPageResponse.Channel channel : channels) {
            if (channel == null) {
                continue;
            }
            PayMethodItemInfo item = new PayMethodItemInfo();
            // Every promotion gets channel id 1000 regardless of the server's channel_id, so
            // channelId cannot tell promotions apart.
            item.channelId = 1000;
            item.style = 2;
            item.iconUrl = channel.icon_url;
            item.title = channel.channel_name;
            item.subTitle = channel.channel_desc;
            item.info = channel.value;
            item.nextPageUrl = channel.detail_page_url;
            itemList.add(item);
        }

        return itemList;
    }

    /**
     * Called only for channel 150, so the header and every card item carry that id.
     */
    private static List<PayMethodItemInfo> convertCardPayMethodList(PayMethodPageResponse.Channel channel) {
        ArrayList<PayMethodItemInfo> cardList = new ArrayList<>();
        if (channel == null) {
            return cardList;
        }
        //卡渠道本身作为第一项，其后每张卡各一项
        PayMethodItemInfo wrapItem = new PayMethodItemInfo();
        wrapItem.channelId = channel.channel_id;
        wrapItem.style = (2);
        wrapItem.iconUrl = channel.icon_url;
        wrapItem.title = channel.channel_name;
        wrapItem.subTitle = channel.channel_desc;
        wrapItem.info = channel.value;
        wrapItem.status = 0;
        wrapItem.hasRedPoint = channel.hot_point_flag;
        cardList.add(wrapItem);


        // Unlike the header, the card items get no info or hasRedPoint, but they keep their card
        // index and expiry date.
        if (channel.channel_sub_values != null && channel.channel_sub_values.size() > 0) {
            for (PayMethodPageResponse.ChannelItemInfo cardInfoItem : channel.channel_sub_values) {
                PayMethodItemInfo cardItem = new PayMethodItemInfo();
                cardItem.channelId = channel.channel_id;
                cardItem.style = 2;
                cardItem.iconUrl = cardInfoItem.icon_url;
                cardItem.title = cardInfoItem.card_no;
                cardItem.subTitle = cardInfoItem.status_desc;

                // Example: card_status 1 gives status 2 and subTitleStyle 1. Any other value gives
                // status 1, and style stays 2 either way, unlike the selection page, where style
                // follows status.
                cardItem.status = cardInfoItem.card_status == 1 ? 2 : 1;
                cardItem.cardIndex = cardInfoItem.card_index;
                cardItem.expiryDate = cardInfoItem.expiry_date;

                //状态为2的卡，副标题换样式
                if (cardItem.status != 1) {
                    cardItem.subTitleStyle = 1;
                }
                cardList.add(cardItem);
            }
        }
        return cardList;
    }
}
