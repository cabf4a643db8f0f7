package com.sdk.address;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.sdk.address.address.AddressException;
import com.sdk.address.city.CityParam;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.common.RpcCommon;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.util.ArrayList;

/**
 * <p>Description:SDK接口</p>
 */

public interface IDidiAddressApi {
    /**
     * 地址选择返回结果
     */
    public static final int RESULT_ADDRESS = -1;
    /**
     * 城市选择返回结果
     */
    public static final int RESULT_CITY = -1;

    /**
     * 初始化控件
     *
     * @param context Context
     */
    public void initialView(Context context);

    /**
     * 出发地选择
     *
     * @param activity    Activity
     * @param param       参数
     * @param requestCode 请求码
     */
    public void selectAddress(Activity activity, AddressParam param, int requestCode) throws AddressException;

    /**
     * 出发地选择
     *
     * @param activity               Activity
     * @param param                  参数
     * @param requestCode            请求码
     * @param isUseWayPointDrawables 是否使用途经点
     */
    public void selectAddress(Activity activity, AddressParam param, int requestCode, boolean isUseWayPointDrawables) throws AddressException;

    /**
     * 出发地选择
     *
     * @param fragment    Fragment
     * @param param       参数
     * @param requestCode 请求码
     */
    public void selectAddress(Fragment fragment, AddressParam param, int requestCode) throws AddressException;

    /**
     * 出发地选择
     *
     * @param fragment               Fragment
     * @param param                  参数
     * @param requestCode            请求码
     * @param isUseWayPointDrawables 是否使用途经点
     */
    public void selectAddress(Fragment fragment, AddressParam param, int requestCode, boolean isUseWayPointDrawables) throws AddressException;


    /**
     * 目的地选择（只返回Poi）
     *
     * @param activity    Activity
     * @param param       参数
     * @param requestCode 请求码
     */
    void selectDestinationPoi(Activity activity, PoiSelectParam param, int requestCode, String tokenFrom);

    /**
     * 下车点选择（只返回Poi）
     *
     * @param activity    Activity
     * @param param       参数
     * @param requestCode 请求码
     * @param from        来源
     */
    void selectDropOffPoi(Activity activity, AddressParam param, int requestCode, boolean isUseWayPontDrawables, String from);

    /**
     * 下车点选择（只返回Poi）
     *
     * @param fragment    Fragment
     * @param param       参数
     * @param requestCode 请求码
     * @param from        来源
     */
    void selectDropOffPoi(Fragment fragment, AddressParam param, int requestCode, boolean isUseWayPontDrawables, String from);

    /**
     * 常用地址选择
     *
     * @param activity    Activity
     * @param param       AddressParam
     * @param requestCode 请求码
     */
    public void setCommonAddress(Activity activity, AddressParam param, int requestCode) throws AddressException;

    /**
     * 常用地址选择
     *
     * @param activity               Activity
     * @param param                  AddressParam
     * @param requestCode            请求码
     * @param isUseWayPointDrawables 是否使用途经点
     */
    public void setCommonAddress(Activity activity, AddressParam param, int requestCode, boolean isUseWayPointDrawables) throws AddressException;

    /**
     * 常用地址选择
     *
     * @param fragment    Fragment
     * @param param       AddressParam
     * @param requestCode 请求码
     */
    public void setCommonAddress(Fragment fragment, AddressParam param, int requestCode) throws AddressException;

    /**
     * 常用地址选择
     *
     * @param fragment               Fragment
     * @param param                  AddressParam
     * @param requestCode            请求码
     * @param isUseWayPointDrawables 是否使用途经点
     */
    public void setCommonAddress(Fragment fragment, AddressParam param, int requestCode, boolean isUseWayPointDrawables) throws AddressException;

    /**
     * 设置常用地址
     *
     * @param context       Context
     * @param param         参数
     * @param rpcPoi        地址
     * @param resultCallback callback
     */
    public void setCommonAddress(Context context, AddressParam param, RpcPoi rpcPoi, ResultCallback<RpcCommon> resultCallback) throws AddressException;

    /**
     * 删除常用地址
     *
     * @param context       Context
     * @param param         参数
     * @param poiId         poi id
     * @param resultCallback callback
     */
    public void deleteCommonAddress(Context context, AddressParam param, String poiId, ResultCallback<RpcCommon> resultCallback) throws AddressException;

    /**
     * 获取常用地址
     *
     * @param context        Context
     * @param param          参数
     * @param resulCallback callback
     */
    public void getCommonAddress(Context context, AddressParam param, ResultCallback<ArrayList<RpcCommonPoi>> resulCallback) throws AddressException;

    /**
     * 获取城市列表
     *
     * @param context       Context
     * @param bizType       biz type
     * @param containHot    是否包含热门
     * @param containGlobal 是否包含全局
     * @param callback      callback
     */
    public void getCityList(Context context, int bizType, boolean containHot, boolean containGlobal, ResultCallback<ArrayList<RpcCity>> callback);

    /**
     * 城市选择
     *
     * @param activity    Activity
     * @param param       Param
     * @param requestCode 请求码
     */
    public void selectCity(Activity activity, CityParam param, int requestCode);

    /**
     * 城市选择
     *
     * @param activity               Activity
     * @param param                  Param
     * @param requestCode            请求码
     * @param isUseWayPointActionBar 是否使用途经点
     */
    public void selectCity(Activity activity, CityParam param, int requestCode, boolean isUseWayPointActionBar);

    /**
     * 城市选择
     *
     * @param fragment    Fragment
     * @param param       Param
     * @param requestCode 请求码
     */
    public void selectCity(Fragment fragment, CityParam param, int requestCode);

    /**
     * 城市选择
     *
     * @param fragment               Fragment
     * @param param                  Param
     * @param requestCode            请求码
     * @param isUseWayPointActionBar 是否使用途经点
     */
    public void selectCity(Fragment fragment, CityParam param, int requestCode, boolean isUseWayPointActionBar);

    /**
     * 选择途经点
     *
     * @param activity    Activity
     * @param param       AddressParam
     * @param requestCode 请求码
     */
    public void selectWayPoints(Activity activity, AddressParam param, int requestCode, boolean isUseWayPointDrawables) throws AddressException;

    /**
     * 选择途经点
     *
     * @param fragment    Fragment
     * @param param       AddressParam
     * @param requestCode 请求码
     */
    public void selectWayPoints(Fragment fragment, AddressParam param, int requestCode, boolean isUseWayPointDrawables) throws AddressException;

    /**
     * 自定义地址选择
     *
     * @param activity Activity
     */
    void selectCustomAddress(Activity activity, AddressParam param, int requestCode, RpcRecSug recSug) throws AddressException;

    /**
     * 自定义地址选择
     *
     * @param activity Activity
     */
    void selectCustomAddress(Activity activity, AddressParam param, int requestCode, boolean isUseWayPointDrawables, RpcRecSug recSug) throws AddressException;

    /**
     * 自定义地址选择
     *
     * @param fragment Fragment
     */
    void selectCustomAddress(Fragment fragment, AddressParam param, int requestCode, RpcRecSug recSug) throws AddressException;

    /**
     * 自定义地址选择
     *
     * @param fragment Fragment
     */
    void selectCustomAddress(Fragment fragment, AddressParam param, int requestCode, boolean isUseWayPointDrawables, RpcRecSug recSug) throws AddressException;


}
