/*
 * Assembles the full-page popups shown on the home page before a ride into one DialogList queue,
 * fed from a shared list of FullPageDialogData. showMarketingHomePopupWindow queues the marketing
 * popup and sets its bit in dataStatus. checkAndShow opens the queue only when dataStatus equals
 * DATA_ALL_GET. showMarketActivities instead clears any queue and shows a deposit-paid page at
 * once. While a DialogList exists, the guide and marketing entry points return early. onDialogEnd
 * resets the list, the cached view model and popup, and dataStatus so that a new round can start.
 */
package com.quavinex.blackhorse.ui.home.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.cms.kop.data.EventTracking;
import com.didi.bike.cms.util.LegoMonitorHelper;
import com.quavinex.blackhorse.biz.analysis.AnalysisUtil;
import com.quavinex.blackhorse.biz.home.bh.CityConfigModel;
import com.quavinex.blackhorse.biz.home.bh.HomeViewModel;
import com.quavinex.blackhorse.data.market.MarketActivityData;
import com.quavinex.blackhorse.data.market.MarketingConfigData;
import com.quavinex.blackhorse.data.market.OperationPositionEnum;
import com.quavinex.blackhorse.data.market.StyleConfig;
import com.quavinex.blackhorse.data.market.WindowTypeEnum;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.widgets.combinedialog.DialogList;
import com.didi.bike.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 行前弹窗逻辑关联 组装
 */
public class CombineDialog {

    /**
     * dataStatus is a bit set: DATA_DEFAULT is present from the start and MARKET_ACTIVITIES_GET
     * adds 16, so DATA_ALL_GET is 17, the value checkAndShow waits for.
     */
    private static final int DATA_DEFAULT = 1;
    private static final int MARKET_ACTIVITIES_GET = 16;
    private static final int DATA_ALL_GET = MARKET_ACTIVITIES_GET | DATA_DEFAULT;

    /**
     * GUIDE_GET has the same bit as DATA_DEFAULT, so OR-ing it into dataStatus leaves the value
     * unchanged.
     */
    private static final int GUIDE_GET = 1;

    private HomeViewModel mHomeViewModel;//首页的viewmodel
    //运营活动数据
    private MarketingConfigData.HomePopupWindow mHomePopupWindow;
    /**
     * The same list object is passed to FullPageDialogAdapter and read by index in onDialogShowed,
     * so it is only ever cleared in place and never reassigned.
     */
    private List<FullPageDialogData> fullPageDialogDataList = new ArrayList<>(3);

    private int dataStatus = DATA_DEFAULT;

    private DialogList dialogList;

    /**
     * 展示新手活动界面
     */
    public void  showGuidePage(final HomeViewModel mHomeViewModel, final CityConfigModel cityConfigModel, final BaseFragment baseFragment) {
        //如果展示过了，不重复展示
        if (dialogList != null) {
            return;
        }
        // Starting from 1, this yields 1 again, so showing still waits until the marketing data
        // has set bit 16.
        dataStatus = dataStatus | GUIDE_GET;
        checkAndShow(baseFragment);
    }

    /**
     * 展示存款送活动页面
     */
    public void showMarketActivities(final MarketActivityData marketActivityData, final BaseFragment baseFragment) {
        if (marketActivityData == null) {
            return;
        }
        if (marketActivityData.type != OperationPositionEnum.DEPOSIT_PAID_PAGE.getValue()) {
            return;
        }

        StyleConfig styleConfig = marketActivityData.styleConfig;
        if (null == styleConfig) {
            return;
        }

        // The deposit page replaces whatever is queued or on screen: the current DialogList is
        // dismissed and the list is emptied before this single page is added.
        checkClear();
        // The activityId travels in the extra slot, so onDialogShowed can attach it to the deposit
        // exposure event.
        FullPageDialogData data = new FullPageDialogData(
                styleConfig.titleContent,
                styleConfig.summaryContent,
                styleConfig.pictureUrl,
                R.drawable.pic_usual_sss,
                styleConfig.windowStyle,
                styleConfig.buttonContent,
                styleConfig.linkAddressUrl,
                "deposit_paid_page",
                marketActivityData.activityId
        );
        data.linkNative = styleConfig.linkNative;
        fullPageDialogDataList.add(data);
        // Shown directly, bypassing the dataStatus check and leaving mHomeViewModel as it was.
        showDialog(baseFragment);

    }

