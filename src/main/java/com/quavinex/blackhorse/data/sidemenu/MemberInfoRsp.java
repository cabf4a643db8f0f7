/*
 * Member data read by Gson, holding a switch flag, a level, a score and the current grade's max
 * score, display strings, and both the last-entered and the current badge URL and grade.
 */
package com.quavinex.blackhorse.data.sidemenu;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MemberInfoRsp {

    @SerializedName("memberSwitch")
    public int memberSwitch;

    @SerializedName("level")
    public int level;

    /**
     * score and currGradeMaxScore are longs, while level and lastEnterGrade are ints.
     */
    @SerializedName("score")
    public long score;

    @SerializedName("currGradeMaxScore")
    public long currGradeMaxScore;

    @SerializedName("resourceDisplayContextList")
    public List<String> resourceDisplayContextList;

    @SerializedName("lastEnterBadgeUrl")
    public String lastEnterBadgeUrl;

    @SerializedName("lastEnterGrade")
    public int lastEnterGrade;

    @SerializedName("badgeUrl")
    public String badgeUrl;
}
