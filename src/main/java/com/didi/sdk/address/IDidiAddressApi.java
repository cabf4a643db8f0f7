package com.didi.sdk.address;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.didi.sdk.address.address.AddressParam;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.address.address.entity.CommonAddress;
import com.didi.sdk.address.address.net.entity.RpcCommonAddress;
import com.didi.sdk.address.city.CityParam;
import com.didi.sdk.address.city.entity.City;
import com.didi.sdk.fastframe.model.ResultCallback;

import java.util.ArrayList;

/**
 * 地址选址sdk入口，调起地址列表页
 */
public interface IDidiAddressApi {

    /**
     * 选址成功
     */
    int RESULT_ADDRESS = Activity.RESULT_OK;

    /**
     * 选择城市成功
     */
    int RESULT_CITY = Activity.RESULT_OK;

    /**
     * 拉起选址页面
     *
     * @param activity    宿主Activity
     * @param addressParam 地址参数
     * @param requestCode 拉起选址页面的requestcode
     * @throws AddressException
     */
    void selectAddress(@NonNull Activity activity, @NonNull AddressParam addressParam,
                       int requestCode) throws AddressException;

    /**
     * 拉起选址页面
     *
     * @param activity        宿主Activity
     * @param addressParam    地址参数
     * @param requestCode     页面代码
     * @param isClearCurStack 是否关闭新页面之下的页面
     * @throws AddressException
     */
    void selectAddress(@NonNull Activity activity, @NonNull AddressParam addressParam,
                       int requestCode, boolean isClearCurStack)
            throws AddressException;

    /**
     * 拉起选址页面
     *
     * @param fragment     宿主Fragment
     * @param addressParam 地址参数
     * @param requestCode  页面代码
     * @throws AddressException
     */
    void selectAddress(@NonNull Fragment fragment, @NonNull AddressParam addressParam,
                       int requestCode) throws AddressException;

    /**
     * 拉起选址页面
     *
     * @param fragment        宿主Fragment
     * @param addressParam    地址参数
     * @param requestCode     页面代码
     * @param isClearCurStack 是否关闭新页面之下的页面
     * @throws AddressException
     */
    void selectAddress(@NonNull Fragment fragment, @NonNull AddressParam addressParam,
                       int requestCode, boolean isClearCurStack)
            throws AddressException;

    /**
     * 拉起设置常用地址界面
     *
     * @param activity     宿主Activity
     * @param addressParam 地址参数
     * @param requestCode  页面代码
     * @throws AddressException
     */
    void setCommonAddress(@NonNull Activity activity, @NonNull AddressParam addressParam,
                          int requestCode) throws AddressException;

    /**
     * 拉起设置常用地址界面
     *
     * @param activity        宿主Activity
     * @param addressParam    地址参数
     * @param requestCode     页面代码
     * @param isClearCurStack 是否关闭新页面之下的页面
     * @throws AddressException
     */
    void setCommonAddress(@NonNull Activity activity, @NonNull AddressParam addressParam,
                          int requestCode, boolean isClearCurStack) throws AddressException;

    /**
     * 拉起设置常用地址界面
     *
     * @param fragment     宿主Fragment
     * @param addressParam 地址参数
     * @param requestCode  页面代码
     * @throws AddressException
     */
    void setCommonAddress(@NonNull Fragment fragment, @NonNull AddressParam addressParam,
                          int requestCode) throws AddressException;

    /**
     * 拉起设置常用地址界面
     *
     * @param fragment        宿主Fragment
     * @param addressParam    地址参数
     * @param requestCode     页面代码
     * @param isClearCurStack 是否关闭新页面之下的页面
     * @throws AddressException
     */
    void setCommonAddress(@NonNull Fragment fragment, @NonNull AddressParam addressParam,
                          int requestCode, boolean isClearCurStack)
            throws AddressException;

    /**
     * 拉起城市列表页
     *
     * @param activity  宿主Activity
     * @param cityParam 城市参数
     * @param requestCode  页面代码
     */
    void selectCity(@NonNull Activity activity, @NonNull CityParam cityParam,
                    int requestCode);

