/*
 * Hosts two stacked child pages of a station card, a welcome page and a data list page, and
 * switches between them. updateStationView gives both pages the station data, the selected POI and
 * a tracking entity built from the address and scene params. It also stores the host listener.
 * updateViewMode picks what is shown: the welcome page, the list with a back arrow reached through
 * a 250 ms fade and slide, or the list without a back arrow shown at once. Button events from the
 * child pages come back through two listener fields. They either call updateViewMode again or are
 * forwarded to the config callback or the host listener.
 */
package com.didi.map.flow.station.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.map.flow.R;
import com.didi.map.flow.scene.mainpage.MainPageSceneParam;
import com.didi.map.flow.station.model.MapStationTrackEntity;
import com.didi.map.flow.station.model.StationCardConfig;
import com.didi.map.flow.utils.MapFlowOmegaUtils;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.poi.StationV2FunctionArea;
import com.sdk.poibase.model.poi.StationV2FunctionAreaList;
import com.sdk.poibase.model.poi.StationV2Info;

import java.util.ArrayList;
import java.util.Collection;

public class StationCardParentView extends RelativeLayout {

    private StationCardDataListView mListPageView = null;
    private StationCardWelcomView mWelcomePageView = null;

    /**
     * Holds one of the three page constants below and is set on each updateViewMode call.
     */
    private int currentPage = 0;
    public static final int WELCOME_PAGE = 0, DATA_LIST_WITH_BACK_PAGE = 1, DATA_LIST_WITHOUT_BACK_PAGE = 2;

    /**
     * Null until updateStationView runs, so bubble, dialog and area events before that are
     * dropped.
     */
    private OnStationCardDataListener mStationCardListener = null;

    /**
     * Set by the controller. While it is null, missing-address and close-dialog events are not
     * forwarded.
     */
    private StationCardConfig mCardConfig = null;

    private MainPageSceneParam pageSceneParam;
    private AddressParam addressParam;
    private RpcPoiBaseInfo poiBaseInfo;
    /**
     * Rebuilt on each updateStationView. Before the first call it is null, and the page-show
     * tracking calls receive null.
     */
    private MapStationTrackEntity mapStationTrackEntity;

    public StationCardParentView(Context context) {
        super(context);
        // Every constructor runs initView. The two listener fields are instance initializers,
        // which Java runs right after super(), so they are already assigned when initView
        // registers them.
        initView();
    }

