/*
 * Gson-mapped member grade result: the score added by this order, the points still needed for the
 * next grade, display texts, a badge and notice content, plus integer flags for accelerator card,
 * member switch and warn type. The flags are plain ints and this class attaches no meaning to
 * their values.
 */
package com.didi.ride.biz.data.member;

import com.google.gson.annotations.SerializedName;

public class MemberGradeInfo {

    @SerializedName("addScore")
    public long addScore; //本单加分
    @SerializedName("toNextGradeScore")
    public long toNextGradeScore; //距离升级分数
    @SerializedName("gradeScoreDisplayContext")
    public String gradeScoreDisplayContext;
    @SerializedName("upgradeDisplayContext")
    public String upgradeDisplayContext;
    @SerializedName("badgeUrl")
    public String badgeUrl;
    @SerializedName("noticeTitle")
    public String noticeTitle;
    @SerializedName("noticeJumpLink")
    public String noticeJumpLink;
    @SerializedName("noticeImg")
    public String noticeImg;
    @SerializedName("hasAcceleratorCard")
    public int hasAcceleratorCard;
    @SerializedName("memberSwitch")
    public int memberSwitch;
    @SerializedName("warnType")
    public int warnType;
}
