/*
 * Builds three fixed WalletInfo trees: a main wallet page, a voucher page and an insurance page.
 * Each tree is a title plus an ordered list of modules, and each module has entries with a name,
 * an icon link, a value holding text and an icon, an optional hot-point flag and description
 * lines. Every method is static, takes no input and creates all of its objects anew on each call,
 * so a caller can edit one result without affecting a later call. The methods share no state and
 * may be called in any order.
 */
package com.didi.payment.wallet.china.wallet.entity;

import java.util.ArrayList;

/**
 * Holds only static factories and no fields, so each result depends on nothing but the literals
 * written in its method.
 */
public class WalletInfoTest {
    /**
     * Returns the "my wallet" title with four modules in this order: balance with three entries,
     * payment method with one, coupons with two rows and tickets with two rows.
     */
    public static WalletInfo generateMainList() {
        /**
         * 我的钱包
         */
        WalletInfo walletInfo = new WalletInfo();
        walletInfo.title = "我的钱包";

        // Modules are collected here first and copied into walletInfo.list at the end, so a module
        // that is built but never added to this list does not appear in the result.
        ArrayList<WalletListItem> list = new ArrayList<WalletListItem>();

            WalletListItem item = new WalletListItem();
            item.moduleName = "余额";
            // moduleDesc is an empty string here, not null; the coupon and ticket modules below
            // put a count text in it instead.
            item.moduleDesc = "";
            // Each module gets its own new list, so no two modules share an item list and adding
            // to one never shows up in another.
            item.moduleItems = new ArrayList<WalletListSubItem>();
                WalletListSubItem subItem11 = new WalletListSubItem();
                subItem11.name = "账户余额";
                subItem11.icon = "http://img.zcool.cn/community/01bac1555142c6000000a1a589f7b9.jpg";
                // value is given a new ValueModel before value.text and value.icon are written,
                // because writing a field through a null value would throw NullPointerException.
                subItem11.value = new WalletListSubItem.ValueModel();
                subItem11.value.text = "今日入账 +690.00元";
                subItem11.value.icon = "图标";

                WalletListSubItem subItem12 = new WalletListSubItem();
                subItem12.name = "理财余额";
                subItem12.icon = "http://img.zcool.cn/community/010413554eca62000000592c43c9a0.jpg";
                subItem12.value = new WalletListSubItem.ValueModel();
                subItem12.value.text = "年化率最高3.67%";
                subItem12.value.icon = "图标";

                WalletListSubItem subItem13 = new WalletListSubItem();
                subItem13.name = "信用余额";
                subItem13.icon = "http://www.uimaker.com/uploads/allimg/120611/1_120611091510_7.jpg";
                subItem13.value = new WalletListSubItem.ValueModel();
                // This text is an HTML block with an image tag and inline styles, while the two
                // entries above hold plain strings, so whatever shows value.text receives both
                // forms from the same module.
                subItem13.value.text = "<div> <img style=\"height:13px;\" src=\"icon_stroke_end3x.png\"> <span style=\"font-size: 17px;color: #708090;\">工人体育馆</span></div>";
                subItem13.value.icon = "图标";

            // The three entries stay detached until these calls, and the order of the calls is the
            // order of the rows within the module.
            item.moduleItems.add(subItem11);
            item.moduleItems.add(subItem12);
            item.moduleItems.add(subItem13);

            WalletListItem item2 = new WalletListItem();
            item2.moduleName = "支付方式";
            item2.moduleDesc = "";
            item2.moduleItems = new ArrayList<WalletListSubItem>();
                WalletListSubItem subItem21 = new WalletListSubItem();
                subItem21.name = "开通免密";
                subItem21.icon = "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1059046317,1947454636&fm=27&gp=0.jpg";
                subItem21.value = new WalletListSubItem.ValueModel();
                // Here value.text is a full html and body document whose span sets the colour and
                // font size inline, unlike the bare fragments used in the voucher list.
                subItem21.value.text = "<html><body><span style='color:#FC9153;font-size:12px'>立即开通</span></body></html>";
                subItem21.value.icon = "图标";

            item2.moduleItems.add(subItem21);

            WalletListItem item3 = new WalletListItem();
            item3.moduleName = "券";
            // The count is a fixed literal. Nothing here computes it from moduleItems, which ends
            // up with two entries.
            item3.moduleDesc = "7张";
            // moduleUrl is set only on the coupon and ticket modules in this method; the balance
            // and payment modules never assign it.
            item3.moduleUrl = "http://www.baidu.com";
            item3.moduleItems = new ArrayList<WalletListSubItem>();
                WalletListSubItem subItem31 = new WalletListSubItem();
                subItem31.name = "快车套餐";
                subItem31.icon = "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1059046317,1947454636&fm=27&gp=0.jpg";
                subItem31.value = new WalletListSubItem.ValueModel();
                subItem31.value.text = "<html><body><span style='color:#FC9153;font-size:12px'>7.8折</span></body></html>";
                subItem31.value.icon = "图标";

                WalletListSubItem subItem32 = new WalletListSubItem();
                subItem32.name = "金凤城乡";
                // hotPoint is set only on this entry in this method, and the other entries keep
                // whatever default WalletListSubItem gives the field.
                subItem32.hotPoint = true;
                subItem32.icon = "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1059046317,1947454636&fm=27&gp=0.jpg";
                subItem32.value = new WalletListSubItem.ValueModel();
                subItem32.value.text = "<html><body><span style='font-size:40px'>200</span><span style='font-size:12px'>元</span></body></html>";
                subItem32.value.icon = "图标";
                // desc is a list of ValueModel lines; this entry uses the one-argument
                // constructor, and entries that never assign desc leave the field as
                // WalletListSubItem initialises it.
                subItem32.desc = new ArrayList<>();
                subItem32.desc.add(new WalletListSubItem.ValueModel("有效期至2017-12-23"));
            item3.moduleItems.add(subItem31);
            item3.moduleItems.add(subItem32);

            WalletListItem item4 = new WalletListItem();
            item4.moduleName = "车票";
            item4.moduleDesc = "10张";
            item4.moduleUrl = "www.baidu.com";
            item4.moduleItems = new ArrayList<>();
                WalletListSubItem subItem41 = new WalletListSubItem();
                subItem41.name = "送给 小红 的车票";
                subItem41.icon = "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1059046317,1947454636&fm=27&gp=0.jpg";
                subItem41.value = new WalletListSubItem.ValueModel();
                // This entry sets value.text but no value.icon, unlike every entry in the earlier
                // modules.
                subItem41.value.text = "已领取";
                subItem41.desc = new ArrayList<>();
                // Each description line uses the two-argument ValueModel constructor, which
                // ValueModel itself defines how to store.
                subItem41.desc.add(new WalletListSubItem.ValueModel("工人体育馆", "ddd"));
                subItem41.desc.add(new WalletListSubItem.ValueModel("西单老佛爷百货", "ddd"));
            // The same instance is added twice, so the module has two rows backed by one object,
            // and a change to subItem41 shows in both rows.
            item4.moduleItems.add(subItem41);
            item4.moduleItems.add(subItem41);

        list.add(item);
        list.add(item2);
        list.add(item3);
        list.add(item4);

        // The fresh list copies the references from the local list, so the result owns its list,
        // while the WalletListItem objects are shared with the local list that is then discarded.
        walletInfo.list = new ArrayList<>();
        walletInfo.list.addAll(list);
        return walletInfo;
    }

