/*
 * Builds fixed, hard-coded WalletInfo trees for three wallet screens: a main page, a voucher page
 * and an insurance page. Each screen comes from its own static method, which takes no input and
 * shares no state with the others. Every method follows the same path: create a WalletInfo with a
 * title, build WalletListItem modules, and fill each module's moduleItems with WalletListSubItem
 * entries whose value and desc hold ValueModel objects. It then copies the modules into
 * walletInfo.list in display order. Each call allocates new objects, so a caller can change a
 * returned tree without affecting later calls. All text, counts, icons and links are literals.
 */
package com.didi.sdk.payment.newwallet.entity;

import java.util.ArrayList;

/**
 * 钱包各页面的假数据
 */
@Deprecated
public class WalletInfoTest {
    //生成假数据
    public static WalletInfo generateMainList() {
        // The main page result has four modules in this order: balance, payment method, vouchers,
        // tickets. A reader of walletInfo.list sees them in the order of the allList.add calls
        // near the end.
        WalletInfo walletInfo = new WalletInfo();
        walletInfo.title = "我的钱包";

        //定义一个list,存储钱包主页要显示的所有
        ArrayList<WalletListItem> allList = new ArrayList<>();

        //钱包第一页的list项
        WalletListItem firstList = new WalletListItem();
        //大list的标题
        firstList.moduleName = "余额";
        // moduleDesc is an empty string, and moduleUrl is left unset for this module and for the
        // payment module. The voucher and ticket modules set both.
        firstList.moduleDesc = "";
        // moduleItems must be created before add is called on it, because items are appended to
        // this list rather than assigned.
        firstList.moduleItems = new ArrayList<>();
        //大list中的小项
        WalletListSubItem item1 = new WalletListSubItem();
        item1.name = "账户余额";
        // The sub-item icon is a remote image address, while value.icon below holds only a
        // placeholder label, not an address.
        item1.icon="http://img.zcool.cn/community/01bac1555142c6000000a1a589f7b9.jpg";
        item1.value = new WalletListSubItem.ValueModel();
        //显示图片和文字,直接写在这里
        item1.value.text = "今日入账 +690.00元";
        item1.value.icon="图标";

        WalletListSubItem item2 = new WalletListSubItem();
        item2.name = "理财余额";
        item2.icon="http://img.zcool.cn/community/010413554eca62000000592c43c9a0.jpg";
        item2.value = new WalletListSubItem.ValueModel();
        item2.value.text = "年化率最高3.67%";
        item2.value.icon="图标";

        WalletListSubItem item3 = new WalletListSubItem();
        item3.name = "信用余额";
        item3.icon="http://www.uimaker.com/uploads/allimg/120611/1_120611091510_7.jpg";
        item3.value = new WalletListSubItem.ValueModel();
        // value.text mixes plain strings and HTML fragments across items. This one is a div with
        // inline styles and a local image name, so whatever renders value.text must accept both
        // forms.
        item3.value.text="<div> <img style=\"height:13px;\" src=\"icon_stroke_end3x.png\"> <span style=\"font-size: 17px;color: #708090;\">工人体育馆</span></div>";
        item3.value.icon="图标";

        //将小项存进大项中
        firstList.moduleItems.add(item1);
        firstList.moduleItems.add(item2);
        firstList.moduleItems.add(item3);

        //支付方式
        WalletListItem secondList = new WalletListItem();
        secondList.moduleName="支付方式";
        secondList.moduleDesc = "";
        secondList.moduleItems = new ArrayList<>();
        WalletListSubItem bindAndFreeSecret = new WalletListSubItem();
        bindAndFreeSecret.name = "开通免密";
        bindAndFreeSecret.icon="https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1059046317,1947454636&fm=27&gp=0.jpg";
        bindAndFreeSecret.value = new WalletListSubItem.ValueModel();
        // This text wraps a styled span in full html and body tags, unlike the bare span fragments
        // used on the voucher page.
        bindAndFreeSecret.value.text = "<html><body><span style='color:#FC9153;font-size:12px'>立即开通</span></body></html>";
        bindAndFreeSecret.value.icon="图标";

        secondList.moduleItems.add(bindAndFreeSecret);

        //券
        WalletListItem thirdList = new WalletListItem();
        //大list的标题和点击跳转连接
        thirdList.moduleName = "券";
        // This module has a moduleUrl and a count string in moduleDesc. The count is a fixed
        // literal and is not computed from the size of moduleItems, which holds two entries here.
        thirdList.moduleUrl = "http://www.baidu.com";
        thirdList.moduleDesc = "7张";
        thirdList.moduleItems = new ArrayList<>();
        //大list中的小项
        WalletListSubItem carVoucher = new WalletListSubItem();
        carVoucher.name = "快车套餐";
        carVoucher.icon="https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1059046317,1947454636&fm=27&gp=0.jpg";
        carVoucher.value = new WalletListSubItem.ValueModel();
        carVoucher.value.text = "<html><body><span style='color:#FC9153;font-size:12px'>7.8折</span></body></html>";
        carVoucher.value.icon="图标";

        WalletListSubItem hotCarVoucher = new WalletListSubItem();
        hotCarVoucher.name = "金凤城乡";
        //为了显示热
        hotCarVoucher.hotPoint=true;
        hotCarVoucher.icon="https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1059046317,1947454636&fm=27&gp=0.jpg";
        hotCarVoucher.value = new WalletListSubItem.ValueModel();
        hotCarVoucher.value.text = "<html><body><span style='font-size:40px'>200</span><span style='font-size:12px'>元</span></body></html>";
        hotCarVoucher.value.icon="图标";
        // desc is a list of ValueModel built with the one-argument constructor for a single text
        // line. The ticket entries below use a two-argument form.
        hotCarVoucher.desc=new ArrayList<>();
        hotCarVoucher.desc.add(new WalletListSubItem.ValueModel("有效期至2017-12-23"));

        thirdList.moduleItems.add(carVoucher);
        thirdList.moduleItems.add(hotCarVoucher);

        //车票
        WalletListItem fourthList = new WalletListItem();
        //大list的标题和点击跳转连接
        fourthList.moduleName = "车票";
        fourthList.moduleUrl = "www.baidu.com";
        fourthList.moduleDesc = "10张";
        fourthList.moduleItems = new ArrayList<>();
        //大list中的小项
        WalletListSubItem carTicket = new WalletListSubItem();
        carTicket.name = "送给 阿宁 的车票";
        carTicket.icon="https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1059046317,1947454636&fm=27&gp=0.jpg";
        carTicket.value = new WalletListSubItem.ValueModel();
        carTicket.value.text = "已领取";
        carTicket.desc=new ArrayList<>();
        // Each ticket gets two desc lines, each made with the two-argument ValueModel constructor.
        // value.icon is not set for this item, so it keeps whatever ValueModel's no-argument
        // constructor leaves.
        carTicket.desc.add(new WalletListSubItem.ValueModel("工人体育馆","ddd"));
        carTicket.desc.add(new WalletListSubItem.ValueModel("西单老佛爷百货","ddd"));

        // The same carTicket object is added twice, so the module shows two entries sharing one
        // instance, and changing a field on one entry changes both.
        fourthList.moduleItems.add(carTicket);
        fourthList.moduleItems.add(carTicket);


        // Module order in the final list follows these add calls, not the order in which the
        // modules were built above.
        allList.add(firstList);
        allList.add(secondList);
        allList.add(thirdList);
        allList.add(fourthList);

        //多套一层
        walletInfo.list=new ArrayList<>();
        // addAll copies the module references into a fresh list on walletInfo, so the local
        // allList itself is not kept by the result.
        walletInfo.list.addAll(allList);

        return walletInfo;
    }

