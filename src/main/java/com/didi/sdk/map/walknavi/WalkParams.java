package com.didi.sdk.map.walknavi;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.sdk.map.walknavi.reversegeotop.ReverseParam;

/**
 * class for request of walk navi.
 */
public class WalkParams {

    /**
     * map implementation (for tencent, google or didi self)
     */
    public Map map;

    /**
     * required context for util or something else
     */
    public Context context;

    /**
     * order id of current order, it's need for request to server.
     */
    public String orderID = "";


    /**
     * 请求参数，预览态等拿不到的时候传null
     */
    public ReverseParam reverseParam;
    /**
     * phone number for request
     */
    public String phoneNum = "";
    /**
     * current product id
     */
    public int productId = -1;

    /**
     * {@link UserType}
     * different business can have different params param
     */
    public UserType userType = UserType.USER_TYPE_DEFAULT;

    /**
     * 拼车
     */
    public boolean isCarPool = false;

    /**
     * WalkLine needed
     */
    public String passportToken = "";

    /**
     * 计算步行线路 fail情况下 是否需要 画虚线
     */
    public boolean drawDotLineWhenCalculateRouteFail = false;
}
