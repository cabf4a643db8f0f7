/*
 * Shows a floating panel that lists tracking events live as the host app records them. A track
 * listener gets each event, drops the ones needFilter rejects, and moves the rest to the main
 * thread. There it shows the panel and adds the event to the adapter, while network callbacks swap
 * between the list and an error view. Users can open an event's details, filter the list by type,
 * view screenshots, or send selected events through the batch HTTP helpers. Holding a touch inside
 * the content for 800 ms fades the panel until release, and a touch-down outside it calls
 * stopMonitor; startMonitor must run before any events arrive.
 */
package com.garvilix.prism.tool.realtime.panel;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.omega.sdk.analysis.TrackListener;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.garvilix.prism.monitor.PrismMonitor;
import com.garvilix.prism.tool.R;
import com.garvilix.prism.tool.common.MessageTipPanel;
import com.garvilix.prism.tool.common.PrismStore;
import com.garvilix.prism.tool.common.http.model.PointInfo;
import com.garvilix.prism.tool.common.util.PrismUtils;
import com.garvilix.prism.tool.core.PrismFloatLayout;
import com.garvilix.prism.tool.core.PrismFloatManager;
import com.garvilix.prism.tool.data.DataToolHandler;
import com.garvilix.prism.tool.realtime.RealtimeToolHandler;
import com.garvilix.prism.tool.realtime.http.DChatResult;
import com.garvilix.prism.tool.realtime.http.HttpCallback;
import com.garvilix.prism.tool.realtime.http.HttpGetHelper;
import com.garvilix.prism.tool.realtime.http.HttpHelper;
import com.garvilix.prism.tool.realtime.http.NetChecker;
import com.garvilix.prism.tool.realtime.model.EventAdapter;
import com.garvilix.prism.tool.realtime.model.EventInfo;
import com.garvilix.prism.tool.realtime.model.EventInfoManager;
import com.garvilix.prism.tool.realtime.model.EventItemClicker;
import com.garvilix.prism.tool.test.AppTestResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 实时工具的小窗口
 */
public class EasyDotPanel extends PrismFloatLayout implements EventItemClicker {

    /**
     * Set by the key monitor listener; in normal mode every event is filtered until this is true,
     * and stopMonitor resets it to false.
     */
    private boolean isKey;//是否有按键
    /**
     * Starts false so the first connected callback takes refreshView's first branch; only a change
     * of state alters the views, so repeated callbacks with the same state do nothing.
     */
    private boolean isNetValid = false;
    /**
     * Keeps startMonitor from registering both listeners twice; removeTrack clears it so a later
     * startMonitor registers them again.
     */
    private boolean isAddTrackListener;
    /**
     * Set only by setTestModel and never reset in this class; it switches needFilter to the test
     * rules.
     */
    private boolean isTestModel;
    /**
     * True once the delayed hide message has faded the panel; the next touch-up, scroll-idle or
     * detail-scroll callback clears it.
     */
    private boolean isLongHide;
    private Context context;
    private ViewGroup parent;
    private View root;

    private FrameLayout eventContent;
    private LinearLayout eventListContent, eventInfoContent;
    private RecyclerView eventList;
    private TextView batchDchatBtn, batchAnalyseBtn;
    private TextView longClickHideTv;
    private ImageView closeInfoBtn, closePanelBtn, ckScreenshotBtn, swScreenshotBtn;
    private EventInfoManager eventInfoManager;
    private EventAdapter eventAdapter;
    /**
     * Volatile, so a write by startMonitor or removeTrack is seen by reads of isTrack() on other
     * threads.
     */
    private volatile boolean isTrack;

    private LinearLayout eventAttrContent, eventDataContent;
    private RadioGroup radioGroup;
    private View netErrorView;
    private RadioGroup eventTypeGroup;
    /**
     * Bound to the main looper in init; the track listener uses it to move events onto the UI
     * thread.
     */
    private Handler handler = null;
    private CheckBox screenshotCb;
    private LinearLayout screenshotPanel;

    /**
     * Any key state passed to onEvent sets isKey; the state value itself is not read.
     */
    private PrismMonitor.OnPrismKeyMonitorListener mPrismKeyMonitorListener =
            new PrismMonitor.OnPrismKeyMonitorListener() {
        @Override
        public void onEvent(int state) {
            isKey = true;//有按键触发
        }
    };

