/*
 * Drives the data-point overlay tool: while on, it shows a set of floating panels and watches both
 * touches on the host windows and reported tracking events. A non-long-press tap remembers the
 * touched view carrying a ck or ep tag; a later reported event whose id ends in "_ck" is tagged
 * onto that view and triggers a PVUV request, whose result is stored on the view for a full-window
 * DrawableLayout overlay to draw. A long press on a tagged view instead opens a point panel built
 * from the view's tags plus any funnel matched through mFunnelEventData, which is filled by a
 * chain of funnel requests. A list of points chosen for analysis is kept and persisted as a
 * delimited string in the cache.
 */
package com.garvilix.prism.tool.data;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.collection.ArrayMap;

import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.omega.sdk.analysis.TrackListener;
import com.didichuxing.omega.sdk.analysis.Tracker;
import com.didichuxing.omega.sdk.common.record.Event;
import com.garvilix.prism.monitor.touch.TouchRecord;
import com.garvilix.prism.monitor.touch.TouchRecordManager;
import com.garvilix.prism.monitor.touch.TouchTracker;
import com.garvilix.prism.tool.R;
import com.garvilix.prism.tool.common.MessageTipPanel;
import com.garvilix.prism.tool.common.PrismStore;
import com.garvilix.prism.tool.common.http.model.FunnelDetail;
import com.garvilix.prism.tool.common.http.model.FunnelDetailResult;
import com.garvilix.prism.tool.common.http.model.FunnelInfo;
import com.garvilix.prism.tool.common.http.model.FunnelListResult;
import com.garvilix.prism.tool.common.http.model.FunnelNode;
import com.garvilix.prism.tool.common.http.model.PVUVData;
import com.garvilix.prism.tool.common.http.model.PointInfo;
import com.garvilix.prism.tool.common.util.CacheUtils;
import com.garvilix.prism.tool.common.util.JsonUtils;
import com.garvilix.prism.tool.common.util.PrismUtils;
import com.garvilix.prism.tool.core.OnPanelListener;
import com.garvilix.prism.tool.core.PrismWindow;
import com.garvilix.prism.tool.core.PrismWindowManager;
import com.garvilix.prism.tool.core.tool.IToolHandler;
import com.garvilix.prism.tool.data.http.DataHttpHelper;
import com.garvilix.prism.tool.data.http.HttpHelper;
import com.garvilix.prism.tool.data.panel.DataAnalyseActivity;
import com.garvilix.prism.tool.data.panel.DataAnalyseBtnPanel;
import com.garvilix.prism.tool.data.panel.DataAnalysePanel;
import com.garvilix.prism.tool.data.panel.DataChartPanel;
import com.garvilix.prism.tool.data.panel.DataFilter;
import com.garvilix.prism.tool.data.panel.DataFilterActionPanel;
import com.garvilix.prism.tool.data.panel.DataFilterPanel;
import com.garvilix.prism.tool.data.panel.DataPageTimePanel;
import com.garvilix.prism.tool.data.panel.DataPointPanel;
import com.garvilix.prism.tool.data.panel.DataSwitchPanel;
import com.garvilix.prism.tool.data.widget.DrawableLayout;
import com.garvilix.prism.tool.realtime.http.HttpGetHelper;
import com.garvilix.prism.tool.realtime.panel.PromptPanel;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Prism 数据埋点工具模块
 */
public class DataToolHandler implements IToolHandler {

    /**
     * Lazily created singleton, guarded by the class lock in getInstance.
     */
    private static DataToolHandler sDataToolHandler;
    /**
     * Set by turnOn and cleared by turnOff.
     */
    private boolean isActive;
    /**
     * Points chosen for analysis; loaded from the cache in the constructor and rewritten to it on
     * every add or remove.
     */
    private List<PointInfo> mDataAnylyseList = new ArrayList<>();
    /**
     * Set on ACTION_DOWN when that touch only closed a panel, so the matching ACTION_UP is also
     * consumed and then clears it.
     */
    private boolean isHidden;
    /**
     * Funnel summaries from the list request; getFunnelDetail walks it by index.
     */
    private List<FunnelInfo> mFunnelList;
    /**
     * Maps each event id found in a funnel node's source to that funnel's detail; a later funnel
     * that names the same id replaces the earlier entry.
     */
    private ArrayMap<String, FunnelDetail> mFunnelEventData = new ArrayMap<>();

    public static final String PRISM_STATE_DATA_FILTER = "prism_state_data_filter";
    public static final String PRISM_STATE_DATA_FIRST_TIME = "prism_state_data_first_time";
    private static final String PRISM_DATA_ANALYSE_PROMPT_COUNT_KEY = "prism_data_analyse_prompt_count_key";

