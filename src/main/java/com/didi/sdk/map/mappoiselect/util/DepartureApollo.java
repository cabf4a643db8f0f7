/*
 * Reads Apollo feature toggles and experiment parameters that steer pick-up point behaviour,
 * falling back to fixed defaults when a toggle is off. Each method looks its toggle up afresh on
 * every call, so nothing is cached here and results can change while the app runs. Most methods
 * just return whether their toggle is allowed; getMinLevelVal and getAdosorbRate also read
 * experiment parameters, with defaults of 14 and 0.05. absorbControlByServer reads no toggle and
 * returns a constant.
 */
package com.didi.sdk.map.mappoiselect.util;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

public class DepartureApollo {

    private static final String MAP_FIRSTPAGE_ANDROID_TOPLIMIT = "map_firstpage_android_viewlevel_toplimit";

    private static final String MIN_LEVEL="min_level";

    private static final String ROAM_RECOMMEND_TITLE_FOLD_STRATEGY = "roam_mapPickUpTitle_foldStrategy";

    //最小级别，默认14级
    private static final float MIN_LEVEL_VAL = 14;

    /**
     * Used when the drag toggle is off or the drag count is negative.
     */
    private static final float DEFAULT_NEAREST_RATE = 0.05f;

    public static final String TAG = DepartureApollo.class.getSimpleName();

    public static boolean absorbControlByServer() {
        return true;
    }

    public static float getMinLevelVal() {
        IToggle toggle = Apollo.getToggle(MAP_FIRSTPAGE_ANDROID_TOPLIMIT);
        if (toggle.allow()){
            // Returns the experiment's min_level value, with MIN_LEVEL_VAL supplied as its
            // default.
            return toggle.getExperiment().getParam(MIN_LEVEL,MIN_LEVEL_VAL);
        }
        return MIN_LEVEL_VAL;
    }

    public static boolean roamRecommendTitleFoldStrategy() {
        IToggle mToggle = Apollo.getToggle(ROAM_RECOMMEND_TITLE_FOLD_STRATEGY);
        // Returns exactly toggle.allow().
        if (mToggle.allow()) {
            return true;
        }
        return false;
    }

    /**
     * 首页设置隐藏可否将上车点移动到碰撞点
     * @return true 可移动，false 不可移动
     */
    public static boolean isSetDepartureInvisible(){
        boolean isSetDepartureInvisible = false;
        IToggle toggle = Apollo.getToggle("set_departure_poi_invisible_before_collision");
        if (toggle.allow()){
            isSetDepartureInvisible = true;
        }
        return isSetDepartureInvisible;
    }
    /**
     * 成功上车点后，是否可以开启距离吸附功能
     * @return true 可以吸附，false 不能吸附
     */
    public static boolean isEnableDistanceAdsorbAfterPoi(){
        boolean isEnableDistanceAdsorbAfterPoi = false;
        IToggle toggle = Apollo.getToggle("android_enable_distance_adsorb_after_poi");
        if (toggle.allow()){
            isEnableDistanceAdsorbAfterPoi = true;
        }
        return isEnableDistanceAdsorbAfterPoi;
    }

    /**
     * Native 侧是否在地址vc不存在，请求中等状态下，屏蔽推荐点刷新
     * @return true 禁止，false 不禁止
     */
    public static boolean isDisableKeepRevealInNative(){
        boolean isisDisableKeepRevealInNative = false;
        // The toggle key does not echo the method name; callers see only whether that toggle is
        // allowed.
        IToggle toggle = Apollo.getToggle("sug_uncommon_safe");
        if (toggle.allow()){
            isisDisableKeepRevealInNative = true;
        }
        return isisDisableKeepRevealInNative;
    }

    /**
     * 上车点坐标偏移灰度
     * @param mapdragTimes 拖动第几次
     * @return 偏移灰度值
     */
    public static float getAdosorbRate(int mapdragTimes){
        float  nearestRate = DEFAULT_NEAREST_RATE;
        IToggle toggle =Apollo.getToggle("drag_map_5-1-0");
        if (toggle.allow()){
           // Picks the parameter by drag count: 0 reads max_range, 1 reads middle_range, and 2 or
           // more reads min_range, while a negative count keeps 0.05. Each parameter defaults to
           // the string "0.05" and goes through Float.parseFloat, so a non-numeric value throws
           // NumberFormatException.
           if (mapdragTimes==0){
               nearestRate = Float.parseFloat(toggle.getExperiment().getParam("max_range","0.05"));
           }else if (mapdragTimes==1){
               nearestRate = Float.parseFloat(toggle.getExperiment().getParam("middle_range","0.05"));
           }else if (mapdragTimes>1){
               nearestRate = Float.parseFloat(toggle.getExperiment().getParam("min_range","0.05"));
           }


        }
        // The message string is built on every call, but it is written only when DepartureUtil's
        // SHOW_LOG is true.
        DepartureUtil.log(TAG,"getAdosorbRate-toggle.allow()="+toggle.allow()+"--nearestRate="+nearestRate+"--mapdragTimes="+mapdragTimes);
        return nearestRate;
    }

    /**
     * 初始化是否开启兜底策略
     * @return true 开启，false 不开启
     */
    public static boolean isEnableChangeDepartureWithAppFirstLanuch(){
        // Returns exactly the toggle's allow() result, with no experiment parameters.
        IToggle toggle =Apollo.getToggle("is_enable_change_departure_with_first_poi_request");
        return toggle.allow();
    }

    /**
     * 是否重新绘制上车然服务区
     */
    public static boolean isEnableRepeatDrawFence() {
        IToggle toggle = Apollo.getToggle("is_enable_repeat_drawing_fence");
        return toggle.allow();
    }
}
