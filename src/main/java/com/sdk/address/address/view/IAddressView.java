/*
 * Defines the view side of the address-picking screen: the calls a presenter makes to switch
 * between the progress, error, empty and content states, to show the city and tips, to fill the
 * home, company, recent and recommended addresses, and to return a chosen POI or ask for login.
 */
package com.sdk.address.address.view;

import com.sdk.address.fastframe.IView;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.recsug.TipsInfo;

import java.util.ArrayList;

public interface IAddressView extends IView {
    void setSugTips(TipsInfo aaResult);

    void showProgressView();

    void showHasCommonAddressButError();

    /**
     * One method both shows and hides the error view; errorString gives the text to show.
     */
    void showErrorView(boolean showOrHide, String errorString);

    void showNoSearchView();

    @Override
    void showContentView();

    void setCurrentCity(RpcCity city);

    /**
     * logoUrl gives the address of the "powered by" logo to show.
     */
    void updatePoweredByLogo(String logoUrl);

    void showCityContent();

    void hideCityContent();

    void setTipsLayoutViewShow(boolean show);

    void setCommonAddressViewShow(boolean show);

    /**
     * Hands the chosen POI back with a result code, so the screen can finish with it.
     */
    void setResultBack(int resultCode,RpcPoi poi);

    void toLogin();

    /**
     * 更新家地址显示信息
     */
    void updateHomeAddress(RpcCommonPoi commonPoi);

    /**
     * 更新公司地址显示信息
     */
    void updateCompanyAddress(RpcCommonPoi commonPoi);

    void addWrongReportView(boolean isShowReportView);

    /**
     * 更新地图选点入口View
     *
     * @param isReco 是否是推荐
     */
    void addMapSelectEntrance(boolean isReco);

    /**
     * 更新最近和推荐地址列表
     *
     * @param isReco                 是否是推荐
     * @param trackParameterForChild 埋点参数
     * @param list                   地址列表数据
     */
    void updateContentView(boolean isReco, RpcRecSug.TrackParameterForChild trackParameterForChild, ArrayList<RpcPoi> list);

    /**
     * 设置搜索操作状态位
     * @param openSearchOpperateStatus 状态位
     */
    void setSearchOpoeartionStatus(int openSearchOpperateStatus);
}