    /**
     * Returns the voucher title with three modules of three entries each: discount coupons,
     * tickets and merchant coupons, in that order.
     */
    public static WalletInfo generateVoucherList(){
        /**
         * 券包
         */
        WalletInfo walletInfo = new WalletInfo();
        walletInfo.title = "券包";

        ArrayList<WalletListItem> list = new ArrayList<WalletListItem>();

                WalletListItem item = new WalletListItem();
                item.moduleName = "优惠券";
                item.moduleDesc = "27张";
                item.moduleUrl = "http://www.baidu.com";
                item.moduleItems = new ArrayList<WalletListSubItem>();

                    WalletListSubItem subItem11 = new WalletListSubItem();
                    subItem11.name = "快车券包";
                    subItem11.icon = "http://img.zcool.cn/community/01bac1555142c6000000a1a589f7b9.jpg";
                    subItem11.value = new WalletListSubItem.ValueModel();
                    // value.text is a bare HTML fragment, a styled span followed by one more
                    // character, with no html or body wrapper around it.
                    subItem11.value.text = "<span style=\"font-size: 17px;color: #708090;\">7.8</span>折";
                    subItem11.value.icon = "图标";
                    subItem11.desc = new ArrayList<>();
                    // The three coupon entries repeat the same description text, but each builds
                    // its own list and ValueModel, so editing one entry's desc leaves the others
                    // untouched.
                    subItem11.desc.add(new WalletListSubItem.ValueModel("限时可用，百单通乘不限里程仅9元"));

                    WalletListSubItem subItem12 = new WalletListSubItem();
                    subItem12.name = "快车券";
                    subItem12.icon = "http://img.zcool.cn/community/01bac1555142c6000000a1a589f7b9.jpg";
                    subItem12.value = new WalletListSubItem.ValueModel();
                    subItem12.value.text = "<span style=\"font-size: 17px;color: #708090;\">9.8</span>折";
                    subItem12.value.icon = "图标";
                    subItem12.desc = new ArrayList<>();
                    subItem12.desc.add(new WalletListSubItem.ValueModel("限时可用，百单通乘不限里程仅9元"));

                    WalletListSubItem subItem13 = new WalletListSubItem();
                    subItem13.name = "专车券 周五分享";
                    subItem13.icon = "http://img.zcool.cn/community/01bac1555142c6000000a1a589f7b9.jpg";
                    subItem13.value = new WalletListSubItem.ValueModel();
                    subItem13.value.text = "<span style=\"font-size: 17px;color: #708090;\">123</span>元";
                    subItem13.value.icon = "图标";
                    subItem13.desc = new ArrayList<>();
                    subItem13.desc.add(new WalletListSubItem.ValueModel("限时可用，百单通乘不限里程仅9元"));

                item.moduleItems.add(subItem11);
                item.moduleItems.add(subItem12);
                item.moduleItems.add(subItem13);

                WalletListItem item2 = new WalletListItem();
                item2.moduleName = "车票";
                item2.moduleDesc = "10张";
                item2.moduleUrl = "http://www.baidu.com";
                item2.moduleItems = new ArrayList<WalletListSubItem>();
                    // The three ticket entries differ only in name. Each builds its own value and
                    // desc objects, so none of the rows share an instance.
                    WalletListSubItem subItem21 = new WalletListSubItem();
                    subItem21.name = "送给 小红1 的车票";
                    subItem21.icon = "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1059046317,1947454636&fm=27&gp=0.jpg";
                    subItem21.value = new WalletListSubItem.ValueModel();
                    subItem21.value.text = "已领取";
                    subItem21.desc = new ArrayList<>();
                    subItem21.desc.add(new WalletListSubItem.ValueModel("工人体育馆", "ddd"));
                    subItem21.desc.add(new WalletListSubItem.ValueModel("西单老佛爷百货", "ddd"));

                    WalletListSubItem subItem22 = new WalletListSubItem();
                    subItem22.name = "送给 小红2 的车票";
                    subItem22.icon = "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1059046317,1947454636&fm=27&gp=0.jpg";
                    subItem22.value = new WalletListSubItem.ValueModel();
                    subItem22.value.text = "已领取";
                    subItem22.desc = new ArrayList<>();
                    subItem22.desc.add(new WalletListSubItem.ValueModel("工人体育馆", "ddd"));
                    subItem22.desc.add(new WalletListSubItem.ValueModel("西单老佛爷百货", "ddd"));

                    WalletListSubItem subItem23 = new WalletListSubItem();
                    subItem23.name = "送给 小红3 的车票";
                    subItem23.icon = "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1059046317,1947454636&fm=27&gp=0.jpg";
                    subItem23.value = new WalletListSubItem.ValueModel();
                    subItem23.value.text = "已领取";
                    subItem23.desc = new ArrayList<>();
                    subItem23.desc.add(new WalletListSubItem.ValueModel("工人体育馆", "ddd"));
                    subItem23.desc.add(new WalletListSubItem.ValueModel("西单老佛爷百货", "ddd"));
                item2.moduleItems.add(subItem21);
                item2.moduleItems.add(subItem22);
                item2.moduleItems.add(subItem23);

                WalletListItem item3 = new WalletListItem();
                item3.moduleName = "商家券";
                item3.moduleDesc = "7张";
                item3.moduleUrl = "http://www.baidu.com";
                item3.moduleItems = new ArrayList<WalletListSubItem>();
                    WalletListSubItem subItem31 = new WalletListSubItem();
                    subItem31.name = "金凤呈祥";
                    // All three merchant entries set hotPoint to true and leave value.icon
                    // unassigned.
                    subItem31.hotPoint = true;
                    subItem31.icon = "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1059046317,1947454636&fm=27&gp=0.jpg";
                    subItem31.value = new WalletListSubItem.ValueModel();
                    subItem31.value.text = "<span style='font-size:17px'>200</span><span style='font-size:12px'>元</span>";
                    subItem31.desc = new ArrayList<>();
                    subItem31.desc.add(new WalletListSubItem.ValueModel("有效期至2017-12-23"));

                    WalletListSubItem subItem32 = new WalletListSubItem();
                    subItem32.name = "金凤呈祥";
                    subItem32.hotPoint = true;
                    subItem32.icon = "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1059046317,1947454636&fm=27&gp=0.jpg";
                    subItem32.value = new WalletListSubItem.ValueModel();
                    subItem32.value.text = "<span style='font-size:17px'>200</span><span style='font-size:12px'>元</span>";
                    subItem32.desc = new ArrayList<>();
                    subItem32.desc.add(new WalletListSubItem.ValueModel("有效期至2017-12-23"));

                    WalletListSubItem subItem33 = new WalletListSubItem();
                    subItem33.name = "金凤呈祥";
                    subItem33.hotPoint = true;
                    subItem33.icon = "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1059046317,1947454636&fm=27&gp=0.jpg";
                    subItem33.value = new WalletListSubItem.ValueModel();
                    subItem33.value.text = "<span style='font-size:17px'>200</span><span style='font-size:17px'>元</span>";
                    subItem33.desc = new ArrayList<>();
                    subItem33.desc.add(new WalletListSubItem.ValueModel("有效期至2017-12-23"));
                item3.moduleItems.add(subItem31);
                item3.moduleItems.add(subItem32);
                item3.moduleItems.add(subItem33);

            list.add(item);
            list.add(item2);
            list.add(item3);
            // As in the main list, the result receives a new list holding the same three module
            // references.
            walletInfo.list = new ArrayList<>();
            walletInfo.list.addAll(list);
        return walletInfo;
    }

