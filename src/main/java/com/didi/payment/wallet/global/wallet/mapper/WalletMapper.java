/*
 * Turns a wallet query response into the page model in one pass. convert checks the response and
 * its body, then hands the entry row, the group with the body's section, and the notice to one
 * helper each, and each helper copies fields into a new view object. The helpers return null when
 * their required input is null, except convertSection, which returns an empty section object.
 * Every list they build starts empty rather than null. Several model fields are set to the same
 * object or list under a second name, so a change made through one name is seen through the other.
 */
package com.didi.payment.wallet.global.wallet.mapper;

import com.didi.payment.wallet.global.wallet.request.WalletResponse;

import java.util.ArrayList;

/**
 * Converts the wallet response into the model shown by the wallet page.
 */
public class WalletMapper {
    /**
     * Returns null when the response or its body is missing, so callers must handle a null model.
     * Otherwise every top-level field comes from body, and any missing sub-part becomes a null
     * field rather than an error.
     */
    public static WalletModel convert(WalletResponse walletResponse) {
        WalletModel result = new WalletModel();
        if (walletResponse == null || walletResponse.body == null) {
            return null;
        }
        result.id = walletResponse.body.id;
        result.entry = convertEntry(walletResponse.body.entry);
        result.group = convertGroup(walletResponse.body.group, walletResponse.body.section);
        result.notice = convertNotice(walletResponse.body.notice);
        result.title = walletResponse.body.title;
        // The page's sections read the same three parts under these names.
        result.balance = result.entry;
        result.payMethod = result.group;
        result.promotions = result.notice;
        return result;
    }

    /**
     * Needs both the row and its status. If status is missing, the whole entry is dropped even
     * when id, name and banner fields are present. Boolean flags become ints, true to 1 and false
     * to 0. A missing tip leaves tipTitle and tipDesc null.
     */
    private static WalletModel.EntryVO convertEntry(WalletResponse.Row entry) {
        if (entry == null || entry.status == null) {
            return null;
        }
        WalletModel.EntryVO entryVO = new WalletModel.EntryVO();
        entryVO.id = entry.id;
        entryVO.url = entry.status.url;
        entryVO.enabled = entry.status.enabled ? 1 : 0;
        entryVO.desc = entry.status.desc;
        entryVO.title = entry.status.title;
        entryVO.name = entry.name;
        entryVO.tip = entry.status.tip;
        entryVO.symbol = entry.status.symbol;
        entryVO.value = entry.status.value;
        // Tapping the amount opens the status address, under the same enabled flag.
        entryVO.valueUrl = entry.status.url;
        entryVO.helpUrl = entry.helpUrl;
        entryVO.bannerUrl = entry.bannerUrl;
        entryVO.bannerLink = entry.bannerLink;
        if (entry.tip != null) {
            entryVO.tipTitle = entry.tip.title;
            entryVO.tipDesc = entry.tip.desc;
        }

        entryVO.actions = new ArrayList<>();
        // Null actions are skipped, so the list can be shorter than the response's. For example,
        // three actions with the middle one null yield two ActionVOs in their original order. code
        // and logo are each copied a second time, into type and icon.
        if (entry.actions != null && entry.actions.size() > 0) {
            for (WalletResponse.Action action : entry.actions) {
                WalletModel.ActionVO actionVO = new WalletModel.ActionVO();
                if (action == null) {
                    continue;
                }
                actionVO.code = action.code;
                actionVO.enabled = action.enabled ? 1 : 0;
                actionVO.name = action.name;
                actionVO.logo = action.logo;
                actionVO.desc = action.desc;
                actionVO.url = action.url;
                actionVO.type = action.code;
                actionVO.icon = action.logo;
                actionVO.tip = action.tip;
                entryVO.actions.add(actionVO);
            }
        }
        // entries is the same list object as actions, so adding to one adds to the other.
        entryVO.entries = entryVO.actions;
        return entryVO;
    }

