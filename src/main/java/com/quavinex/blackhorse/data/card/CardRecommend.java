package com.quavinex.blackhorse.data.card;

import com.google.gson.annotations.SerializedName;

// 骑行卡推荐信息
public class CardRecommend {
    // 标题
    @SerializedName("title")
    public String title;
    // 文案
    @SerializedName("content")
    public String content;
    // 链接文案
    @SerializedName("linkText")
    public String linkText;
    // 链接
    @SerializedName("linkUrl")
    public String linkUrl;
}
