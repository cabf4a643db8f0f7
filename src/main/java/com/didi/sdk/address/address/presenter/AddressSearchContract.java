package com.didi.sdk.address.address.presenter;

import com.didi.sdk.address.address.AddressParam;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.fastframe.presenter.IPresenter2;

/**
 * Presenter contract for the address search page. Every load method either falls back to other
 * data or shows cached data when the request fails.
 */
public interface AddressSearchContract extends IPresenter2{
    /**
     * 拉取地址列表，失败或为空时转拉取推荐地址，不缓存
     * @param param
     */
    void loadPoiList(final AddressParam param);

    /**
     * 失败显示缓存
     * @param param
     */
    void loadRecommendPois(final AddressParam param);

    /**
     * 加载搜索建议，失败显示缓存
     * @param param
     * @param key
     * @param requireRecommendPoi
     */
    void loadSuggestions(final AddressParam param, final String key, boolean requireRecommendPoi);

    /**
     * 缓存选中的地址
     * @param address   选中的地址缓存到列表
     */
    void selectAddress(AddressParam param, Address address);

    /**
     * 加载常用地址（优先展示缓存）
     * @param param
     */
    void loadCommonAddresses(AddressParam param);

    /**
     * 保存常用地址
     * @param param
     */
    void saveCommonAddress(AddressParam param, Address address);
}
