/*
 * Member level data read by Gson: the level and its display switch, the score and the current
 * grade's maximum score, badge links for the current state and the last page visit, and a list of
 * display strings.
 */
package com.quavinex.blackhorse.data.sidemenu;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Keys missing from the reply leave the numbers at 0, and leave the strings and the list at null.
 * Callers must check badgeUrl and resourceDisplayContextList before using them.
 */
public class MemberInfo {

    /**
     * 等级
     */
    @SerializedName("level")
    public int level;

    /**
     * 0:前端不显示等级，1：等级
     */
    @SerializedName("memberSwitch")
    public int memberSwitch;

    /**
     * 分值，用户所获得分数分值
     */
    @SerializedName("score")
    public long score;

    /**
     * 当前等级最大分值
     */
    @SerializedName("currGradeMaxScore")
    public long currGradeMaxScore;

    /**
     * 徽章资源链接
     */
    @SerializedName("badgeUrl")
    public String badgeUrl;

    /**
     * 最后一次进入页面对应的徽章级别
     */
    @SerializedName("lastEnterGrade")
    public int lastEnterGrade;

    /**
     * 最后一次进入页面的徽章图片资源链接
     */
    @SerializedName("lastEnterBadgeUrl")
    public String lastEnterBadgeUrl;

    /**
     * 黑马V级提示文案/提示小图标资源链接
     */
    @SerializedName("resourceDisplayContextList")
    public List<String> resourceDisplayContextList;

}
