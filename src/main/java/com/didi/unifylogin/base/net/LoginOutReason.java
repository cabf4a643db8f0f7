/*
 * String constants naming why the app left the signed-in state or why the account state changed:
 * the user signing out or changing the account, kickoffs over a long link, a short link, the web
 * or other paths, and refusing the legal terms. They are plain strings, so compare them with
 * equals and match the spelling and case exactly.
 */
package com.didi.unifylogin.base.net;

/**
 * 有关退出账号和帐号状态变化的字段的标识。
 */
public class LoginOutReason {
    // 主动退出登录原因-更换了手机号
    public static final String CHANGE_PHONE = "changePhone";
    // 主动退出登录原因-删除了账号
    public static final String DELETE_ACCOUNT = "deleteAccount";
    // 主动退出登录原因-安装应用后第一次登陆
    public static final String FIRST_INSTALL_SIGN_IN = "firstInstallSignIn";

    // 用来标识被长链kickoff，退回到未登录态
    public static final String KICKOFF_BY_LONG_LINK = "kickOffbyLongLink";
    // 用来标识被短链kickoff，退回到未登录态
    public static final String KICKOFF_BY_SHORT_LINK = "kickOffbyShortLink";
    // 被长链kickoff-ticket失效
    public static final String KICK_OFF_BY_LONG_LINK_TICKET_INVALID = "kickOffByLongLink_TicketInvalid";
    // 被其他方式kickoff
    public static final String KICK_OFF_BY_OTHER = "kickOffbyOther";
    // 被WEB的强制退出
    public static final String KICK_OFF_BY_WEB = "kickOffbyWeb";

    public static final String MAIN_PROGRESS_BLOCK = "mainProgressBlock";
    // 拒绝应用法律协议后被kickoff
    public static final String KICK_OFF_BY_REFUSE_APP_LEGAL = "kickOffByRefuseAppLegal";
    // 主动退出登录原因-用户主动退出登录
    public static final String USER_ACTIVE_SIGN_OFF = "userActiveSignOff";
}