    private static final String PRISM_ANALYSE_DATA_NAME = "prism_analyse_data";

    private DataAnalyseBtnPanel mDataAnalyseBtnPanel;
    private DataPageTimePanel mDataPageTimePanel;
    private DataSwitchPanel mDataSwitchPanel;
    private DataPointPanel mDataPointPanel;
    private DataAnalysePanel mDataAnalysePanel;
    private DataChartPanel mDataChartPanel;
    private DataFilterPanel mDataFilterPanel;
    private DataFilter mDataFilter;
    private DataFilterActionPanel mDataFilterActionPanel;
    private PromptPanel mPromptPanel;

    /**
     * Callbacks from the filter panel: opening it shows the confirm/cancel panel, closing restores
     * the saved filter state, and moving it to the side hides the switch panel.
     */
    private DataFilterPanel.OnDataFilerListener mOnDataFilerListener
            = new DataFilterPanel.OnDataFilerListener() {
        @Override
        public void onDataFilterState(boolean visible) {
            if (visible) {
                showDataFilterActionPanel();
            } else {
                // Assumes showDataFilterActionPanel already ran, since mDataFilterActionPanel is
                // only created there.
                mDataFilterActionPanel.hidden();
                mDataFilterPanel.updateDataFilterState(mDataFilter);
            }
        }

        @Override
        public void moveToSide(boolean side) {
            if (side) {
                mDataSwitchPanel.hidden();
            } else {
                mDataSwitchPanel.show();
            }
        }
    };

    /**
     * Added to Tracker in turnOn and removed in turnOff, so reported events reach handlePUVU only
     * while the tool is on.
     */
    private TrackListener mTrackListener = new TrackListener() {
        @Override
        public void afterTrackEvent(Event event) {
            omegaEvent(event);
        }
    };
    /**
     * Weak so a view that has been detached can still be collected; null means no tagged view was
     * picked by the current gesture.
     */
    private WeakReference<View> mLastTouchTargetRef;

    /**
     * Gives windows added after turnOn their own overlay; registered in addDrawableLayout() and
     * removed in removePrismLayout.
     */
    private PrismWindowManager.OnPrismWindowListener mPrismWindowListener
            = new PrismWindowManager.OnPrismWindowListener() {
        @Override
        public void onPrismWindowAdded(PrismWindow prismWindow) {
            addDrawableLayout(prismWindow);
        }
    };

    private DataToolHandler() {
        // Runs first so the analysis list is already filled when the instance is handed out.
        readDataAnalyse();
        // 读取缓存的数据筛选状态，如果为空，设置默认值
        String dateFilterJson = CacheUtils.getString(PRISM_STATE_DATA_FILTER);
        if (TextUtils.isEmpty(dateFilterJson)) {
            mDataFilter = new DataFilter();
        } else {
            // A cached filter wins over the default, so the chosen filter survives restarts.
            mDataFilter = JsonUtils.parse(dateFilterJson, DataFilter.class);
        }
        HttpGetHelper.getSingleton().init();
    }

    /**
     * Locks on every call, not only the first, so the check-and-create can never run twice at
     * once.
     */
    public static DataToolHandler getInstance() {
        synchronized (DataToolHandler.class) {
            if (sDataToolHandler == null) {
                sDataToolHandler = new DataToolHandler();
            }
            return sDataToolHandler;
        }
    }

    @Override
    public void turnOn() {
        isActive = true;
        Tracker.addTrackListener(mTrackListener);
        // Overlays go in before the panels so PVUV results have somewhere to be drawn.
        addDrawableLayout();
        // 获取漏斗数据
        getFunnelList();
        // 展示页面时长数据面板
        showDataPageTimePanel();
        // 展示添加数据分析入口面板
        showDataAnalyseBtnPanel(0);
        // 展示数据筛选面板
        showDataFilter();
        // 展示埋点数据分析模块开关面板
        showDataSwitch();
        // The count grows only when the tip is shown, so with a stored 0 or 1 it is shown and
        // stored as 1 or 2; once it reaches 2 the tip never appears again.
        int promptCount = CacheUtils.getInt(PRISM_DATA_ANALYSE_PROMPT_COUNT_KEY);
        if (promptCount < 2) {
            showFirstTimeUseMessage();
            promptCount = promptCount + 1;
            CacheUtils.putInt(PRISM_DATA_ANALYSE_PROMPT_COUNT_KEY, promptCount);
        }
    }