    public StationCardParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StationCardParentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public void updateStationView(AddressParam addressParam, MainPageSceneParam pageSceneParam, StationV2Info stationInfo, RpcPoiBaseInfo poiBaseInfo, OnStationCardDataListener mListener) {
        this.mStationCardListener = mListener;

        this.addressParam = addressParam;
        this.pageSceneParam = pageSceneParam;
        this.poiBaseInfo = poiBaseInfo;
        // Built before the child pages are updated, so both pages get an entity that reflects the
        // new address, scene and POI values.
        mapStationTrackEntity = generateTracKEntity();

        mListPageView.updateStationViewData(stationInfo, mapStationTrackEntity);
        mListPageView.setSelectedPoi(poiBaseInfo);
        mWelcomePageView.updateStationViewData(stationInfo, mapStationTrackEntity);
    }

    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.map_station_card_parent_view, this);

        // Width matches the parent and height wraps the content.
        ConstraintLayout.LayoutParams mLayoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(mLayoutParams);

        setBackgroundResource(R.drawable.map_station_dialog_parent_view_bg);

        // Each child reports its button events to this view through the listener fields declared
        // further down.
        mListPageView = (StationCardDataListView) rootView.findViewById(R.id.station_data_list_page);
        mListPageView.setOnStationListlistener(mMapStationListListemer);

        mWelcomePageView = (StationCardWelcomView) rootView.findViewById(R.id.station_welcome_page);
        mWelcomePageView.setOnStationWelcomePagelistener(mMapStationWelcomeListener);
    }

    /**
     * isFirstCome matters only for the welcome page. When it is false, the welcome page is reached
     * by animating out of the data list; when it is true, no animation runs.
     */
    public void updateViewMode(int pagMode, boolean isFirstCome) {
        currentPage = pagMode;

        switch (currentPage) {
            case WELCOME_PAGE:
                // Keeps the welcome page opaque even when no animation follows, as on a first
                // show.
                mWelcomePageView.setAlpha(1.0f);

                if (!isFirstCome) {
                    enterWelcomePageFromDataWithAnima();
                }
                MapFlowOmegaUtils.trackMapStationWelcomePageShow(mapStationTrackEntity);

                if (mStationCardListener != null) {
                    mStationCardListener.upDateDepartureBubble(false);
                }
                break;
            // Shown at once with no animation. The alphas and the slide offset are reset, the
            // welcome page is removed from layout and the list is made visible.
            case DATA_LIST_WITHOUT_BACK_PAGE:
                MapFlowOmegaUtils.trackMapStationDataListPageShow(mapStationTrackEntity, DATA_LIST_WITHOUT_BACK_PAGE);

                mListPageView.setHasScrolled(false);

                mListPageView.setAlpha(1.0f);
                mListPageView.setTranslationX(0f);
                mWelcomePageView.setAlpha(1.0f);

                mWelcomePageView.setVisibility(GONE);
                mListPageView.setVisibility(VISIBLE);
                mListPageView.setPageMode(DATA_LIST_WITHOUT_BACK_PAGE);
                mListPageView.updateView(false);

                if (mStationCardListener != null) {
                    // The bubble update waits 1000 ms and is posted to the calling thread's
                    // looper, so updateViewMode must run on a thread that has a looper, such as
                    // the main thread.
                    new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mStationCardListener.upDateDepartureBubble(true);
                        }
                    }, 1000);
                }
                break;
            // The list is not made visible here; that happens in the animation's start callback.
            case DATA_LIST_WITH_BACK_PAGE:

                MapFlowOmegaUtils.trackMapStationDataListPageShow(mapStationTrackEntity, DATA_LIST_WITH_BACK_PAGE);

                mListPageView.setAlpha(1.0f);
                mListPageView.setHasScrolled(false);
                mListPageView.setPageMode(DATA_LIST_WITH_BACK_PAGE);
                enterDataListPageWithAnima();
                if (mStationCardListener != null) {
                    mStationCardListener.upDateDepartureBubble(true);
                }
                break;

        }

    }

    /**
     * Always asks the list page, whichever page is currently showing.
     */
    public String getBubbleText() {
        return mListPageView.getBubbleText();
    }

    /**
     * 机场站点数据列表页（有返回箭头）->welconm页
     */
    public void enterWelcomePageFromDataWithAnima() {
        // Both animators run together for 250 ms. The welcome page fades from 0 to 1 while the
        // list fades out and slides right by 17% of the screen width, for example 0.17 × 1080 px =
        // 183.6 px.
        AnimatorSet animatorSet = new AnimatorSet();
        Collection<Animator> animatorList = new ArrayList<Animator>();

        int width = getScreenWidth(getContext());

        PropertyValuesHolder welcomeViewAlphaProperty = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        ObjectAnimator welcomeViewAnima = ObjectAnimator.ofPropertyValuesHolder(mWelcomePageView, welcomeViewAlphaProperty);
        welcomeViewAnima.setDuration(250);

        animatorList.add(welcomeViewAnima);


        PropertyValuesHolder dataViewTranProperty = PropertyValuesHolder.ofFloat("TranslationX", 0f, width * 0.17f);
        PropertyValuesHolder dataViewAlphaProperty = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);


        ObjectAnimator dataViewAnima = ObjectAnimator.ofPropertyValuesHolder(mListPageView, dataViewTranProperty, dataViewAlphaProperty);
        dataViewAnima.setDuration(250);

        animatorList.add(dataViewAnima);

        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // The welcome page must be visible before its fade-in starts, or the alpha change
                // would not be seen.
                mWelcomePageView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // The list's alpha is set back to 1 before it is hidden, so a later direct show of
                // the list is not transparent. Its translation stays at the slid-out offset until
                // a later page switch resets or animates it.
                mListPageView.setAlpha(1.0f);
                mListPageView.setVisibility(GONE);


            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // On cancel both pages are made opaque again, but their visibility stays as it was
                // when the animation was cancelled.
                mWelcomePageView.setAlpha(1.0f);
                mListPageView.setAlpha(1.0f);

            }
        });

        animatorSet.playTogether(animatorList);
        animatorSet.start();
    }

    /**
     * welconm页->机场站点数据列表页（有返回箭头）
     */
    public void enterDataListPageWithAnima() {

        // Reverse of the welcome transition. The welcome page fades out while the list slides in
        // from 17% of the screen width to 0 and fades in, both over 250 ms.
        AnimatorSet animatorSet = new AnimatorSet();
        Collection<Animator> animatorList = new ArrayList<Animator>();

        int width = getScreenWidth(getContext());

        PropertyValuesHolder welcomeViewAlphaProperty = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        ObjectAnimator welcomeViewAnima = ObjectAnimator.ofPropertyValuesHolder(mWelcomePageView, welcomeViewAlphaProperty);
        welcomeViewAnima.setDuration(250);

        animatorList.add(welcomeViewAnima);

        PropertyValuesHolder dataViewTranProperty = PropertyValuesHolder.ofFloat("TranslationX", width * 0.17f, 0f);
        PropertyValuesHolder dataViewAlphaProperty = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);

        ObjectAnimator dataViewAnima = ObjectAnimator.ofPropertyValuesHolder(mListPageView, dataViewTranProperty, dataViewAlphaProperty);
        dataViewAnima.setDuration(250);

        animatorList.add(dataViewAnima);

        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // The list is shown and refreshed with updateView(true) only when the animation
                // actually starts. The direct show in updateViewMode passes false instead.
                mListPageView.setVisibility(VISIBLE);
                mListPageView.updateView(true);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Alpha is reset before hiding, so the welcome page is opaque the next time it is
                // shown.
                mWelcomePageView.setAlpha(1.0f);
                mWelcomePageView.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mWelcomePageView.setAlpha(1.0f);
                mListPageView.setAlpha(1.0f);
            }
        });

        animatorSet.playTogether(animatorList);
        animatorSet.start();

    }


    /**
     * Implemented by the host; receives dialog-show, departure bubble and function-area selection
     * events.
     */
    public interface OnStationCardDataListener {
        void onStationDialogShow();

        //更新起上点气泡状态
        void upDateDepartureBubble(boolean alter); //0=气泡文字 ：上车点 1=气泡文字 ：出发站

        //选择站点区域 的 回调
        void onSelectFunctionArea(StationV2FunctionAreaList mAreaList, StationV2FunctionArea functionArea);

    }


    /**
     * Called by the controller. Nothing happens until updateStationView has set a listener.
     */
    public void notifyStationDialogShow() {
        if (mStationCardListener != null) {
            mStationCardListener.onStationDialogShow();
        }
    }

    /**
     * Routes data list page events. Area selection goes to the host listener, a missing address
     * goes to the config callback, back returns to the welcome page, and confirm closes the
     * dialog.
     */
    private StationCardDataListView.OnMapStationDataListListener mMapStationListListemer = new StationCardDataListView.OnMapStationDataListListener() {
        @Override
        public void onSelectFunctionArea(StationV2FunctionAreaList mAreaList, StationV2FunctionArea functionArea) {
            if (mStationCardListener != null) {
                mStationCardListener.onSelectFunctionArea(mAreaList, functionArea);
            }
        }

        @Override
        public void onBoardAddressNotExists() {
            if (mCardConfig != null && mCardConfig.stationControllCallback != null) {
                mCardConfig.stationControllCallback.onBoardAddressNotExists();
            }
        }

        @Override
        public void onBackButtonClick() {
            // Passing false for isFirstCome makes the return to the welcome page animate out of
            // the list.
            updateViewMode(WELCOME_PAGE, false);

            if (mStationCardListener != null) {
                mStationCardListener.upDateDepartureBubble(false);
            }
        }

        @Override
        public void onConfirmButtonClick() {
            if (mCardConfig != null && mCardConfig.stationControllCallback != null) {
                // Closing goes through the config callback. With no config or callback, only the
                // bubble update below runs.
                mCardConfig.stationControllCallback.onCloseStationCardDialog();
            }

            if (mStationCardListener != null) {
                mStationCardListener.upDateDepartureBubble(false);
            }
        }
    };

    private StationCardWelcomView.OnMapStationWelcomePageListener mMapStationWelcomeListener = new StationCardWelcomView.OnMapStationWelcomePageListener() {
        @Override
        public void onBoardAddressNotExists() {
            if (mCardConfig != null && mCardConfig.stationControllCallback != null) {
                mCardConfig.stationControllCallback.onBoardAddressNotExists();
            }
        }

        @Override
        public void onConfirmButtonClick() {
            // Confirm on the welcome page opens the list with a back arrow through the slide-in
            // animation.
            updateViewMode(DATA_LIST_WITH_BACK_PAGE, false);
        }
    };

    /**
     * Each field is filled only when its source is non-null. Otherwise poi_id, search_id and phone
     * stay null and city_Id stays 0.
     */
    private MapStationTrackEntity generateTracKEntity() {
        MapStationTrackEntity trackEntity = new MapStationTrackEntity();
        if (poiBaseInfo != null) {
            trackEntity.poi_id = poiBaseInfo.poi_id;
            trackEntity.search_id = poiBaseInfo.searchId;
        }
        if (pageSceneParam != null && pageSceneParam.pin != null) {
            trackEntity.phone = pageSceneParam.pin.getPhoneNum();
        }
        if (addressParam != null && addressParam.currentAddress != null) {
            trackEntity.city_Id = addressParam.currentAddress.city_id;
        }
        return trackEntity;
    }

    public int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Width of the default display in pixels; it is the base for the 17% slide distance.
        return display.getWidth();
    }

    public void setCardConfig(StationCardConfig mCardConfig) {
        this.mCardConfig = mCardConfig;
    }

    /**
     * Only visibility decides this. During the list-to-welcome animation the list still counts as
     * shown until the animation ends and hides it.
     */
    public boolean isDatalistPage() {
        if (mListPageView != null) {
            boolean isShow = mListPageView.getVisibility() == View.VISIBLE;
            return isShow;
        }
        return false;
    }
}
