/*
 * Drives a city picker screen. It loads the city list from the cache and then from the network,
 * optionally splits it into domestic and roaming tabs, filters it by search text and pushes each
 * result to the view. getCityList is the entry point and may call initalCities twice, first with
 * cached data and again with fresh data, each call replacing mCities. The tab state in
 * isDisplayCityTopTab and mSelectedTab is shared by tab switching, search and list refreshes, and
 * only handleAllCities fills the tab lists.
 */
package com.sdk.address.city.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.address.R;
import com.sdk.address.city.model.CityModel;
import com.sdk.address.city.model.ICityModel;
import com.sdk.address.city.view.ICityView;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.address.util.NetUtil;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.city.RpcCities;
import com.sdk.poibase.model.city.RpcCity;

import java.io.IOException;
import java.util.ArrayList;

public class CityPresenter implements ICityPresenter {
    private ICityModel mModel;
    private ICityView mView;
    private Context mContext = null;
    ArrayList<RpcCity> mCities;
    /**
     * Starts as the caller's request, but handleAllCities resets it to whether both kinds of city
     * exist; mIsTopTabRequested keeps the original request so every reload splits the list again.
     */
    private boolean isDisplayCityTopTab = false;
    private boolean mIsTopTabRequested = false;
    ArrayList<RpcCity> mForeignCities;
    ArrayList<RpcCity> mDomeSticCities;
    /**
     * Tab 1 is the domestic list and tab 2 the roaming list, as getDisplayCities maps them;
     * starting on 1 means a first tap on tab 1 does nothing.
     */
    private int mSelectedTab = 1;
    private RpcCity mCurrentCity;

    public CityPresenter(Context context, ICityView view, boolean isDisplayCityTopTab, RpcCity currentCity) {
        mContext = context;
        mModel = new CityModel(context);
        this.isDisplayCityTopTab = isDisplayCityTopTab;
        this.mIsTopTabRequested = isDisplayCityTopTab;
        this.mCurrentCity = currentCity;
        mView = view;
        mForeignCities = new ArrayList<RpcCity>();
        mDomeSticCities = new ArrayList<RpcCity>();
    }

    @Override
    public void initalCities(ArrayList<RpcCity> v) {
        mCities = v;
        // Without a requested tab split, the current city is replaced by its cached copy and shown
        // only when it is found; the full list is then shown unsplit.
        if (mIsTopTabRequested) {
            handleAllCities();
        } else {
            if (findCurrentCityFromCitiesCache()) {
                mView.updateCurrentCityView(false, mCurrentCity);
            }
            mView.updateView(v, "", isDisplayCityTopTab);
        }
    }

    @Override
    public void getCityWithTab(int position) {
        // Positions other than 1 and 2 are ignored, and a tap on the tab already selected returns
        // early, so the list is not redrawn.
        if (position == 1) {
            if (mSelectedTab == 1) {
                return;
            }
            mView.updateSelectedTabView(1);
            mView.updateView(getDisplayCities(1), "", isDisplayCityTopTab);
            mSelectedTab = position;
        } else if (position == 2) {
            if (mSelectedTab == 2) {
                return;
            }
            mView.updateSelectedTabView(2);
            mView.updateView(getDisplayCities(2), "", isDisplayCityTopTab);
            mSelectedTab = position;
        }
    }

    private void handleAllCities() {
        boolean isExisitsDomesticCity = false;
        boolean isExisitsForeignCity = false;
        mForeignCities = new ArrayList<RpcCity>();
        mDomeSticCities = new ArrayList<RpcCity>();
        // Each city goes into exactly one list, chosen by isRoamingCity; for example, 30 domestic
        // and 0 roaming cities gives no tabs.
        for (RpcCity mCity : mCities) {
            if (mCity.isRoamingCity()) {
                mForeignCities.add(mCity);
                isExisitsForeignCity = true;
            } else {
                mDomeSticCities.add(mCity);
                isExisitsDomesticCity = true;
            }
        }
        if (isExisitsDomesticCity && isExisitsForeignCity) {
            isDisplayCityTopTab = true;
        } else {
            // With only one kind of city present, both split lists are dropped and the flag is
            // cleared, so getDisplayCities falls back to mCities.
            mForeignCities = null;
            mDomeSticCities = null;
            isDisplayCityTopTab = false;
        }
        // Called for its side effect of swapping mCurrentCity for the cached match; the
        // current-city view is updated even when no match exists.
        findCurrentCityFromCitiesCache();
        mView.updateCurrentCityView(isDisplayCityTopTab, mCurrentCity);
        if (isDisplayCityTopTab) {
            mView.updateView(getDisplayCities(1), "", true);
            mView.updateCityTopTabViewVisible(true);
            mSelectedTab = 1;
            mView.updateSelectedTabView(1);
        } else {
            mView.updateCityTopTabViewVisible(false);
            mView.updateView(mCities, "", false);
        }
    }

