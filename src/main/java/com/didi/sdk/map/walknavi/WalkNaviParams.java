package com.didi.sdk.map.walknavi;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.sdk.map.walknavi.reversegeotop.ReverseParam;

///-
/// 步骑行路线规划参数类
///-
public class WalkNaviParams {
    //地图
    public Map map;
    //context
    public Context context;
    //埋点用的关键字
    public String logKey = "";
    //乘车人号码
    public String phoneNum = "";
    // product id
    public int productId = -1;
    // order id
    public String orderId = "";
    // user role
    public UserType userType = UserType.USER_TYPE_DEFAULT;
    // carpool or normal, false: normal, true: carpool
    public boolean isCarpool = false;
    //getReverse接口所需要的参数
    public ReverseParam reverseParam;
    //滴滴请求失败时是否降级画直线
    public boolean downgradeOnFail = false;
}