    /**
     * Builds the voucher page from three modules in order: a discount module with three items, a
     * ticket module with three separately built tickets, and a merchant module with three
     * hot-marked items. Unlike the main page, every module here sets both moduleUrl and a count
     * string in moduleDesc.
     */
    public static WalletInfo generateVoucherList() {
        WalletInfo walletInfo = new WalletInfo();
        walletInfo.title = "券包";

        //定义一个list,存储钱包主页要显示的所有
        ArrayList<WalletListItem> allList = new ArrayList<>();

        //钱包第一页的list项
        WalletListItem firstList = new WalletListItem();
        //大list的标题和点击跳转连接
        firstList.moduleName = "优惠券";
        firstList.moduleUrl = "http://www.baidu.com";
        firstList.moduleDesc = "27张";
        firstList.moduleItems = new ArrayList<>();
        //大list中的小项
        WalletListSubItem item1 = new WalletListSubItem();
        item1.name = "快车券包";
        item1.icon="http://img.zcool.cn/community/01bac1555142c6000000a1a589f7b9.jpg";
        item1.value = new WalletListSubItem.ValueModel();
        // The discount text is an HTML span for the number followed by a plain unit character
        // outside the span. item2 and item3 use the same pattern with other numbers and units.
        item1.value.text = "<span style=\"font-size: 17px;color: #708090;\">7.8</span>折";
        item1.value.icon="图标";
        item1.desc=new ArrayList<>();
        item1.desc.add(new WalletListSubItem.ValueModel("限时可用，百单通乘不限里程仅9元"));

        WalletListSubItem item2 = new WalletListSubItem();
        item2.name = "快车券";
        item2.icon="http://img.zcool.cn/community/01bac1555142c6000000a1a589f7b9.jpg";
        item2.value = new WalletListSubItem.ValueModel();
        item2.value.text = "<span style=\"font-size: 17px;color: #708090;\">9.8</span>折";
        item2.value.icon="图标";
        item2.desc=new ArrayList<>();
        item2.desc.add(new WalletListSubItem.ValueModel("限时可用，百单通乘不限里程仅9元"));


        WalletListSubItem item3 = new WalletListSubItem();
        item3.name = "专车券 周五分享";
        item3.icon="http://img.zcool.cn/community/01bac1555142c6000000a1a589f7b9.jpg";
        item3.value = new WalletListSubItem.ValueModel();
        item3.value.text = "<span style=\"font-size: 17px;color: #708090;\">123</span>元";
        item3.value.icon="图标";
        item3.desc=new ArrayList<>();
        item3.desc.add(new WalletListSubItem.ValueModel("限时可用，百单通乘不限里程仅9元"));

        //将小项存进大项中
        firstList.moduleItems.add(item1);
        firstList.moduleItems.add(item2);
        firstList.moduleItems.add(item3);

        WalletListItem secondList = new WalletListItem();
        secondList.moduleName = "车票";
        //跳转网页
        secondList.moduleUrl = "http://www.baidu.com";
        secondList.moduleDesc = "10张";
        secondList.moduleItems = new ArrayList<>();

        // Each ticket here is a separate object, so unlike the main page's ticket module, the
        // three entries can be changed independently.
        WalletListSubItem carTicket1 = new WalletListSubItem();
        carTicket1.name = "送给 阿宁1 的车票";
        carTicket1.icon="https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1059046317,1947454636&fm=27&gp=0.jpg";
        carTicket1.value = new WalletListSubItem.ValueModel();
        carTicket1.value.text = "已领取";
        carTicket1.desc=new ArrayList<>();
        carTicket1.desc.add(new WalletListSubItem.ValueModel("工人体育馆","ddd"));
        carTicket1.desc.add(new WalletListSubItem.ValueModel("西单老佛爷百货","ddd"));

        WalletListSubItem carTicket2 = new WalletListSubItem();
        carTicket2.name = "送给 阿宁2 的车票";
        carTicket2.icon="https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1059046317,1947454636&fm=27&gp=0.jpg";
        carTicket2.value = new WalletListSubItem.ValueModel();
        carTicket2.value.text = "已领取";
        carTicket2.desc=new ArrayList<>();
        carTicket2.desc.add(new WalletListSubItem.ValueModel("工人体育馆","ddd"));
        carTicket2.desc.add(new WalletListSubItem.ValueModel("西单老佛爷百货","ddd"));

        WalletListSubItem carTicket3 = new WalletListSubItem();
        carTicket3.name = "送给 阿宁3 的车票";
        carTicket3.icon="https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1059046317,1947454636&fm=27&gp=0.jpg";
        carTicket3.value = new WalletListSubItem.ValueModel();
        carTicket3.value.text = "已领取";
        carTicket3.desc=new ArrayList<>();
        carTicket3.desc.add(new WalletListSubItem.ValueModel("工人体育馆","ddd"));
        carTicket3.desc.add(new WalletListSubItem.ValueModel("西单老佛爷百货","ddd"));

        secondList.moduleItems.add(carTicket1);
        secondList.moduleItems.add(carTicket2);
        secondList.moduleItems.add(carTicket3);

        WalletListItem thirdList = new WalletListItem();
        thirdList.moduleName = "商家券";
        thirdList.moduleUrl = "http://www.baidu.com";
        thirdList.moduleDesc = "7张";
        thirdList.moduleItems = new ArrayList<>();

        WalletListSubItem benefit1 = new WalletListSubItem();
        benefit1.name = "金凤呈祥";
        // All three merchant items set hotPoint, whereas on the main page only one voucher does.
        benefit1.hotPoint=true;
        benefit1.icon="https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1059046317,1947454636&fm=27&gp=0.jpg";
        benefit1.value = new WalletListSubItem.ValueModel();
        // The amount and its unit are two sibling spans with different font sizes, with no
        // wrapping html or body tags.
        benefit1.value.text = "<span style='font-size:17px'>200</span><span style='font-size:12px'>元</span>";
        benefit1.desc=new ArrayList<>();
        benefit1.desc.add(new WalletListSubItem.ValueModel("有效期至2017-12-23"));

        WalletListSubItem benefit2 = new WalletListSubItem();
        benefit2.name = "金凤呈祥";
        benefit2.hotPoint=true;
        benefit2.icon="https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1059046317,1947454636&fm=27&gp=0.jpg";
        benefit2.value = new WalletListSubItem.ValueModel();
        benefit2.value.text = "<span style='font-size:17px'>200</span><span style='font-size:12px'>元</span>";
        benefit2.desc=new ArrayList<>();
        benefit2.desc.add(new WalletListSubItem.ValueModel("有效期至2017-12-23"));

        WalletListSubItem benefit3 = new WalletListSubItem();
        benefit3.name = "金凤呈祥";
        benefit3.hotPoint=true;
        benefit3.icon="https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1059046317,1947454636&fm=27&gp=0.jpg";
        benefit3.value = new WalletListSubItem.ValueModel();
        // benefit3 differs from the first two only in the unit span's font size, which is 17px
        // here instead of 12px.
        benefit3.value.text = "<span style='font-size:17px'>200</span><span style='font-size:17px'>元</span>";
        benefit3.desc=new ArrayList<>();
        benefit3.desc.add(new WalletListSubItem.ValueModel("有效期至2017-12-23"));

        thirdList.moduleItems.add(benefit1);
        thirdList.moduleItems.add(benefit2);
        thirdList.moduleItems.add(benefit3);


        allList.add(firstList);
        allList.add(secondList);
        allList.add(thirdList);

        // walletInfo.list is created fresh here as well, so each call returns its own list of the
        // three modules.
        walletInfo.list=new ArrayList<>();
        walletInfo.list.addAll(allList);

        return walletInfo;
    }

