/*
 * Keeps one shared parameter map, filled by ParamCombiner, which callers read through getParam.
 */
package com.didichuxing.upgrade.common;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ParameterHelper {

    private static final String TAG = "UpgradeSDK_ParameterHelper";

    private static volatile ParameterHelper instance = null;
    private Map<String, String> params;
    private ParamCombiner paramCombiner;
    /**
     * Static flag: user and system info are gathered only on the first initParameter call, while
     * every call refreshes the custom values.
     */
    private static boolean hasInit = false;

    public ParameterHelper(){
        params = new HashMap<>();
        paramCombiner = new ParamCombiner();
    }

    public static ParameterHelper getInstance() {
        if(instance == null){
            synchronized (ParameterHelper.class){
                if(instance == null){
                    instance = new ParameterHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the live map rather than a copy, so callers see later updates and their changes
     * affect every later reader.
     */
    public Map<String,String> getParam(){
        return params;
    }

    public void initParameter(Context context){
        if(!hasInit){
            //更新系统配置信息
            paramCombiner.combineUserInfo(context, params);
            paramCombiner.combineSystemInfo(context, params);
        }
        //更新自定义参数
        paramCombiner.combineCustomInfo(params);
        hasInit = true;
    }
}