    @Override
    public void turnOff() {
        isActive = false;
        Tracker.removeTrackListener(mTrackListener);
        // Removes the overlays and the window listener, so windows added while off get no overlay.
        removePrismLayout();
        if (mDataPointPanel != null) {
            mDataPointPanel.hidden();
        }
        if (mDataChartPanel != null) {
            mDataChartPanel.hidden();
        }
        if (mDataPageTimePanel != null) {
            mDataPageTimePanel.hidden();
        }
        hideDataAnalyseBtnPanel();
        if (mDataAnalysePanel != null) {
            mDataAnalysePanel.hidden();
        }
        if (mDataFilterActionPanel != null) {
            mDataFilterActionPanel.hidden();
        }
        // The filter panel is deselected and dismissed, while the other panels are only hidden.
        if (mDataFilterPanel != null) {
            mDataFilterPanel.setSelected(false);
            mDataFilterPanel.dismiss();
        }
        if (mDataSwitchPanel != null) {
            mDataSwitchPanel.hidden();
        }
        if (mPromptPanel != null) {
            mPromptPanel.hidden();
        }
    }

    @Override
    public boolean isActive() {
        return isActive;
    }

    @Override
    public boolean onBackKey() {
        // Never consumes the back key.
        return false;
    }

    /**
     * 处理触摸事件：长按有埋点的控件时展示数据面板，并记录最后一次触摸的控件
     *
     * @param event
     * @return true:消费事件 false:不处理
     */
    @Override
    public boolean touchEvent(PrismWindow window, MotionEvent event) {
        // Every event is fed to the touch record first, because the ACTION_UP branch reads the
        // down point and the click/long-press state from it.
        TouchRecordManager.getInstance().touchEvent(event);
        int actionMask = event.getActionMasked();
        // A new gesture forgets the previous target, so a tracked event only binds to a view
        // picked by the latest gesture.
        if (actionMask == MotionEvent.ACTION_DOWN) {
            // 按下时重置最后一次触摸的目标控件
            mLastTouchTargetRef = null;
            // 隐藏正在展示的面板
            isHidden = hiddenPanels(event);
            if (isHidden) {
                // Returning true here and on the matching ACTION_UP keeps a panel-closing tap from
                // also reaching the page; ACTION_MOVE events in between still return false.
                return true;
            }
        }
        if (actionMask == MotionEvent.ACTION_UP) {
            // 如果按下时已处理，则消费事件
            if (isHidden) {
                isHidden = false;
                return true;
            }
            TouchRecord touchRecord = TouchRecordManager.getInstance().getTouchRecord();
            int[] location = new int[]{(int) touchRecord.mDownX, (int) touchRecord.mDownY};
            // The down point is passed only for a click; otherwise null is passed in its place.
            List<View> targetViewList = TouchTracker.findTargetViewList(
                    window.getDecorView(), touchRecord.isClick ? location : null);
            View targetView = null;
            // 取第一个有埋点的控件：ck 从列表末尾查找，ep 从列表开头查找
            if (targetViewList.size() > 0) {
                // With viewType 1 the list is searched from its end for the first view with a
                // non-empty ck tag; with viewType 2 it is searched from its start for an ep tag;
                // any other value picks no view.
                if (mDataFilter.viewType == 1) {
                    for (int i = targetViewList.size() - 1; i >= 0; i--) {
                        View view = targetViewList.get(i);
                        String ck = (String) view.getTag(R.id.prism_omega_ck);
                        if (!TextUtils.isEmpty(ck)) {
                            targetView = view;
                            break;
                        }
                    }
                } else if (mDataFilter.viewType == 2) {
                    for (int i = 0; i < targetViewList.size(); i++) {
                        View view = targetViewList.get(i);
                        String ep = (String) view.getTag(R.id.prism_omega_ep);
                        if (!TextUtils.isEmpty(ep)) {
                            targetView = view;
                            break;
                        }
                    }
                }
            }
            if (targetView != null) {
                if (touchRecord.isLongPress()) {
                    // At most one detail is added below, since only one of the two view types is
                    // handled per touch.
                    List<FunnelDetail> funnelList = new ArrayList<>(2);
                    PointInfo pointInfo = null;
                    PointInfo pointInfoCh = null;
                    if (mDataFilter.viewType == 1) {
                        // 控件上有 ck 埋点并且长按控件，显示数据面板
                        String ck = (String) targetView.getTag(R.id.prism_omega_ck);
                        if (!TextUtils.isEmpty(ck)) {
                            pointInfo = new PointInfo();
                            pointInfo.pointName = ck;
                            // The detect tag is written by handlePUVU when it gave the view its ck
                            // id itself, so this marks a point found from a reported event rather
                            // than set on the view in advance.
                            Object object = targetView.getTag(R.id.prism_omega_ck_detect);
                            if (object != null) {
                                pointInfo.detect = true;
                            }
                            object = targetView.getTag(R.id.prism_omega_item_index);
                            if (object != null) {
                                pointInfo.omegaItemIndex = object.toString();
                            }
                            object = targetView.getTag(R.id.prism_omega_item_name);
                            if (object != null) {
                                pointInfo.omegaItemName = object.toString();
                            }
                            object = targetView.getTag(R.id.prism_omega_event_cn_name);
                            if (object != null) {
                                pointInfo.pointCNName = object.toString();
                            }
                            object = targetView.getTag(R.id.prism_omega_event_point_id);
                            if (object != null) {
                                // The point id tag must hold a Long or this cast throws
                                // ClassCastException.
                                pointInfo.pointId = (Long) object;
                            }
                            // 如果当前埋点 id 在漏斗列表中存在，则记录对应漏斗
                            FunnelDetail funnelDetail = mFunnelEventData.get(ck);
                            if (funnelDetail != null) {
                                funnelList.add(funnelDetail);
                            }
                        }
                    } else if (mDataFilter.viewType == 2) {
                        // 控件上有 ep 埋点并且长按控件，显示数据面板
                        String cp = (String) targetView.getTag(R.id.prism_omega_ep);
                        if (!TextUtils.isEmpty(cp)) {
                            pointInfoCh = new PointInfo();
                            pointInfoCh.pointName = cp;
                            Object object = targetView.getTag(R.id.prism_omega_ep_detect);
                            if (object != null) {
                                pointInfoCh.detect = true;
                            }
                            object = targetView.getTag(R.id.prism_omega_item_index);
                            if (object != null) {
                                pointInfoCh.omegaItemIndex = object.toString();
                            }
                            object = targetView.getTag(R.id.prism_omega_item_name);
                            if (object != null) {
                                pointInfoCh.omegaItemName = object.toString();
                            }
                            object = targetView.getTag(R.id.prism_omega_event_cn_name);
                            if (object != null) {
                                pointInfoCh.pointCNName = object.toString();
                            }
                            object = targetView.getTag(R.id.prism_omega_event_point_id);
                            if (object != null) {
                                pointInfoCh.pointId = (Long) object;
                            }
                            // 如果当前埋点 id 在漏斗列表中存在，则记录对应漏斗
                            FunnelDetail funnelDetail = mFunnelEventData.get(cp);
                            if (funnelDetail != null) {
                                funnelList.add(funnelDetail);
                            }
                        }
                    }
                    if (pointInfo != null || pointInfoCh != null) {
                        // Remembered here too, so an event reported after the long press also
                        // binds to this view.
                        mLastTouchTargetRef = new WeakReference<>(targetView);
                        showDataPointPanel(targetView, pointInfo, pointInfoCh, funnelList);
                        return true;
                    }
                } else {
                    // 非长按时，记录最后一次触摸的控件，正在请求 PVUV 的控件除外
                    if (mDataFilter.viewType == 1) {
                        Object prism_omega_ck_pvuv_loading
                                = targetView.getTag(R.id.prism_omega_ck_pvuv_loading);
                        // A view whose ck loading tag is non-null is not taken as the new target.
                        if (prism_omega_ck_pvuv_loading == null) {
                            mLastTouchTargetRef = new WeakReference<>(targetView);
                        }
                    } else if (mDataFilter.viewType == 2) {
                        Object prism_omega_ep_pvuv_loading
                                = targetView.getTag(R.id.prism_omega_ep_pvuv_loading);
                        if (prism_omega_ep_pvuv_loading == null) {
                            mLastTouchTargetRef = new WeakReference<>(targetView);
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Called from the track listener for each reported event while the tool is on.
     */
    public void omegaEvent(Event event) {
        // 埋点上报后，请求对应事件的 PVUV
        handlePUVU(event);
    }

    // 为每个 PrismWindow 添加绘制图层
    private void addDrawableLayout() {
        List<PrismWindow> prismWindowList = PrismWindowManager.getInstance().getPrismWindows();
        for (PrismWindow prismWindow : prismWindowList) {
            addDrawableLayout(prismWindow);
        }
        PrismWindowManager.getInstance().addPrismWindowListener(mPrismWindowListener);
    }

    /**
     * Each overlay gets the fixed id prism_float_pvuv, which removePrismLayout and updateDateFiler
     * use to find it again.
     */
    private void addDrawableLayout(PrismWindow prismWindow) {
        DrawableLayout drawableLayout = new DrawableLayout(PrismStore.context);
        drawableLayout.setId(R.id.prism_float_pvuv);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        prismWindow.addView(drawableLayout, lp);
        // Invalidates the overlay on every draw of the decor view, so the drawn figures follow
        // scrolling and layout changes in the page.
        prismWindow.getDecorView().getViewTreeObserver() //
                .addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
                    @Override
                    public void onDraw() {
                        drawableLayout.invalidate();
                    }
                });
        // Forces one draw so the new overlay appears at once.
        prismWindow.getDecorView().invalidate();
    }

    // 移除绘制 View
    private void removePrismLayout() {
        List<PrismWindow> prismWindowList = PrismWindowManager.getInstance().getPrismWindows();
        for (PrismWindow prismWindow : prismWindowList) {
            DrawableLayout drawableLayout = (DrawableLayout) prismWindow.getView(R.id.prism_float_pvuv);
            if (drawableLayout != null) {
                // Clears the overlay's drawn data before detaching it.
                drawableLayout.clear();
                prismWindow.removeView(drawableLayout);
            }
        }
        PrismWindowManager.getInstance().removePrismWindowListener(mPrismWindowListener);
    }

    /**
     * 在上报埋点监听中，为最后一次触摸的控件请求 ck 事件的 PVUV
     *
     * @param event
     */
    private void handlePUVU(Event event) {
        //控件未选中
        if (mLastTouchTargetRef == null) {
            return;
        }
        View targetView = mLastTouchTargetRef.get();
        if (targetView == null) {
            return;
        }
        String eventId = event.getEventId();
        if (mDataFilter.viewType == 1) {
            if (!eventId.endsWith("_ck")) {
                return;
            }
            Object prism_omega_ck_pvuv_loading
                    = targetView.getTag(R.id.prism_omega_ck_pvuv_loading);
            if (prism_omega_ck_pvuv_loading != null) {
                // 正在请求接口的 view 禁止重复请求
                return;
            }
            // An id already on the view is kept; only a view with no ck tag gets the reported
            // event id plus the detect mark that touchEvent turns into PointInfo.detect.
            if (targetView.getTag(R.id.prism_omega_ck) == null) {
                // 存埋点 id
                targetView.setTag(R.id.prism_omega_ck, eventId);
                // 存检测标识
                targetView.setTag(R.id.prism_omega_ck_detect, true);
            }
            // 存 itemName
            targetView.setTag(R.id.prism_omega_item_name, event.getAttr("itemName"));
            // 存 itemIndex
            targetView.setTag(R.id.prism_omega_item_index, event.getAttr("itemIndex"));
            // 存正在加载的标志
            targetView.setTag(R.id.prism_omega_ck_pvuv_loading, true);
            // 绑定一个弱引用，以免内存泄漏
            WeakReference<View> viewRef = new WeakReference<>(targetView);
            Object itemIndex = event.getAttr("itemIndex");
            Object itemName = event.getAttr("itemName");
            HttpHelper.getSingleton().requestPVUV(eventId, itemIndex, itemName,
                    new HttpHelper.HttpCallback<PVUVData>() {
                @Override
                public void onSuccess(PVUVData data) {
                    // A null result leaves the view without a pvuv tag.
                    if (data == null) {
                        return;
                    }
                    View view = viewRef.get();
                    if (view != null) {
                        view.setTag(R.id.prism_omega_ck_pvuv, data);
                        view.setTag(R.id.prism_omega_ck_pvuv_loading, false);
                        // Redrawing the view triggers the decor draw listener, which redraws the
                        // overlay with the new pvuv data.
                        view.invalidate();
                    }
                }

                @Override
                public void onFailed() {
                }
            });
        }
    }

    private void showDataFilter() {
        // Reuses the existing panel but reloads the filter, since it may have changed while the
        // panel was away.
        if (mDataFilterPanel != null) {
            mDataFilterPanel.updateDataFilterState(mDataFilter);
            mDataFilterPanel.show();
            return;
        }
        mDataFilterPanel = new DataFilterPanel(PrismStore.context);
        // The listener must be set before show so the first open or move is reported.
        mDataFilterPanel.setOnDataFilerListener(mOnDataFilerListener);
        mDataFilterPanel.updateDataFilterState(mDataFilter);
        mDataFilterPanel.show();
    }

    // 展示数据分析模块开关界面
    private void showDataSwitch() {
        if (mDataSwitchPanel == null) {
            mDataSwitchPanel = new DataSwitchPanel(PrismStore.context);
        }
        mDataSwitchPanel.show();
    }

    // 展示页面时长数据界面
    private void showDataPageTimePanel() {
        if (mDataPageTimePanel == null) {
            mDataPageTimePanel = new DataPageTimePanel(PrismStore.context);
        }
        mDataPageTimePanel.show();
    }

    /**
     * 展示数据分析面板入口按钮
     *
     * @param type 面板类型
     */
    public void showDataAnalyseBtnPanel(int type) {
        if (mDataAnalyseBtnPanel == null) {
            mDataAnalyseBtnPanel = new DataAnalyseBtnPanel(PrismStore.context);
        }
        // The type is applied on every call, so an existing button panel is switched to the new
        // type before being shown.
        mDataAnalyseBtnPanel.setType(type);
        mDataAnalyseBtnPanel.show();
    }

    // 隐藏数据分析面板入口按钮
    public void hideDataAnalyseBtnPanel() {
        if (mDataAnalyseBtnPanel != null) {
            mDataAnalyseBtnPanel.hidden();
        }
    }

    /**
     * 展示埋点数据面板
     *
     * @param pointInfo ck 埋点信息
     */
    private void showDataPointPanel(View targetView, PointInfo pointInfo, PointInfo pointInfoCh,
                                    List<FunnelDetail> funnelList) {
        if (mDataPointPanel == null) {
            mDataPointPanel = new DataPointPanel(PrismStore.context);
        }
        mDataPointPanel.showPointData(targetView, pointInfo, pointInfoCh, funnelList);
    }

    // 隐藏数据面板
    private void hiddenDataPointPanel() {
        if (mDataPointPanel != null) {
            mDataPointPanel.hidden();
            // Dropping the reference makes the next long press build a fresh panel.
            mDataPointPanel = null;
        }
    }

    /**
     * 数据筛选条件变化后展示 确认取消状态面板
     */
    private void showDataFilterActionPanel() {
        // A new panel is built each time the filter panel opens; its hidden callback restores the
        // filter panel's saved state and brings back the switch panel, which is hidden while the
        // action panel is up.
        mDataFilterActionPanel = new DataFilterActionPanel(PrismStore.context);
        mDataFilterActionPanel.setOnPanelListener(new OnPanelListener() {
            @Override
            public void hidden() {
                // 重置数据筛选菜单原始显示，并显示数据分析开关界面
                mDataFilterPanel.setSelected(false);
                mDataFilterPanel.updateDataFilterState(mDataFilter);
                mDataSwitchPanel.show();
            }
        });
        mDataFilterActionPanel.show();
        // 此时隐藏数据分析开关界面
        mDataSwitchPanel.hidden();
    }

    /**
     * 展示数据分析面板
     *
     * @param type 面板类型
     */
    public void showDataAnalysePanel(int type) {
        // Any panel already showing is hidden before a new one replaces it, so only the latest one
        // stays up.
        if (mDataAnalysePanel != null) {
            mDataAnalysePanel.hidden();
        }
        mDataAnalysePanel = new DataAnalysePanel(PrismStore.context);
        mDataAnalysePanel.setType(type);
        mDataAnalysePanel.show();
    }

    /**
     * 是否正在展示数据分析面板
     *
     * @return
     */
    public boolean isShowDataAnalysePanel() {
        // Null until the first showDataAnalysePanel call.
        if (mDataAnalysePanel == null) {
            return false;
        }
        return mDataAnalysePanel.isShown();
    }

    /**
     * 展示图表面板
     */
    public void showDataChartPanel(String url) {
        // Closes the point panel first, so the chart takes its place and is not stacked over it.
        hiddenDataPointPanel();
        if (mDataChartPanel != null) {
            mDataChartPanel.hidden();
        }
        mDataChartPanel = new DataChartPanel(PrismStore.context);
        // Fixed width of 300 dp converted to pixels; height follows the content.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                PrismUtils.dip2px(300), ViewGroup.LayoutParams.WRAP_CONTENT);
        mDataChartPanel.setLayoutParams(layoutParams);
        mDataChartPanel.loadUrl(url);
        mDataChartPanel.show();
    }

    /**
     * Shown by turnOn on at most two runs, as tracked by the prompt counter.
     */
    private void showFirstTimeUseMessage() {
        MessageTipPanel tipPanel = new MessageTipPanel(PrismStore.context);
        tipPanel.setContent("手指长按有显示PVUV的数据区块，可查看数据详情并加入分析喔！");
        tipPanel.setPositiveButton("知道了", null);
        tipPanel.show();
    }

    // 获取漏斗列表，已有漏斗数据时不再获取
    private void getFunnelList() {
        // Skips the request once any event id has been mapped; while none has, every turnOn asks
        // again.
        if (mFunnelEventData.size() > 0) {
            return;
        }
        DataHttpHelper.requestFunnelList(new RpcService.Callback<FunnelListResult>() {
            @Override
            public void onSuccess(FunnelListResult result) {
                if (result == null || result.data == null) {
                    return;
                }
                mFunnelList = result.data;
                // Starts the detail chain at index 0; the chain then moves on one funnel per
                // reply.
                getFunnelDetail(0);
            }

            @Override
            public void onFailure(IOException e) {
            }
        });
    }

    /**
     * Requests details one funnel at a time; success and failure both call it again with position
     * + 1, and it stops when position reaches the list size, so with 3 funnels it asks for 0, 1
     * and 2 and returns at 3.
     */
    private void getFunnelDetail(int position) {
        if (mFunnelList == null || mFunnelList.size() < position + 1) {
            return;
        }
        FunnelInfo funnelInfo = mFunnelList.get(position);
        String funnelId = funnelInfo.funnelId;
        // 获取漏斗详情数据
        DataHttpHelper.requestFunnelDetail(funnelId, new RpcService.Callback<FunnelDetailResult>() {
            @Override
            public void onSuccess(FunnelDetailResult result) {
                if (result == null || result.data == null) {
                    return;
                }
                for (int i = 0; i < result.data.size(); i++) {
                    FunnelDetail funnelDetail = result.data.get(i);
                    // A detail with no nodes is skipped; later details in this result are still
                    // read and the chain to the next funnel continues.
                    if (funnelDetail.funnelNodes == null || funnelDetail.funnelNodes.isEmpty()) {
                        continue;
                    }
                    // Copies the creator id from the summary onto the detail shown in the point
                    // panel.
                    funnelDetail.creatorId = funnelInfo.creatorId;
                    for (int j = 0; j < funnelDetail.funnelNodes.size(); j++) {
                        FunnelNode funnelNode = funnelDetail.funnelNodes.get(j);
                        String source = funnelNode.source;
                        if (source == null) {
                            continue;
                        }
                        // The event ids sit between "eventid:" and " table:"; for a source
                        // "eventid:a_ck,b_ck table:t" the start moves 8 characters past the
                        // marker, the substring is "a_ck,b_ck", and both ids map to this detail.
                        int start = source.indexOf("eventid:");
                        if (start == -1) {
                            continue;
                        }
                        start = start + 8;
                        // The end marker is searched from the start of the string, not from the
                        // ids' start.
                        int end = source.indexOf(" table:");
                        if (end == -1) {
                            continue;
                        }
                        String substring = source.substring(start, end);
                        // 埋点 id 以逗号分隔
                        String[] events = substring.split(",");
                        for (int k = 0; k < events.length; k++) {
                            mFunnelEventData.put(events[k], funnelDetail);
                        }
                    }
                }
                // 接着获取下一个漏斗详情
                getFunnelDetail(position + 1);
            }

            @Override
            public void onFailure(IOException e) {
                // 获取漏斗详情失败，继续获取下一个
                getFunnelDetail(position + 1);
            }
        });
    }

    public DataFilter getDataFilter() {
        return mDataFilter;
    }

    /**
     * 更新筛选器
     */
    public void updateDateFiler(DataFilter dataFilter) {
        updateDateFiler(dataFilter, true);
    }

    /**
     * Expects the filter panel to exist, which turnOn ensures through showDataFilter. With clear
     * true every overlay drops its fetched PVUV data; with false it only redraws with what it has.
     */
    public void updateDateFiler(DataFilter dataFilter, boolean clear) {
        mDataFilterPanel.updateDataFilterState(dataFilter);
        List<PrismWindow> prismWindowList = PrismWindowManager.getInstance().getPrismWindows();
        for (PrismWindow prismWindow : prismWindowList) {
            DrawableLayout drawableLayout
                    = (DrawableLayout) prismWindow.getView(R.id.prism_float_pvuv);
            if (drawableLayout != null) {
                if (clear) {
                    // 更新筛选后立即清空已获取的 PVUV 数据，避免脏数据的误导
                    drawableLayout.clear();
                } else {
                    drawableLayout.refresh();
                }
            }
        }
    }

    public void setDataHeatModel(boolean model) {
        // The heat mode changes only how the data is shown, so the overlays refresh instead of
        // clearing.
        mDataFilter.heatModel = model;
        updateDateFiler(mDataFilter, false);
    }

    /**
     * 隐藏正在展示的面板
     */
    private boolean hiddenPanels(MotionEvent ev) {
        // Closes at most one panel per touch, in the order chart, point panel, then filter action
        // panel, and reports that the touch was used.
        if (mDataChartPanel != null && mDataChartPanel.isShown()) {
            mDataChartPanel.hidden();
            return true;
        }

        if (mDataPointPanel != null && mDataPointPanel.isShown()) {
            hiddenDataPointPanel();
            return true;
        }

        // 数据筛选动作确认面板
        if (mDataFilterActionPanel != null && mDataFilterActionPanel.isShown()) {
            // 重置数据筛选菜单原始显示
            mDataFilterPanel.setSelected(false);
            mDataFilterPanel.updateDataFilterState(mDataFilter);
            mDataFilterActionPanel.hidden();
            return true;
        }

        // The analysis panel is hidden but false is returned, so the same touch still goes on to
        // the page.
        if (mDataAnalysePanel != null && mDataAnalysePanel.isShown()) {
            mDataAnalysePanel.hidden();
        }
        return false;
    }

    /**
     * 添加到埋点详情
     *
     * @param pointInfo
     * @return
     */
    public boolean addDataAnylyseList(PointInfo pointInfo) {
        // Duplicates are found by pointName alone; a name already in the list makes this return
        // false without saving.
        for (int i = 0; i < mDataAnylyseList.size(); i++) {
            PointInfo pi = mDataAnylyseList.get(i);
            if (pi.pointName.equals(pointInfo.pointName)) {
                return false;
            }
        }
        mDataAnylyseList.add(pointInfo);
        saveDataAnalyse();
        return true;
    }

    /**
     * 当前事件是否在详情里
     *
     * @param pointInfo
     * @return true:在 false:不在
     */
    private boolean isExistAnylyseList(PointInfo pointInfo) {
        for (int i = 0; i < mDataAnylyseList.size(); i++) {
            PointInfo pi = mDataAnylyseList.get(i);
            if (pi.pointName.equals(pointInfo.pointName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 添加到埋点详情，只添加不在详情里的事件
     *
     * @param pointInfos
     * @return true:有添加成功 false:全部都添加失败
     */
    public boolean addDataAnylyseList(List<PointInfo> pointInfos) {
        if (pointInfos == null || pointInfos.size() == 0) {
            return false;
        }
        List<PointInfo> newList = new ArrayList<>();
        for (PointInfo pointInfo : pointInfos) {
            if (isExistAnylyseList(pointInfo)) {
                continue;
            }
            newList.add(pointInfo);
        }
        if (newList.size() == 0) {
            return false;
        }
        mDataAnylyseList.addAll(newList);
        saveDataAnalyse();
        return true;
    }

    /**
     * 保存埋点详情
     */
    public void saveDataAnalyse() {
        // Entries are written as name:CNName:id joined by commas, for example
        // a_ck:Open:12,b_ck:Close:34; readDataAnalyse splits on the same two separators.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mDataAnylyseList.size(); i++) {
            PointInfo pi = mDataAnylyseList.get(i);
            sb.append(pi.pointName);
            sb.append(":");
            sb.append(pi.pointCNName);
            sb.append(":");
            sb.append(pi.pointId);
            if (i != mDataAnylyseList.size() - 1) {
                sb.append(",");
            }
        }
        CacheUtils.putStringApply(PRISM_ANALYSE_DATA_NAME, sb.toString());
    }

    /**
     * 读取埋点详情
     */
    private void readDataAnalyse() {
        // Rebuilds the list from the string saveDataAnalyse wrote; an empty or missing value
        // leaves the list empty.
        String data = CacheUtils.getString(PRISM_ANALYSE_DATA_NAME);
        if (TextUtils.isEmpty(data)) {
            return;
        }
        String[] sAry = data.split(",");
        if (sAry == null || sAry.length == 0) {
            return;
        }
        for (String s : sAry) {
            String[] eventstr = s.split(":");
            // An entry is kept only if it splits into exactly three parts with non-empty name and
            // CN name, so "a_ck:Open:12" is read while "x::5" is skipped.
            if (eventstr == null || eventstr.length != 3) {
                continue;
            }
            if (TextUtils.isEmpty(eventstr[0]) || TextUtils.isEmpty(eventstr[1])) {
                continue;
            }
            PointInfo pointInfo = new PointInfo();
            pointInfo.pointName = eventstr[0];
            pointInfo.pointCNName = eventstr[1];
            // The third part must be a decimal long or parseLong throws NumberFormatException.
            pointInfo.pointId = Long.parseLong(eventstr[2]);
            mDataAnylyseList.add(pointInfo);
        }
    }

    /**
     * 移除埋点详情中的事件
     *
     * @param position
     */
    public void removeDataAnylyseList(int position) {
        // The position must be a valid index in the list, or List.remove throws
        // IndexOutOfBoundsException before anything is saved.
        mDataAnylyseList.remove(position);
        saveDataAnalyse();
    }

    /**
     * 取得埋点详情数据
     *
     * @return
     */
    public List<PointInfo> getDataAnylyseList() {
        // Returns the live list, not a copy; changes made through it reach the cache only on the
        // next saveDataAnalyse.
        return mDataAnylyseList;
    }

    /**
     * 开启埋点数据详情界面
     */
    public void showDataAnalyseActivity(String url, String title) {
        // Does nothing without a url.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(PrismStore.context, DataAnalyseActivity.class);
        // Needed to start the activity from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        PrismStore.context.startActivity(intent);
    }

}