    /**
     * Returns the insurance title with three modules: car, medical and other. Their moduleItems
     * hold three, one and five rows.
     */
    public static WalletInfo generateInsuraceList(){
        /**
         * 保险
         */
        WalletInfo insuranceInfo = new WalletInfo();

        // Only the title is set at this point; the list is filled after all three modules are
        // built.
        insuranceInfo.title = "保险";

        ArrayList<WalletListItem> list = new ArrayList<>();

                WalletListItem item = new WalletListItem();
                item.moduleName = "车险";
                item.moduleDesc = "27张";
                item.moduleUrl = "http://www.baidu.com";
                item.moduleItems = new ArrayList<WalletListSubItem>();
                    WalletListSubItem subItem11 = new WalletListSubItem();
                    subItem11.name = "京AK7378";
                    subItem11.icon = "http://img.zcool.cn/community/01bac1555142c6000000a1a589f7b9.jpg";
                    subItem11.value = new WalletListSubItem.ValueModel();
                    // Insurance entries set value.text to a status word and put the coverage
                    // period in a single desc line, with no value.icon.
                    subItem11.value.text = "保障中";
                    subItem11.desc = new ArrayList<>();
                    subItem11.desc.add(new WalletListSubItem.ValueModel("保障期限: 2017-10-01 至 2018-02-02"));
                // One instance is added three times, so the module has three rows that all alias
                // subItem11, and changing any field on it changes every row.
                item.moduleItems.add(subItem11);
                item.moduleItems.add(subItem11);
                item.moduleItems.add(subItem11);

                WalletListItem item2 = new WalletListItem();
                item2.moduleName = "小桔医保";
                item2.moduleDesc = "10张";
                item2.moduleUrl = "http://www.baidu.com";
                item2.moduleItems = new ArrayList<WalletListSubItem>();
                    WalletListSubItem subItem21 = new WalletListSubItem();
                    subItem21.name = "重疾险 王小明";
                    subItem21.icon = "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1059046317,1947454636&fm=27&gp=0.jpg";
                    subItem21.value = new WalletListSubItem.ValueModel();
                    subItem21.value.text = "保障中";
                    subItem21.desc = new ArrayList<>();
                    subItem21.desc.add(new WalletListSubItem.ValueModel("保障期限: 2017-10-01 至 2018-02-02"));

                // The medical module holds exactly one row, built with its own value and desc
                // objects.
                item2.moduleItems.add(subItem21);


                WalletListItem item3 = new WalletListItem();
                item3.moduleName = "其他保险";
                item3.moduleDesc = "7张";
                item3.moduleUrl = "http://www.baidu.com";
                item3.moduleItems = new ArrayList<WalletListSubItem>();
                    WalletListSubItem subItem31 = new WalletListSubItem();
                    subItem31.name = "龟速保";
                    subItem31.hotPoint = true;
                    subItem31.icon = "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1059046317,1947454636&fm=27&gp=0.jpg";
                    subItem31.value = new WalletListSubItem.ValueModel();
                    subItem31.value.text = "保障中";
                    subItem31.desc = new ArrayList<>();
                    subItem31.desc.add(new WalletListSubItem.ValueModel("保障期限: 2017-10-01 至 2018-02-02"));
                // subItem31 is added five times, so all five rows share one object, including its
                // hotPoint flag and desc list.
                item3.moduleItems.add(subItem31);
                item3.moduleItems.add(subItem31);
                item3.moduleItems.add(subItem31);
                item3.moduleItems.add(subItem31);
                item3.moduleItems.add(subItem31);

            list.add(item);
            list.add(item2);
            list.add(item3);

            // The fresh list gets the three module references in order: car, medical, other.
            insuranceInfo.list = new ArrayList<>();
            insuranceInfo.list.addAll(list);

        return insuranceInfo;
    }

}
