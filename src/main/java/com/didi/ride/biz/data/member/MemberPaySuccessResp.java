/*
 * Gson-mapped reply sent after a member payment succeeds. It carries score changes, upgrade and
 * notice texts, an optional badge image and the kind of notice to show. The TYPE_ constants name
 * the non-zero warnType codes so callers can compare against them.
 */
package com.didi.ride.biz.data.member;

import com.google.gson.annotations.SerializedName;

public class MemberPaySuccessResp {
    /**
     * 返回类型：升级、提速卡、勋章
     */
    public static final int TYPE_UPGRADE = 10;
    /**
     * Equals warnType code 20.
     */
    public static final int TYPE_POOR_EXP_REDUCTION = 20;
    /**
     * Equals warnType code 30. The zero warnType code has no constant.
     */
    public static final int TYPE_BADGE = 30;


    /**
     * 会员权益总开关
     */
    @SerializedName("memberSwitch")
    public int memberSwitch;

    /**
     * 是否拥有提速卡。0表示没有
     */
    @SerializedName("hasAcceleratorCard")
    public int hasAcceleratorCard;

    /**
     * 会员分积分发生变化
     */
    @SerializedName("addScore")
    public long addScore;

    /**
     * Stored as long, like addScore, and read from the key of the same name.
     */
    @SerializedName("toNextGradeScore")
    public long toNextGradeScore;

    /**
     * 会员即将升级文案
     */
    @SerializedName("upgradeDisplayContext")
    public String upgradeDisplayContext;

    /**
     * 分数变化文案
     */
    @SerializedName("gradeScoreDisplayContext")
    public String gradeScoreDisplayContext;

    /**
     * 头像上挂角，可以为空
     */
    @SerializedName("badgeUrl")
    public String badgeUrl;

    /**
     * 通知title
     */
    @SerializedName("noticeTitle")
    public String noticeTitle;

    /**
     * 通知类型
     * 0：无意义
     * 10： 升级
     * 20： 提速卡
     * 30： 挂勋章
     */
    @SerializedName("warnType")
    public int warnType;

    /**
     * 通知图片，勋章
     */
    @SerializedName("noticeImg")
    public String noticeImg;

    /**
     * h5的页面
     */
    @SerializedName("noticeJumpLink")
    public String noticeJumpLink;


    /**
     * 多勋章信息
     */
    public MedalResult medalInfo;
}