    /**
     * 展示营销弹窗
     */
    public void showMarketingHomePopupWindow(final HomeViewModel mHomeViewModel, final MarketingConfigData.HomePopupWindow homePopupWindow, final BaseFragment baseFragment) {
        //如果展示过了，或者正在展示，不重复展示
        if (dialogList != null) {
            return;
        }
        // The bit is set even when homePopupWindow is null, so the status still reaches
        // DATA_ALL_GET and checkAndShow still runs.
        dataStatus = dataStatus | MARKET_ACTIVITIES_GET;

        this.mHomeViewModel = mHomeViewModel;

        this.mHomePopupWindow = homePopupWindow;

        if (homePopupWindow != null) {
            // A layoutId of bh-paid-banner:img selects the image-only style; any other value,
            // including null, selects the picture, word and button style.
            int windowTypeEnum = TextUtils.equals(homePopupWindow.layoutId, "bh-paid-banner:img") ? WindowTypeEnum.PICTURE.getValue() : WindowTypeEnum.PICTURE_WORD_BUTTON.getValue();

            String bizContent = mHomePopupWindow.getBizContent();
            List<EventTracking> trackList = mHomePopupWindow.getTrackingList();

            // extra carries a JSON map whose trackingList value is itself a JSON string, so
            // onDialogShowed can parse the map as strings and then parse that list.
            Map<String, Object> map = new HashMap<>();
            map.put("bizContent", bizContent);
            map.put("trackingList", JsonUtil.jsonFromObject(trackList));

            FullPageDialogData data = new FullPageDialogData(
                    mHomePopupWindow.title,
                    mHomePopupWindow.content,
                    mHomePopupWindow.img,
                    R.drawable.pic_usual_sss,
                    windowTypeEnum,
                    mHomePopupWindow.btnTitle,
                    mHomePopupWindow.jumpLink,
                    "home_popup_window",
                    JsonUtil.jsonFromObject(map)
            );
            fullPageDialogDataList.add(data);
        }
        checkAndShow(baseFragment);
    }

    private void checkClear() {
        if (null != dialogList) {
            dialogList.dismiss();
            dialogList = null;
        }
        fullPageDialogDataList.clear();
    }


    private void checkAndShow(final BaseFragment baseFragment) {
        if (dataStatus != DATA_ALL_GET) {
            return;
        }

        // The cached marketing popup is dismissed only when one was actually queued, as
        // PopupManager.tryShow does.
        if (mHomePopupWindow != null) {
            mHomeViewModel.dismissMarketing(baseFragment.getContext());
        }

        showDialog(baseFragment);
    }

    /**
     * 展示dialog
     */
    private void showDialog(final BaseFragment baseFragment) {
        // A new DialogList is created on each show, and its non-null value is what the early
        // returns above check.
        dialogList = new DialogList();

        dialogList.setDialogObserve(new DialogList.DialogObserve() {
            @Override
            public void onDialogEnd() {
                // Resetting dataStatus to DATA_DEFAULT means a later round needs the marketing
                // data again before checkAndShow will show anything.
                fullPageDialogDataList.clear();
                dialogList = null;
                mHomeViewModel = null;
                mHomePopupWindow = null;
                dataStatus = DATA_DEFAULT;
            }

            @Override
            public void onDialogShowed(int count, Context context) {
                // count indexes the shared list; for example, with two queued pages a count of 2
                // falls outside the list and is ignored.
                if (fullPageDialogDataList == null || fullPageDialogDataList.size() <= count) {
                    return;
                }

                if (TextUtils.equals("deposit_paid_page", fullPageDialogDataList.get(count).type)) {

                    String activityId = fullPageDialogDataList.get(count).extra;
                    if (!TextUtils.isEmpty(activityId)) {
                        if (fullPageDialogDataList.get(count).windowStyle == WindowTypeEnum.PICTURE.getValue()) {

                            AnalysisUtil.Builder("bicy_p_home_popup_deposit_pic_sw")
                                    .addParams("activityId", activityId)
                                    .send(context);

                        } else if (fullPageDialogDataList.get(count).windowStyle == WindowTypeEnum.PICTURE_WORD_BUTTON.getValue()) {
                            AnalysisUtil.Builder("bicy_p_home_popup_deposit_reg_sw")
                                    .addParams("activityId", activityId)
                                    .send(context);
                        }
                    }
                } else if (TextUtils.equals("home_popup_window", fullPageDialogDataList.get(count).type)) {
                    try {
                        String extra = fullPageDialogDataList.get(count).extra;

                        // Decoding reverses the encoding in showMarketingHomePopupWindow: the map
                        // gives bizContent and the JSON text of the tracking list, which becomes
                        // EventTracking objects for the exposure hook.
                        Map<String, String> map = JsonUtil.objectFromJson(extra, HashMap.class);
                        String bizContent = map.get("bizContent");
                        String trackingListStr = map.get("trackingList");
                        List<EventTracking> trackingList = JsonUtil.jsonToList(trackingListStr, EventTracking.class);

                        AnalysisUtil.Builder("bicy_p_home_popup_reg_sw")
                                .addParams("bizContent", bizContent)
                                .send(context);

                        LegoMonitorHelper.getInstance().hookMonitorClick(context, LegoMonitorHelper.EventType.EXPOSURE, trackingList);
                    } catch (Exception e) {

                    }
                }

            }
        });

        FullPageDialogAdapter adapter = new FullPageDialogAdapter(fullPageDialogDataList, baseFragment);

        dialogList.setAdapter(adapter, baseFragment);

    }
}
