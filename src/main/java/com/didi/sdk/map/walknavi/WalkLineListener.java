package com.didi.sdk.map.walknavi;

import com.didi.common.navigation.data.NaviRoute;

///-
/// 步骑行路线回调接口
///-
public interface WalkLineListener {
    ///-
    /// 错误回调
    /// errorCode为错误类型
    /// 1--请求错误、解析失败或返回结果为空
    /// 2--上车点类型匹配，不画线
    /// 3--getReverse等请求错误
    /// 4--getReverse返回结果解析失败
    /// 5--参数中未指明路线规划类型
    /// 6--起终点距离大于1000米
    ///-
    void onWalkLineError(int errorCode);

    ///-
    /// 步骑行路线绘制成功回调
    /// @param route 步骑行路线数据类
    /// @param length 路线长度，单位：米
    /// @param type 路线类型
    ///-
    void onWalkLineDrawn(NaviRoute route, int length, WalkNaviLineType type);
}
