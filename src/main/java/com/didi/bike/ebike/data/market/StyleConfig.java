/*
 * Gson-mapped window content: picture URL, title, summary, button text and link URL.
 * WindowTypeEnum's getType would turn any windowStyle outside 0 to 9 into UNKNOW.
 */
package com.didi.bike.ebike.data.market;

import com.google.gson.annotations.SerializedName;

public class StyleConfig {

    //取值见 WindowTypeEnum
    @SerializedName("windowStyle")
    public int windowStyle;

    @SerializedName("pictureUrl")
    public String pictureUrl;

    @SerializedName("titleContent")
    public String titleContent;

    @SerializedName("summaryContent")
    public String summaryContent;

    @SerializedName("buttonContent")
    public String buttonContent;

    @SerializedName("linkAddressUrl")
    public String linkAddressUrl;


}
