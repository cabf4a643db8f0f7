/*
 * Plain data holder for a user info response: whether an authorization popup is needed and what it
 * shows, whether to show the electronic contract, and the user's real name and ID number. Nested
 * beans form a tree, with authPop holding agreement and agreement holding a list of name and url
 * entries.
 */
package com.garmetro.finance.hebe.net.response;

import java.util.List;

/**
 * 获取用户一些信息
 */
public class HebeUserInfo {

    /**
     * 是否需要授权弹窗
     */
    public boolean needAuthPop;

    /**
     * 授权弹窗内容
     */
    public AuthPopBean authPop;

    /**
     * 是否需要显示电子协议
     */
    public boolean ifShowContract;

    public static class AgreementsBean {
        public String url;
        public String name;
    }

    /**
     * Pairs one title with a list of name and url entries, and is reached through
     * AuthPopBean.agreement.
     */
    public static class AgreementBean {
        public String sdkAgreementTitle;
        public List<AgreementsBean> agreements;
    }

    public static class AuthPopBean {
        public String title;
        public String subTitle;
        public List<String> content;
        public String confirmButtonValue;
        public String cancelButtonValue;
        public boolean showAgreement;
        public AgreementBean agreement;
    }

    public String realName;

    public String idNo;

}