    /**
     * May be called on any thread; needFilter runs on the calling thread, and only events that
     * pass reach monitorEvent on the main thread.
     */
    private TrackListener mTrackListener = new TrackListener() {
        @Override
        public void afterTrackEvent(final Event event) {
            if (needFilter(event)) {
                return;
            }

            if (isMainThread()) {
                monitorEvent(event);
            } else {
                // Posting is required here because updateEventData returns early off the main
                // thread, so a direct call from a worker thread would show the panel but add
                // nothing.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        monitorEvent(event);
                    }
                });
            }
        }
    };

    public EasyDotPanel(Context context) {
        super(context);
        this.context = context;
        init();
        // The network callbacks may arrive off the UI thread, so each state is posted through
        // root; root is non-null here because init assigned it just before.
        NetChecker.startNetCheckWork(new NetChecker.INetCallback() {
            @Override
            public void onNetConnected() {
                root.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshView(true);
                    }
                });
            }

            @Override
            public void onNetDisconnected() {
                root.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshView(false);
                    }
                });
            }
        });

    }

    /**
     * Used when the panel is inflated from XML; it does the same setup as the single-argument
     * constructor.
     */
    public EasyDotPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
        NetChecker.startNetCheckWork(new NetChecker.INetCallback() {
            @Override
            public void onNetConnected() {
                root.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshView(true);
                    }
                });
            }

            @Override
            public void onNetDisconnected() {
                root.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshView(false);
                    }
                });
            }
        });
    }

    /**
     * Acts only on a change of state. Starting from isNetValid false, refreshView(true) hides the
     * error view and shows the list, and a second refreshView(true) does nothing. A later
     * refreshView(false) shows the error view and hides the list and the details.
     */
    private void refreshView(boolean netState) {
        if (!isNetValid && netState) {
            isNetValid = true;
            netErrorView.setVisibility(GONE);
            eventListContent.setVisibility(VISIBLE);
            eventInfoContent.setVisibility(GONE);
        } else if (isNetValid && !netState) {
            isNetValid = false;
            netErrorView.setVisibility(VISIBLE);
            eventListContent.setVisibility(GONE);
            eventInfoContent.setVisibility(GONE);
        }
    }

    /**
     * Sets isTrack on every call, but adds the track and key listeners only the first time until
     * removeTrack runs.
     */
    public void startMonitor() {
        isTrack = true;
        if (!isAddTrackListener) {
            OmegaSDK.addTrackListener(mTrackListener);
            PrismMonitor.getInstance().addOnPrismKeyMonitorListener(mPrismKeyMonitorListener);
            isAddTrackListener = true;
        }
    }

    /**
     * Unregisters both listeners whether or not they were added, and clears the guard flag so
     * startMonitor can add them again.
     */
    public void removeTrack() {
        isTrack = false;
        OmegaSDK.removeTrackListener(mTrackListener);
        PrismMonitor.getInstance().removeOnPrismKeyMonitorListener(mPrismKeyMonitorListener);
        isAddTrackListener = false;
    }

    public void rouseTrack() {
    }

    public boolean isTrack() {
        return isTrack;
    }

    /**
     * Clears the list and the screenshot checkbox, hides the panel and resets isKey. The listeners
     * stay registered, so in normal mode new events show again after the next key press.
     */
    public void stopMonitor() {
        eventAdapter.clear();
        eventAdapter.notifyDataSetChanged();
        screenshotCb.setChecked(false);
        hidden();
        isKey = false;
        RealtimeToolHandler.clearScreenshot();
    }

    /**
     * When the float manager does not yet hold this panel, swScreenshot runs before show(). While
     * the data-analysis panel is showing, the event is dropped rather than queued.
     */
    private void monitorEvent(Event event) {
        if (!PrismFloatManager.getInstance().contains(this)) {
            RealtimeToolHandler.swScreenshot();
        }
        if (!DataToolHandler.getInstance().isShowDataAnalysePanel()) {
            show();
            updateEventData(event);
        }
    }

    /**
     * With float permission the panel is a full-screen overlay window; without it, it becomes a
     * frame child that is 50 dp narrower than the screen. For example, on a 1080 px wide screen
     * where dip2px(50) gives 150, the width is 930 px with an 80 px left margin.
     */
    private void init() {
        handler = new Handler(Looper.getMainLooper());
        if (PrismFloatManager.hasFloatingWindowPermission(context)) {
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            // API 26 and later require TYPE_APPLICATION_OVERLAY for overlay windows; older
            // releases use TYPE_SYSTEM_ALERT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            lp.format = PixelFormat.RGBA_8888;
            lp.gravity = Gravity.CENTER;
            setLayoutParams(lp);
        } else {
            FrameLayout.LayoutParams lp
                    = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            final int w = Resources.getSystem().getDisplayMetrics().widthPixels;
            lp.width = w - PrismUtils.dip2px(50.0F);
            lp.leftMargin = 80;
            setLayoutParams(lp);
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this panel as the parent attaches the layout to it, and inflate returns
        // that parent, so root refers to the panel itself.
        root = inflater.inflate(R.layout.prism_realtime_easy_root_new, this);
        eventContent = (FrameLayout) root.findViewById(R.id.event_content);
        eventListContent = (LinearLayout) root.findViewById(R.id.event_list);

        eventList = (RecyclerView) root.findViewById(R.id.event_rc);
        eventList.setLayoutManager(new LinearLayoutManager(context));
        eventAdapter = new EventAdapter(this);
        eventList.setAdapter(eventAdapter);
        // When scrolling stops, the pending hide message is cancelled and full opacity is
        // restored, so a scroll that began with a long press does not leave the panel invisible.
        eventList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mHandler.removeMessages(10001);
                    setAlpha(1.0F);
                    if (isLongHide){
                        isLongHide = false;
                    }
                }
            }
        });
        closePanelBtn = (ImageView) root.findViewById(R.id.close_panel);
        closePanelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopMonitor();
            }
        });
        batchDchatBtn = (TextView) root.findViewById(R.id.tx_batch_dchat);
        batchDchatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                batchSendDChatMessage();
            }
        });
        batchAnalyseBtn = (TextView) root.findViewById(R.id.tx_batch_analyse);
        batchAnalyseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                batchAddAnalyse();
            }
        });
        eventInfoContent = (LinearLayout) root.findViewById(R.id.event_info);
        // The details manager gets mOnEDScrollListener so that scrolling inside the details can
        // also undo the long-press fade.
        eventInfoManager = new EventInfoManager(context, eventInfoContent, mOnEDScrollListener);
        closeInfoBtn = (ImageView) root.findViewById(R.id.close);
        // Swaps back from details to the list; the details view becomes INVISIBLE rather than
        // GONE, so it keeps its space in the layout.
        closeInfoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventInfoContent.setVisibility(View.INVISIBLE);
                eventListContent.setVisibility(View.VISIBLE);
            }
        });

        eventAttrContent = (LinearLayout) root
                .findViewById(R.id.prism_realtime_event_attr_content);
        eventDataContent = (LinearLayout) root
                .findViewById(R.id.prism_realtime_event_data_content);

        screenshotPanel = (LinearLayout) root.findViewById(R.id.ll_screenshot_panel);

        radioGroup = (RadioGroup) root.findViewById(R.id.radio_group);
        // Only one of the attribute and data sections is visible at a time, chosen by whether the
        // attribute radio is checked.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                boolean isAttr = checkedId == R.id.rb_attr;
                Log.e("SEE_THIS", "checkedId = " + isAttr);
                eventAttrContent.setVisibility(isAttr ? VISIBLE : GONE);
                eventDataContent.setVisibility(isAttr ? GONE : VISIBLE);
            }
        });

        netErrorView = root.findViewById(R.id.view_net_error);
        // Stays hidden until a network callback reports a disconnect.
        netErrorView.setVisibility(View.GONE);

        eventTypeGroup = (RadioGroup) root.findViewById(R.id.rg_event_type);
        // Maps each type radio to an adapter status index of 0 to 3; ids not listed leave the
        // current status unchanged.
        eventTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_all) {
                    eventAdapter.setEventStatus(0);
                } else if (checkedId == R.id.rb_ck) {
                    eventAdapter.setEventStatus(1);
                } else if (checkedId == R.id.rb_sw) {
                    eventAdapter.setEventStatus(2);
                } else if (checkedId == R.id.rb_other) {
                    eventAdapter.setEventStatus(3);
                }
            }
        });

        ckScreenshotBtn = (ImageView) root.findViewById(R.id.iv_ck_screenshot);
        // A null bitmap means no click screenshot is held, so the click does nothing; otherwise a
        // new ScreenshotPanel is opened each time.
        ckScreenshotBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap screenshot = RealtimeToolHandler.getCkScreenshotBitmap();
                if (screenshot == null) {
                    return;
                }
                ScreenshotPanel screenshotPanel = new ScreenshotPanel(context);
                screenshotPanel.setScreenshotBitmap(screenshot);
                screenshotPanel.show();
            }
        });

        swScreenshotBtn = (ImageView) root.findViewById(R.id.iv_sw_screenshot);
        swScreenshotBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap screenshot = RealtimeToolHandler.getSwScreenshotBitmap();
                if (screenshot == null) {
                    return;
                }
                ScreenshotPanel screenshotPanel = new ScreenshotPanel(context);
                screenshotPanel.setScreenshotBitmap(screenshot);
                screenshotPanel.show();
            }
        });
        // The checkbox is only read when sending a batch, and stopMonitor unchecks it.
        screenshotCb = (CheckBox) root.findViewById(R.id.cb_screenshot_checked);
    }

    /**
     * Needs the views created by init, so it must run after construction. It hides the batch and
     * screenshot controls and switches the adapter and details manager to test mode as well.
     */
    public void setTestModel() {
        isTestModel = true;
        batchDchatBtn.setVisibility(GONE);
        batchAnalyseBtn.setVisibility(GONE);
        screenshotPanel.setVisibility(GONE);
        eventAdapter.setTestModel();
        eventInfoManager.setTestModel();
    }

    private void updateViewState() {
        eventContent.setVisibility(
                eventContent.getVisibility() == VISIBLE ? INVISIBLE : VISIBLE);
    }

    /**
     * Calls from any thread other than the main one are dropped, because the adapter changes
     * views.
     */
    public void updateEventData(Event eventInfo) {
        if (!isMainThread()) {
            return;
        }
        eventAdapter.updateItem(eventInfo);
    }

    /**
     * Compares the main looper's thread with the current thread; the track listener and
     * updateEventData both rely on it.
     */
    private boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * 过滤不需要展示的埋点事件
     */
    private boolean needFilter(Event event) {
        // The checks run in order. Null, empty and "OMG"-prefixed ids are always rejected, and in
        // normal mode so is everything before a key press. In normal mode with isKey true,
        // "home_ck" passes and "home" is rejected. In test mode, ids that AppTestResult filters
        // out are rejected, and so are ids that are not relevant unless it is set to display all
        // events.
        if (event == null) {
            return true;
        }
        String eventId = event.getEventId();
        if (TextUtils.isEmpty(eventId)) {
            return true;
        }
        if (eventId.startsWith("OMG")) {
            return true;
        }
        if (!isTestModel && !isKey) {//没有key值不触发的情况，直接过滤
            return true;
        }
        if (isTestModel) {//测试模式
            if (AppTestResult.isFilterEvent(eventId)) {
                return true;
            }
            if (!AppTestResult.isRelevanceEvent(eventId)
                    && !AppTestResult.isDisplayAllEvent()) {
                return true;
            }
        } else {//正常模式
            if (!eventId.endsWith("_ck") && !eventId.endsWith("_sw")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClickDetail(Event eventInfo) {
        eventInfoContent.setVisibility(View.VISIBLE);
        eventInfoManager.update(eventInfo);
        eventListContent.setVisibility(View.INVISIBLE);
    }

    /**
     * 批量发送DChat消息
     */
    private void batchSendDChatMessage() {
        // An empty or null selection sends nothing; otherwise the checkbox state is passed to the
        // batch post as a flag.
        List<Event> selectedEventsList = eventAdapter.getSelectedEventsList();
        if (selectedEventsList == null || selectedEventsList.size() == 0) {
            return;
        }

        HttpHelper.getInstance().postBatchDChatEventDetail(selectedEventsList,
                screenshotCb.isChecked(), new RpcService.Callback<DChatResult>() {
                    @Override
                    public void onSuccess(DChatResult dChatResult) {
                        // The success tip uses the context held by PrismStore, not this panel's
                        // context, and closes itself after a delay.
                        MessageTipPanel messageTipPanel = new MessageTipPanel(PrismStore.context);
                        messageTipPanel.setContent("批量发送DChat成功！");
                        messageTipPanel.setDelayExit();
                        messageTipPanel.show();
                    }

                    @Override
                    public void onFailure(IOException e) {

                    }
                });
    }

    /**
     * 批量加入分析
     */
    private void batchAddAnalyse() {
        List<Event> selectedEventsList = eventAdapter.getSelectedEventsList();
        if (selectedEventsList == null || selectedEventsList.size() == 0) {
            return;
        }

        // Needs two steps: the attribute info for the selected events is fetched first, and only a
        // non-empty result is turned into analysis entries.
        HttpGetHelper.getSingleton().getEventAttrInfo(selectedEventsList,
                new HttpCallback<List<EventInfo>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(List<EventInfo> result) {
                        if (result == null || result.size() == 0) {
                            return;
                        }

                        // Copies only name, Chinese name and point id from each EventInfo; one
                        // PointInfo is made per result entry, in the same order.
                        List<PointInfo> pointInfoList = new ArrayList<>();
                        for (EventInfo eventInfo : result) {
                            PointInfo pointInfo = new PointInfo();
                            pointInfo.pointName = eventInfo.getName();
                            pointInfo.pointCNName = eventInfo.getNameCN();
                            pointInfo.pointId = eventInfo.getPointId();
                            pointInfoList.add(pointInfo);
                        }

                        // The boolean result picks the tip text: true gives the added message,
                        // false gives the already-added message.
                        boolean isSuccess = DataToolHandler.getInstance().addDataAnylyseList(pointInfoList);
                        MessageTipPanel messageTipPanel = new MessageTipPanel(PrismStore.context);
                        if (isSuccess) {
                            messageTipPanel.setContent("加入分析成功，请跳转到分析页面查看！");
                        } else {
                            messageTipPanel.setContent("此埋点已加入过分析，请跳转到分析页面查看！");
                        }
                        messageTipPanel.setDelayExit();
                        messageTipPanel.show();
                    }

                    @Override
                    public void onFailed(String errorMsg, int errorCode) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
    }

    @Override
    public void onClickDChat(Event event) {
        HttpCallback<EventInfo> clickCallback = new HttpCallback<EventInfo>() {
            @Override
            public void onStart() {
                Log.e("SEE_THIS", "onStart");
            }

            @Override
            public void onSuccess(EventInfo result) {
                HttpHelper.getInstance().postDChatEventDetail(result, new RpcService.Callback<DChatResult>() {
                    @Override
                    public void onSuccess(DChatResult dChatResult) {
                        MessageTipPanel messageTipPanel = new MessageTipPanel(PrismStore.context);
                        messageTipPanel.setContent("发送DChat成功！");
                        messageTipPanel.setDelayExit();
                        messageTipPanel.show();
                    }

                    @Override
                    public void onFailure(IOException e) {

                    }
                });
            }

            @Override
            public void onFailed(String errorMsg, int errorCode) {

            }

            @Override
            public void onFinished() {

            }
        };
        HttpGetHelper.getSingleton().getEventAttrInfo(event, clickCallback);
    }


    /**
     * Message 10001 is the long-press hide: it sets alpha to 0 and marks isLongHide so the
     * matching release can undo it.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10001:
                    setAlpha(0);
                    isLongHide = true;
                    super.handleMessage(msg);
                    break;
            }
        }
    };


    /**
     * 在内容区域内按住一段时间后隐藏面板，点击区域外则关闭面板
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // x and y are in this view's coordinates and are tested against eventContent's left, top,
        // right and bottom bounds; positions is filled but not read afterwards.
        float x = ev.getX();
        float y = ev.getY();
        int[] positions = new int[2];
        root.getLocationOnScreen(positions);
        int left = eventContent.getLeft();
        int top = eventContent.getTop();
        int right = eventContent.getRight();
        int bottom = eventContent.getBottom();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            left = eventContent.getLeft();
            top = eventContent.getTop();
        } else if (MotionEvent.ACTION_MOVE == ev.getAction()) {

            left = eventContent.getLeft();
            top = eventContent.getTop();
        } else if (MotionEvent.ACTION_UP == ev.getAction()) {
            left = eventContent.getLeft();
            top = eventContent.getTop();
        }
        // A touch-down outside the content stops monitoring and resets to the list view. A
        // touch-down inside replaces any pending hide with a new one due 800 ms later.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (x < left || x > right || y < top || y > bottom) {

                stopMonitor();
                eventInfoContent.setVisibility(View.INVISIBLE);
                eventListContent.setVisibility(View.VISIBLE);
            } else {
                mHandler.removeMessages(10001);
                Message message = Message.obtain();
                message.what = 10001;
                mHandler.sendMessageDelayed(message, 800);
            }
        } else if (MotionEvent.ACTION_UP == ev.getAction()) {
            mHandler.removeMessages(10001);
            setAlpha(1.0F);
            if (isLongHide){
                isLongHide = false;
                return true;
            }
        } else {
            if (x < left || x > right || y < top || y > bottom) {
            } else {
                mHandler.removeMessages(10001);
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void hidden() {
        super.hidden();
    }

    /**
     * Implemented by mOnEDScrollListener and passed to EventInfoManager, which can call ok() to
     * restore the panel after a long-press fade.
     */
    public interface OnEDScrollListener {
        void ok();
    }

    /**
     * Does the same restore as scroll-idle: it cancels the pending hide, sets full opacity and
     * clears isLongHide.
     */
    private EasyDotPanel.OnEDScrollListener mOnEDScrollListener =
            new EasyDotPanel.OnEDScrollListener() {
        @Override
        public void ok() {
            mHandler.removeMessages(10001);
            setAlpha(1.0F);
            if (isLongHide){
                isLongHide = false;
            }
        }
    };
}
