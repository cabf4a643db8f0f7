package com.sdk.address.waypoint.view;

import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.recsug.TipsInfo;

import java.util.ArrayList;

/**
 * View contract for the way point screen. It covers switching between city and address search
 * content, loading and error states, tips, and common addresses.
 */
public interface IWayPointView {
    /**
     * show city search content
     */
    void showCityContent();

    void hideCityContent();

    /**
     * 在输入城市时 显示出自动加载框
     */
    void showCityProgressView(boolean isEmpty);

    /**
     * show address search content
     */
    void showAddressContentView();

    /**
     * 在输入地址时 显示出自动加载框
     */
    void showAddressProgressView();

    /**
     * Fills the address list with search results. The flag says whether address mode is active,
     * and the track parameter goes with the results for tracking.
     */
    void updateAddressContentView(boolean isAddressMode, RpcRecSug.TrackParameterForChild trackParameter, ArrayList<RpcPoi> rpcPoielements);

    /**
     * if seach the address is empty
     * show not search content view
     */
    void showNoSearchAddressView();

    /**
     * show search address error view
     */
    void showAddressErrorView(boolean isRecError, String cityName);

    /**
     * 加载地址提示
     */
    void loadAddressContentView(int addressType, RpcPoiBaseInfo poiBaseInfo);

    /**
     * show or hide the tips layout
     */
    void setTipsLayoutViewShow(boolean isShow);

    /**
     * Shows or hides the common address entries, such as the home and company rows.
     */
    void setCommonAddressViewShow(boolean isShow);

    /**
     * Shows or hides the title shown above recommendation error content.
     */
    void setRecErrorTitleShow(boolean isShow);

    /**
     * 添加错点上报的view
     *
     * @param keywordIsEmpty 关键才是否为空的标示！
     */
    void addWrongReportView(boolean keywordIsEmpty);

    /**
     * 添加途径点
     */
    boolean addWayPointView();

    /**
     * show common address error message
     */
    void showHasCommonAddressButError(final String errMessage);

    /**
     * show sug top tips view
     */
    void setSugTips(TipsInfo tipsInfo);

    /**
     * Show home address view
     */
    void updateHomeAddress(RpcCommonPoi commonPoi);

    /**
     * Show company address view
     */
    void updateCompanyAddress(RpcCommonPoi commonPoi);

    /**
     * Login click
     */
    void toLogin();

    /**
     * Resolves a string resource, so callers can get text without holding a Context.
     */
    String getString(int resId);
}