    /**
     * If either the group or the body's section is missing, the whole pay-method part of the model
     * is null.
     */
    private static WalletModel.GroupVO convertGroup(WalletResponse.Group group, WalletResponse.Section section) {
        if (group == null || section == null) {
            return null;
        }
        WalletModel.GroupVO groupVO = new WalletModel.GroupVO();
        groupVO.title = group.title;
        groupVO.subtitle = group.subtitle;
        groupVO.section = convertSection(section);
        groupVO.action = group.action;
        if (group.addPay != null) {
            groupVO.addPay = new WalletModel.AddPayVO();
            groupVO.addPay.title = group.addPay.title;
            groupVO.addPay.desc = group.addPay.desc;
            groupVO.addPay.url = group.addPay.url;
        }
        groupVO.cards = new ArrayList<>();
        // Cards are copied in order. channelId is also stored as code and iconUrl as icon, and the
        // int state, flag and disabled values pass through unchanged for the presenter to branch
        // on.
        if (group.cards != null && group.cards.size() > 0) {
            for (WalletResponse.Card card : group.cards) {
                WalletModel.CardVO cardVO = new WalletModel.CardVO();
                cardVO.channelId = card.channelId;
                cardVO.state = card.state;
                cardVO.flag = card.flag;
                cardVO.cardNo = card.cardNo;
                cardVO.cardType = card.cardType;
                cardVO.cardIndex = card.cardIndex;
                cardVO.expiryDate = card.expiryDate;
                cardVO.tip = card.tip;
                cardVO.email = card.email;
                cardVO.iconUrl = card.iconUrl;
                cardVO.code = card.channelId;
                cardVO.icon = card.iconUrl;
                cardVO.name = card.name;
                cardVO.desc = card.desc;
                cardVO.disabled = card.disabled;
                groupVO.cards.add(cardVO);
            }
        }
        // items shares the cards list rather than copying it.
        groupVO.items = groupVO.cards;
        return groupVO;
    }

    /**
     * With a null section this returns an object whose fields, payMethodSection included, stay
     * null. convertGroup never reaches that case because it returns early first.
     */
    private static WalletModel.SectionVO convertSection(WalletResponse.Section section) {
        WalletModel.SectionVO sectionVO = new WalletModel.SectionVO();
        if (section == null) {
            return sectionVO;
        }
        sectionVO.title = section.title;
        sectionVO.subtitle = section.subtitle;
        sectionVO.tip = section.tip;
        sectionVO.payMethodSection = new WalletModel.PayMethodSection();
        // The pay-method section reuses the section's title and adds the footer, which is kept
        // only here and not on the section object itself.
        sectionVO.payMethodSection.title = section.title;
        sectionVO.payMethodSection.footer = section.footer;
        sectionVO.payMethodSection.items = new ArrayList<>();
        // Null items are dropped and the rest keep their order. Their int type is what the
        // presenter's add-pay-method switch matches on.
        if (section.items != null && section.items.size() > 0) {
            for (WalletResponse.CardItem item : section.items) {
                WalletModel.PayMethodItem payMethodItem = new WalletModel.PayMethodItem();
                if (item == null) {
                    continue;
                }
                payMethodItem.name = item.name;
                payMethodItem.icon = item.icon;
                payMethodItem.type = item.type;
                payMethodItem.url = item.url;
                payMethodItem.desc = item.desc;
                sectionVO.payMethodSection.items.add(payMethodItem);
            }
        }
        return sectionVO;
    }

    /**
     * A missing notice gives null. For each non-null button, its label is copied into both label
     * and name.
     */
    private static WalletModel.NoticeVO convertNotice(WalletResponse.Notice notice) {
        if (notice == null) {
            return null;
        }
        WalletModel.NoticeVO noticeVO = new WalletModel.NoticeVO();
        noticeVO.title = notice.title;
        noticeVO.footer = notice.footer;
        noticeVO.subtitle = notice.subtitle;
        noticeVO.buttons = new ArrayList<>();
        if (notice.buttons != null && notice.buttons.size() > 0) {
            for (WalletResponse.Button2 button2 : notice.buttons) {
                WalletModel.ButtonVO buttonVO = new WalletModel.ButtonVO();
                if (button2 == null) {
                    continue;
                }
                buttonVO.label = button2.label;
                buttonVO.type = button2.type;
                buttonVO.url = button2.url;
                buttonVO.text = button2.text;
                buttonVO.name = button2.label;
                buttonVO.iconUrl = button2.iconUrl;
                buttonVO.desc = button2.desc;
                noticeVO.buttons.add(buttonVO);
            }
        }
        // items shares the buttons list rather than copying it.
        noticeVO.items = noticeVO.buttons;
        return noticeVO;
    }
}