    /**
     * Builds the insurance page from three modules: car insurance, medical cover and other
     * insurance. Each item carries a fixed status string in value.text and one coverage period
     * line in desc. No item here sets value.icon.
     */
    public static WalletInfo generateInsuraceList() {
        WalletInfo walletInfo = new WalletInfo();
        walletInfo.title = "保险";

        //定义一个list,存储钱包主页要显示的所有
        ArrayList<WalletListItem> allList = new ArrayList<>();

        //钱包第一页的list项
        WalletListItem firstList = new WalletListItem();
        firstList.moduleName = "车险";
        //跳转网页
        firstList.moduleUrl = "http://www.baidu.com";
        firstList.moduleDesc = "27张";
        firstList.moduleItems = new ArrayList<>();
        //大list中的小项
        WalletListSubItem item1 = new WalletListSubItem();
        item1.name = "京AK7378";
        item1.icon="http://img.zcool.cn/community/01bac1555142c6000000a1a589f7b9.jpg";
        item1.value = new WalletListSubItem.ValueModel();
        item1.value.text = "保障中";
        item1.desc=new ArrayList<>();
        item1.desc.add(new WalletListSubItem.ValueModel("保障期限: 2017-10-01 至 2018-02-02"));

        // item1 is added three times, so all three entries in this module are one shared object.
        firstList.moduleItems.add(item1);
        firstList.moduleItems.add(item1);
        firstList.moduleItems.add(item1);

        WalletListItem secondList = new WalletListItem();
        secondList.moduleName = "小桔医保";
        //跳转网页
        secondList.moduleUrl = "http://www.baidu.com";
        secondList.moduleDesc = "10张";
        secondList.moduleItems = new ArrayList<>();

        WalletListSubItem carTicket1 = new WalletListSubItem();
        carTicket1.name = "重疾险 王小明";
        carTicket1.icon="https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1059046317,1947454636&fm=27&gp=0.jpg";
        carTicket1.value = new WalletListSubItem.ValueModel();
        carTicket1.value.text = "保障中";
        carTicket1.desc=new ArrayList<>();
        carTicket1.desc.add(new WalletListSubItem.ValueModel("保障期限: 2017-10-01 至 2018-02-02"));

        // This module holds a single entry, while its moduleDesc still carries a fixed count
        // string.
        secondList.moduleItems.add(carTicket1);

        WalletListItem thirdList = new WalletListItem();
        thirdList.moduleName = "其他保险";
        thirdList.moduleUrl = "http://www.baidu.com";
        thirdList.moduleDesc = "7张";
        thirdList.moduleItems = new ArrayList<>();

        WalletListSubItem benefit1 = new WalletListSubItem();
        benefit1.name = "龟速保";
        benefit1.hotPoint=true;
        benefit1.icon="https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1059046317,1947454636&fm=27&gp=0.jpg";
        benefit1.value = new WalletListSubItem.ValueModel();
        benefit1.value.text = "保障中";
        benefit1.desc=new ArrayList<>();
        benefit1.desc.add(new WalletListSubItem.ValueModel("保障期限: 2017-10-01 至 2018-02-02"));

        // The same benefit1 object fills all five entries of this module, and it is the only item
        // on this page with hotPoint set.
        thirdList.moduleItems.add(benefit1);
        thirdList.moduleItems.add(benefit1);
        thirdList.moduleItems.add(benefit1);
        thirdList.moduleItems.add(benefit1);
        thirdList.moduleItems.add(benefit1);

        allList.add(firstList);
        allList.add(secondList);
        allList.add(thirdList);

        walletInfo.list=new ArrayList<>();
        walletInfo.list.addAll(allList);
        return walletInfo;
    }



}