    /**
     * Any tab value other than 1 or 2, or a screen without tabs, yields the whole list.
     */
    private ArrayList<RpcCity> getDisplayCities(int selectedTab) {
        if (isDisplayCityTopTab) {
            if (selectedTab == 1) {
                return mDomeSticCities;
            } else if (selectedTab == 2) {
                return mForeignCities;
            } else {
                return mCities;
            }
        } else {
            return mCities;
        }
    }

    @Override
    public void getCityWithSearchText(String text) {
        // Clearing the search restores the current-city row and tab bar only when tabs are shown,
        // then redraws the selected tab's list.
        if (TextUtils.isEmpty(text)) {
            if (isDisplayCityTopTab) {
                mView.updateCurrentCityView(true);
                mView.updateCityTopTabViewVisible(true);
                mView.updateView(getDisplayCities(mSelectedTab), "", isDisplayCityTopTab);
            } else {
                mView.updateView(getDisplayCities(mSelectedTab), "", isDisplayCityTopTab);
            }
            return;
        }
        // Search always scans the full list regardless of the selected tab and skips null entries;
        // the tab bar and index are hidden while results are shown.
        ArrayList<RpcCity> mCitiesFiltered = new ArrayList<RpcCity>();
        if (!CollectionUtil.isEmpty(mCities)) {
            for (RpcCity city : mCities) {
                if (city != null && city.contains(text)) {
                    mCitiesFiltered.add(city);
                }
            }
        }
        if (isDisplayCityTopTab) {
            mView.updateCurrentCityView(false);
        }
        mView.updateCityTopTabViewVisible(false);
        mView.updateIndexControlViewVisible(false);
        if (CollectionUtil.isEmpty(mCitiesFiltered)) {
            mView.showNoSearchView();
        } else {
            mView.updateView(mCitiesFiltered, text, isDisplayCityTopTab);
        }
    }

    @Override
    public void getCityList(final int productId, final boolean gatherHotCity, final boolean showAllCty) {
        mView.showProgressDialog(true);
        // A cached list is shown at once and its version is sent with the request; with no cache,
        // version 0 is sent and the progress dialog stays up until a callback.
        final RpcCities rpcCities = mModel.getCitiesCache();
        if (null != rpcCities) {
            mView.dismissProgressDialog();
            initalCities(rpcCities.getCities(mContext, productId, gatherHotCity, showAllCty));
        }

        mModel.getCityList(rpcCities == null ? 0 : rpcCities.version, new ResultCallback<RpcCities>() {

            @Override
            public void success(RpcCities response) {

                // Callbacks that arrive after the fragment detaches return before touching the
                // view.
                if (mView.isFragmentDetached()) {
                    return;
                }
                mView.dismissProgressDialog();

                // Only a response with groups replaces the cache and the list; an empty response
                // leaves cached data on screen and shows an error only when no usable cache
                // existed.
                if (null != response && !CollectionUtil.isEmpty(response.groups)) {

                    mModel.setCitiesCache(response);

                    initalCities(response.getCities(mContext, productId, gatherHotCity, showAllCty));

                } else {
                    if (null == rpcCities || CollectionUtil.isEmpty(rpcCities.groups)) {
                        mView.showErrorView(mView.getString(R.string.poi_one_address_error_search), true);
                    }
                }

            }

            @Override
            public void failure(IOException error) {

                if (mView.isFragmentDetached()) {
                    return;
                }
                mView.dismissProgressDialog();
                // Failures stay silent while cached groups are shown; otherwise network errors and
                // other errors get different messages, both with a retry button.
                if (null == rpcCities || CollectionUtil.isEmpty(rpcCities.groups)) {
                    if (NetUtil.isNetException(error)) {
                        mView.showErrorView(mView.getString(R.string.poi_one_address_error_net), true);

                    } else {
                        mView.showErrorView(mView.getString(R.string.poi_one_address_error_message), true);

                    }
                }

            }
        });

    }

    /**
     * 查找当前城市是否在城市列表中
     */
    private boolean findCurrentCityFromCitiesCache() {
        boolean isExists = false;
        if (mContext == null || mCurrentCity == null) {
            return isExists;
        }
        // Searches the cached list, not mCities, so it returns false until a cache has been
        // written; cities are matched by cityId.
        RpcCities rpcCities = mModel.getCitiesCache();
        if (rpcCities != null) {

            ArrayList<RpcCity> mAllCities = rpcCities.getCities(mContext);
            if (mAllCities != null) {
                for (RpcCity mCity : mAllCities) {
                    if (mCity != null && mCurrentCity.cityId == mCity.cityId) {
                        isExists = true;

                        // The cached entry replaces the caller's city, so later views show the
                        // list's own copy of it.
                        mCurrentCity = mCity;
                        break;
                    }
                }
            }
        }
        return isExists;
    }

}