    /**
     * 拉起城市列表页
     *
     * @param activity        宿主Activity
     * @param cityParam       城市参数
     * @param requestCode     页面代码
     * @param isClearCurStack 是否关闭新页面之下的页面
     */
    void selectCity(@NonNull Activity activity, @NonNull CityParam cityParam,
                    int requestCode, boolean isClearCurStack);

    /**
     * 拉起城市列表页
     * @param fragment 宿主Fragment
     * @param cityParam 城市参数
     * @param requestCode  页面代码
     */
    void selectCity(@NonNull Fragment fragment, @NonNull CityParam cityParam,
                    int requestCode);

    /**
     * 拉起城市列表页
     *
     * @param fragment        宿主Fragment
     * @param cityParam       城市参数
     * @param requestCode     页面代码
     * @param isClearCurStack 是否关闭新页面之下的页面
     */
    void selectCity(@NonNull Fragment fragment, @NonNull CityParam cityParam,
                    int requestCode, boolean isClearCurStack);

    /**
     * 获取周围poi列表
     *
     * @param context      上下文
     * @param addressParam 地址参数
     * @param callback     回调
     * @throws AddressException
     */
    void getPoiList(@NonNull final Context context, @NonNull AddressParam addressParam,
                    @Nullable final ResultCallback<ArrayList<Address>> callback)
            throws AddressException;

    /**
     * 获取推荐poi列表
     *
     * @param context      上下文
     * @param addressParam 地址参数
     * @param callback     回调
     * @throws AddressException
     */
    void getRecommendPoiList(@NonNull final Context context,
                             @NonNull final AddressParam addressParam,
                             @Nullable final ResultCallback<ArrayList<Address>> callback)
            throws AddressException;

    /**
     * 获取suggest列表
     *
     * @param context      上下文
     * @param addressParam 地址参数
     * @param queryMessage 搜索关键字
     * @param callback     回调
     * @throws AddressException
     */
    void getSuggestPoiList(@NonNull final Context context, @NonNull final AddressParam addressParam,
                           @NonNull final String queryMessage,
                           @Nullable final ResultCallback<ArrayList<Address>> callback)
            throws AddressException;

    /**
     * 获取常用地址列表
     *
     * @param context      上下文
     * @param addressParam 地址参数
     * @param callback     回调
     * @throws AddressException
     */
    void getCommonAddress(@NonNull final Context context,
                          @NonNull final AddressParam addressParam,
                          @Nullable final ResultCallback<ArrayList<CommonAddress>> callback)
            throws AddressException;

    /**
     * 设置常用地址
     *
     * @param context        上下文
     * @param addressParam   地址参数
     * @param commonAddress  常用地址
     * @param resultCallback 回调
     * @throws AddressException
     */
    void setCommonAddress(@NonNull final Context context, @NonNull AddressParam addressParam,
                          @NonNull Address commonAddress,
                          @Nullable ResultCallback<RpcCommonAddress> resultCallback)
            throws AddressException;

    /**
     * 删除常用地址
     *
     * @param context        上下文
     * @param addressParam   地址参数
     * @param addressName    需要删除的常用地址名称
     * @param resultCallback 回调
     * @throws AddressException
     */
    void deleteCommonAddress(@NonNull Context context, @NonNull AddressParam addressParam,
                             @NonNull String addressName,
                             @Nullable ResultCallback<RpcCommonAddress> resultCallback)
            throws AddressException;

    /**
     * 获取热门城市列表
     *
     * @param context        上下文
     * @param productId      产品ID
     * @param gatherHotCity  是否需要聚合热门城市
     * @param allShowCity    是否需要全国热门城市
     * @param resultCallback 回调
     */
    void getCityList(@NonNull final Context context, final int productId,
                     final boolean gatherHotCity, final boolean allShowCity,
                     @Nullable final ResultCallback<ArrayList<City>> resultCallback);

    /**
     * 取到本地常用地址缓存
     *
     * @param context 上下文
     * @param userId  用户ID
     * @return 常用地址列表
     * @throws AddressException
     */
    ArrayList<CommonAddress> getCommonAddressCache(Context context, String userId)
            throws AddressException;

}
