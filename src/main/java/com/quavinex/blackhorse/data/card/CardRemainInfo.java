package com.quavinex.blackhorse.data.card;

import com.google.gson.annotations.SerializedName;

// 骑行卡信息
public class CardRemainInfo {
    // 0:无骑行卡 1:包月 2:计次
    @SerializedName("favorType")
    public int favorType;

    // 骑行卡ID
    @SerializedName("cardId")
    public String cardId;

    // 到期时间
    @SerializedName("expireTime")
    public String expireTime;

    // 包月剩余天数
    @SerializedName("remainDay")
    public long remainDay;

    // 包月骑行剩余次数
    @SerializedName("remainTimes")
    public int monthCardRemainTimes;

    // 计次骑行剩余次数
    public int timesCardRemainTimes;

    // 是否展示骑行剩余次数
    @SerializedName("showRemainTimes")
    public boolean showMonthCardRemainTimes;

	// 是否展示剩余次数
	@SerializedName("showRemain")
	public boolean showRemain;

    // 无骑行卡
    public static final int FAVOR_TYPE_NONE = 0;

    // 包月
    public static final int FAVOR_TYPE_MONTH = 1;

    // 计次
    public static final int FAVOR_TYPE_TIMES = 2;
}
