/*
 * Runs the on-device test session behind the test tool as a process-wide singleton that shows
 * panels, persists session state in CacheUtils and talks to the backend through TestHttpHelper. A
 * session starts either from a chosen task (startTaskTest, task type 1) or from a scanned code
 * (startScanCodeTest, scan type 2), and its keys let showPanel resume it after a restart. While it
 * runs, java.util.Timer tasks post messages to a main-looper Handler that polls the server status,
 * fetches history after a scan and shows a one-hour reminder. Ending it, locally, from a scan or
 * from the browser, reports to the server, tracks an event and calls stopTestStatus to clear the
 * keys, debug flags and timers.
 */
package com.garvilix.prism.tool.test;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Application;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.omega.sdk.analysis.Tracker;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.common.utils.CommonUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.garvilix.prism.monitor.touch.WebviewEventHelper;
import com.garvilix.prism.tool.Prism;
import com.garvilix.prism.tool.common.MessageTipPanel;
import com.garvilix.prism.tool.common.PrismStore;
import com.garvilix.prism.tool.common.util.CacheUtils;
import com.garvilix.prism.tool.common.util.JsonUtils;
import com.garvilix.prism.tool.common.util.PrismUtils;
import com.garvilix.prism.tool.core.OnPanelListener;
import com.garvilix.prism.tool.core.PrismToolManager;
import com.garvilix.prism.tool.core.PrismWindow;
import com.garvilix.prism.tool.core.tool.IToolHandler;
import com.garvilix.prism.tool.playback.http.model.PlaybackInfo;
import com.garvilix.prism.tool.playback.model.PlaybackFilter;
import com.garvilix.prism.tool.playback.panel.PlaybackPanel;
import com.garvilix.prism.tool.playback.panel.TextPlaybackPanel;
import com.garvilix.prism.tool.playback.video.VideoPlaybackManager;
import com.garvilix.prism.tool.realtime.http.DChatResult;
import com.garvilix.prism.tool.realtime.panel.EasyDotPanel;
import com.garvilix.prism.tool.realtime.panel.HostPanel;
import com.garvilix.prism.tool.realtime.panel.PromptPanel;
import com.garvilix.prism.tool.test.http.TestHttpHelper;
import com.garvilix.prism.tool.test.http.model.TestEventList;
import com.garvilix.prism.tool.test.http.model.TestHistory;
import com.garvilix.prism.tool.test.http.model.TestPutResultStatus;
import com.garvilix.prism.tool.test.http.model.TestScript;
import com.garvilix.prism.tool.test.http.model.TestStatus;
import com.garvilix.prism.tool.test.http.model.TestTask;
import com.garvilix.prism.tool.test.http.model.TestTaskInfo;
import com.garvilix.prism.tool.test.http.model.TestTaskResult;
import com.garvilix.prism.tool.test.panel.FinishTestPanel;
import com.garvilix.prism.tool.test.panel.TestInfoLogoPanel;
import com.garvilix.prism.tool.test.panel.TestModelLogoPanel;
import com.garvilix.prism.tool.test.panel.TestModelPanel;
import com.garvilix.prism.tool.test.panel.TestPanel;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Session state lives mostly in CacheUtils keys rather than fields, so most methods re-read the
 * cache instead of holding copies.
 */
public class TestToolHandler implements IToolHandler {

    /**
     * Set to true when showPanel resumes a stored session; trackStartTestEvent then reports start
     * type 3 instead of the stored start type.
     */
    public boolean mIsAppStart;

    private static TestToolHandler sTestHandler;

    /**
     * Only the tool on/off flag reported by isActive; the test session itself can keep running
     * while this is false.
     */
    private boolean isActive;

    /**
     * Holds the status-poll, history and reminder tasks; stopTestStatus cancels it and installs a
     * new one, because a cancelled Timer rejects any further schedule calls.
     */
    private Timer mTimer = new Timer();

    private String mMsgUrl;

    /**
     * Appended to the user name before hashing in getOid.
     */
    private static final String OID_SUFFIX = "LOVEINOMG!";
    private static final String OID_DEFALUT_USERNAME = "default";

    /**
     * 扫码测试
     */
    public static String mOid;
    /**
     * 扫码测试
     */
    public static String mUrl;
    /**
     * 是否是扫码测试入口
     */
    public static boolean isScanCodeLaunch;


    // CacheUtils Key  保存APP版本
    private static final String PRISM_APP_TEST_VERSION = "prism_app_test_version";

    // CacheUtils Key  保存测试启动类型
    private static final String PRISM_APP_TEST_START_TYPE = "prism_app_test_start_type";

    // CacheUtils Key  保存测试类型
    public static final String PRISM_APP_TEST_TYPE = "prism_app_test_type";

    /**
     * 这里分两种启动，扫码搜索启动为 2  , 橙色工具入口启动 为 1
     */
    public static final int PRISM_APP_TEST_TYPE_SCAN = 2;
    /**
     * Task or app-model test; isHaveAppTest and the info logo and dot panels key on this value 1,
     * and getEndTestEvent reports it as model 2.
     */
    public static final int PRISM_APP_TEST_TYPE_TASK = 1;
    /**
     * Cache keys for the session's app id and task id; a task id of 0 means a scanned session
     * whose task is not yet known.
     */
    private static final String PRISM_APP_TEST_APPID = "prism_app_test_appId";
    private static final String PRISM_APP_TEST_TASKID = "prism_app_test_taskId";
    // CacheUtils Key  保存OMEGA ID
    private static final String PRISM_APP_TEST_OID = "prism_app_test_oid";
    // CacheUtils Key  保存测试人
    private static final String PRISM_APP_TEST_USER = "prism_app_test_user";
    // CacheUtils Key  保存测试的开始时间
    private static final String PRISM_APP_TEST_START_TIME = "prism_app_test_start_time";
    // CacheUtils Key  保存测试的对话ID
    private static final String PRISM_APP_TEST_SESSIONID = "prism_app_test_sessionid";

    // CacheUtils Key  保存扫码测试码
    private static final String PRISM_APP_TEST_URL = "prism_app_test_url";

    // CacheUtils Key  保存扫码测试的测试类型
    private static final String PRISM_APP_TEST_SCAN_TEST_TYPE = "prism_app_test_scan_test_type";


    /**
     * Panels are created lazily on first use and then reused, so each show method only builds one
     * when its field is null.
     */
    private TestPanel mTestPanel;
    private TestInfoLogoPanel mTestInfoLogoPanel;
    private TestModelLogoPanel mTestModelLogoPanel;
    private FinishTestPanel mFinishTestPanel;
    private EasyDotPanel mEasyDotPanel;
    private PromptPanel mPromptPanel;
    private TextPlaybackPanel mTextPlaybackPanel;

    public static final String PRISM_STATE_PLAYBACK_FILTER = "prism_state_playback_filter";
    private static final String PRISM_PLAYBACK_PROMPT_COUNT_KEY = "prism_playback_prompt_count_key";

    private PlaybackFilter mPlaybackFilter;
    /**
     * Handler message code for the one-hour reminder; it sits apart from the other two codes
     * declared beside mHandler.
     */
    private static final int STOP_TEST_PROMPT = 111;


    /**
     * Restores the playback filter from its JSON cache entry, falling back to a fresh
     * PlaybackFilter when nothing is stored.
     */
    private TestToolHandler() {
        String playbackString = CacheUtils.getString(PRISM_STATE_PLAYBACK_FILTER);
        if (TextUtils.isEmpty(playbackString)) {
            mPlaybackFilter = new PlaybackFilter();
        } else {
            mPlaybackFilter = JsonUtils.parse(playbackString, PlaybackFilter.class);
        }
    }


    /**
     * Lazily creates the singleton under the class lock, so concurrent first calls still share one
     * instance.
     */
    public static TestToolHandler getInstance() {
        synchronized (TestToolHandler.class) {
            if (null == sTestHandler) {
                sTestHandler = new TestToolHandler();
            }
            return sTestHandler;
        }
    }

    /**
     * Opens straight away when a stored session exists or a user name is already known; otherwise
     * it asks through HostPanel first.
     */
    @Override
    public void turnOn() {
        // 如果是普通的测试，或者是APP内启动的测试，直接打开
        if (isHaveAppTest() || isHaveAppScanTest()) {
            isActive = true;
            showPanel();
            return;
        }

        // 扫码启动的，如果已经登录过了直接打开
        String userName = (String) PrismStore.getInstance().get("username");
        if (!TextUtils.isEmpty(userName)) {
            isActive = true;
            showPanel();
            return;

        }

        //如果没有登录过，都询问、
        HostPanel hostPanel = new HostPanel(PrismStore.context);
        hostPanel.setResultListener(new HostPanel.OnResultListener() {
            @Override
            public void ok() {
                showPanel();
            }

            @Override
            public void cancel() {

            }
        });
        hostPanel.show();
    }


    /**
     * Keeps the scanned oid and url in static fields, flags a scan launch and initialises Prism
     * with the application obtained by reflection.
     */
    public static void omegaScanCodeTest(String oid, String url) {
        mOid = oid;
        mUrl = url;
        isScanCodeLaunch = true;
        Prism.init(getApplication());
    }

    /**
     * Reaches CommonUtil.getContext by reflection and returns it only when it is an Application; a
     * missing class or method, a failing invoke, a null result or another Context type all yield
     * null.
     */
    public static Application getApplication() {
        Class cClass = null;
        try {
            cClass = Class.forName("com.didichuxing.omega.sdk.common.utils.CommonUtil");
        } catch (Throwable e) {
            return null;
        }

        if (null == cClass) {
            return null;
        }

        Method getContextMethod = null;
        try {
            getContextMethod = cClass.getDeclaredMethod("getContext");
        } catch (Throwable e) {
            return null;
        }
        if (null == getContextMethod) {
            return null;
        }
        // setAccessible lets the lookup work even if getContext is not public.
        getContextMethod.setAccessible(true);
        Object application = null;
        try {
            application = getContextMethod.invoke(null);
        } catch (Throwable e) {
            return null;
        }
        if (null == application) {
            return null;
        }

        if (application instanceof Application) {
            return (Application) application;
        } else {
            return null;
        }
    }


    /**
     * 启动小桔检测测试
     */
    public static void startScanCodeTest(String oid, String url) {
        //如果存在appTest，先停掉其他测试
        TestToolHandler.getInstance().scanEndTaskTest();
        // 清除扫码启动参数
        mOid = null;
        mUrl = null;
        isScanCodeLaunch = false;

        // An empty oid stops here, after any earlier session has already been ended.
        if (TextUtils.isEmpty(oid)) {
            return;
        }

        TestToolHandler.getInstance().mMsgUrl = url;


        // 清理上次的测试状态
        TestToolHandler.getInstance().stopTestStatus(false);

        // Reuses the model the user last chose through switchAppModel or switchBrowserUnionModel;
        // the code treats 0 as never set and defaults to the scan model 2.
        int testToolType = CacheUtils.getInt(PRISM_APP_TEST_SCAN_TEST_TYPE);

        // 未设置时给默认值
        if (testToolType == 0) {
            testToolType = PRISM_APP_TEST_TYPE_SCAN;
        }

        // 保存 启动类型
        CacheUtils.putIntApply(PRISM_APP_TEST_TYPE, testToolType);
        CacheUtils.putIntApply(PRISM_APP_TEST_START_TYPE, testToolType);

        // 保存 appID
        Integer appId = (Integer) PrismStore.getInstance().get("appId");
        if (appId != null) {
            CacheUtils.putIntApply(PRISM_APP_TEST_APPID, appId);
        }

        // 保存 oid
        CacheUtils.putStringApply(PRISM_APP_TEST_OID, oid);
        // 保存sessionId

        CacheUtils.putStringApply(PRISM_APP_TEST_SESSIONID, CommonUtil.randomBase64UUID());

        // 保存 user
        Object userName = PrismStore.getInstance().get("username");
        if (userName != null) {
            CacheUtils.putStringApply(PRISM_APP_TEST_USER, (String) userName);
        }
        // reset
        TestToolHandler.getInstance().mIsAppStart = false;
        // 开始扫码测试
        // 1. 橙色按钮没有打开，直接启动一下测试入口
        // 2. 橙色按钮打开，设置为打开状态
        if (!Prism.isTestTool()) {
            Prism.launchTestToolNoExpand();

        } else {
            TestToolHandler.getInstance().turnOn();
        }

    }

    /**
     * 停止扫码检测测试
     */
    private void scanEndTaskTest() {
        if (isHaveAppTest() || isHaveAppScanTest()) {
            // The labelled block lets the two early checks skip the report with break while still
            // falling through to the method end.
            fixTime:
            {
                final long attr = CacheUtils.getLong(PRISM_APP_TEST_START_TIME);
                // 没有开始时间，直接返回
                if (0 == attr) {
                    break fixTime;
                }
                // 如果测试已经超过60分钟了，直接返回
                if (System.currentTimeMillis() - attr > 60 * 60 * 1000L) {
                    break fixTime;
                }

                // All values and the end event are read on the calling thread, before
                // startScanCodeTest clears the cache, because the background thread runs later.
                final String oid = CacheUtils.getString(PRISM_APP_TEST_OID);
                final int taskId = CacheUtils.getInt(PRISM_APP_TEST_TASKID);
                final String testResult = AppTestResult.getTestResult();
                final long time = CacheUtils.getLong(PRISM_APP_TEST_START_TIME);
                final int appId = getAppId();
                final Event event = TestToolHandler.getInstance().getEndTestEvent(1);
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Status type 1 marks the test as finished before the task itself is
                        // ended.
                        TestHttpHelper.putTestStatus(oid, taskId, System.currentTimeMillis(), 1, testResult, null);
                        //结束测试任务
                        TestHttpHelper.endTaskTest(taskId, oid, appId, "prismTest", testResult, time, new RpcService.Callback<TestTaskResult>() {
                            @Override
                            public void onSuccess(TestTaskResult value) {
                                // The event is tracked with relate false on both success and
                                // failure, and the report is requested only when the server
                                // reports success.
                                TestToolHandler.getInstance().trackEndTestEvent(event, false);
                                if (!value.success) {
                                    return;
                                }
                                TestHttpHelper.sendTaskReport(value.data, null);
                            }

                            @Override
                            public void onFailure(IOException e) {
                                TestToolHandler.getInstance().trackEndTestEvent(event, false);
                            }
                        });
                    }
                };
                Thread thread = new Thread(runnable);
                thread.start();
                return;
            }
        } else {
            return;
        }
    }

    /**
     * Decides what opening the tool means: the task list when no usable session is stored,
     * otherwise resuming the session by its kind.
     */
    private void showPanel() {
        mIsAppStart = false;
        // mIsAppStart is reset first so only the resume branches below mark the start as type 3.
        if (!isHaveAppTest() && !isHaveAppScanTest()) {
            showTestPanel();
        } else {
            final int taskId = CacheUtils.getInt(PRISM_APP_TEST_TASKID);
            final String oid = CacheUtils.getString(PRISM_APP_TEST_OID);
            String user = CacheUtils.getString(PRISM_APP_TEST_USER);

            // Restores the session's user so later calls such as getOid and startTaskTest see the
            // same name.
            PrismStore.getInstance().put("username", user);

            // 如果这个测试时长已经大于1 个小时，那么这个测试没有价值了
            long time = CacheUtils.getLong(PRISM_APP_TEST_START_TIME);
            // A missing start time (0) never expires the session; only a known start more than an
            // hour ago does.
            if (time > 0 && System.currentTimeMillis() - time > 60 * 60 * 1000L) {
                stopTestStatus(false);
                showTestPanel();
                return;
            }



            // The task check must come first, since every task session also satisfies
            // isHaveAppScanTest.
            if (isHaveAppTest()) {
                TestTaskInfo taskInfo = new TestTaskInfo();
                taskInfo.taskId = taskId;
                taskInfo.appId = getAppId();
                // The stored oid is passed so the resumed task keeps its id; startTaskTest keeps
                // the existing session id and start time.
                startTaskTest(taskInfo, oid, null);
                mIsAppStart = true;
            } else if (isHaveAppScanTest()) {
                //当启动APP
                if (taskId > 0) {
                    getEventIdList(taskId, new RpcService.Callback<TestEventList>() {
                        @Override
                        public void onSuccess(TestEventList value) {
                            //检测是否需要更新
                            TestToolHandler.getInstance().getTask();
                            TestToolHandler.getInstance().startTestUI();

                            int testType = CacheUtils.getInt(PRISM_APP_TEST_TYPE);
                            // Type 1 is the app model, which also needs the info logo and dot
                            // panels.
                            if (testType == 1) {
                                TestToolHandler.getInstance().showTestInfoLogoPanel();
                                TestToolHandler.getInstance().showEasyDotPanel();
                            }
                        }

                        @Override
                        public void onFailure(IOException e) {

                        }
                    });
                    mIsAppStart = true;
                } else if (taskId == 0) {
                    // 当扫码测试之后，等待2s中获取信息
                    mTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            mHandler.sendEmptyMessage(GET_TEST_HISTORY);
                        }
                    }, 2 * 1000);
                    Tracker.trackEvent("OMGGood");
                }
                // Turns on debug mode with the stored oid; an empty oid leaves the flags
                // unchanged.
                OmegaDebug(CacheUtils.getString(PRISM_APP_TEST_OID));
            }
        }
    }

    /**
     * Hides the visible panels but keeps the cached session and timers, so a later turnOn resumes
     * the same test.
     */
    @Override
    public void turnOff() {
        isActive = false;
        if (null != mTestPanel) {
            mTestPanel.hidden();
        }
        hideEasyDotPanel();
        if (null != mFinishTestPanel) {
            mFinishTestPanel.hidden();
        }
        if (null != mTestInfoLogoPanel) {
            mTestInfoLogoPanel.hidden();
        }


    }

    @Override
    public boolean isActive() {
        return isActive;
    }

    @Override
    public boolean touchEvent(PrismWindow prismWindow, MotionEvent motionEvent) {
        return false;
    }

    /**
     * Builds the task panel once, wires its playback callbacks and sizes it to the screen width
     * minus 50dp.
     */
    private void showTestPanel() {
        if (null != mTestPanel) {
            mTestPanel.show();
        } else {
            mTestPanel = new TestPanel(PrismStore.context);
            mTestPanel.setOnPlaybackPanelListener(new PlaybackPanel.OnPlaybackPanelListener() {
                @Override
                public void hidden() {

                }

                @Override
                public void onTextPlayback(PlaybackInfo playbackInfo) {
                    showTextPlaybackPanel(playbackInfo);
                }

                @Override
                public void onVideoPlayback(PlaybackInfo playbackInfo) {
                    VideoPlaybackManager.getInstance().playback(playbackInfo);
                }
            });
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            int screenWidth = metrics.widthPixels;
            // Example: if PrismUtils.dip2px(50f) returns 150 on a 1080-pixel-wide screen, the
            // panel is 930 pixels wide with wrapped height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth - PrismUtils.dip2px(50f), LinearLayout.LayoutParams.WRAP_CONTENT);
            mTestPanel.setLayoutParams(params);
            mTestPanel.show();
        }
    }

    /**
     * Reuses one text playback panel and only swaps its data; hiding it refreshes the task panel
     * list, so mTestPanel must already exist.
     */
    public void showTextPlaybackPanel(PlaybackInfo playbackInfo) {
        if (null != mTextPlaybackPanel) {
            mTextPlaybackPanel.setPlaybackInfo(playbackInfo);
            mTextPlaybackPanel.show();
        } else {
            mTextPlaybackPanel = new TextPlaybackPanel(PrismStore.context);
            mTextPlaybackPanel.setOnPanelListener(new OnPanelListener() {
                @Override
                public void hidden() {
                    mTestPanel.mAutoQuickAdapter.notifyDataSetChanged();
                }
            });
            mTextPlaybackPanel.setPlaybackInfo(playbackInfo);
            mTextPlaybackPanel.show();
        }
    }

    /**
     * setTestModel runs only when the panel is created, while startMonitor runs on every call,
     * also after hideEasyDotPanel stopped it.
     */
    public void showEasyDotPanel() {
        if (null == mEasyDotPanel) {
            mEasyDotPanel = new EasyDotPanel(PrismStore.context);
            mEasyDotPanel.setTestModel();
        }
        mEasyDotPanel.startMonitor();

    }


    /**
     * Shows the model-choice logo panel, wiring its buttons to the model switch listener once,
     * then shakes it.
     */
    public void showTestModelLogoPanel() {
        if (null == mTestModelLogoPanel) {
            mTestModelLogoPanel = new TestModelLogoPanel(PrismStore.context);
            mTestModelLogoPanel.setOkClickListener(mModelPanelOkClickListener);
        }
        mTestModelLogoPanel.show();
        animation(mTestModelLogoPanel);
    }

    /**
     * Stops monitoring and removes the track but keeps the instance for the next showEasyDotPanel.
     */
    public void hideEasyDotPanel() {
        if (null != mEasyDotPanel) {
            mEasyDotPanel.stopMonitor();
            mEasyDotPanel.removeTrack();
        }
    }

    /**
     * The finish panel's OK button ends the task through mTestOkClickListener.
     */
    private void showFinishTestPanel() {
        if (null == mFinishTestPanel) {
            mFinishTestPanel = new FinishTestPanel(PrismStore.context);
            mFinishTestPanel.setOkClickListener(mTestOkClickListener);
        }
        mFinishTestPanel.show();
        animation(mFinishTestPanel);
    }

    private void showTestInfoLogoPanel() {
        if (null == mTestInfoLogoPanel) {
            mTestInfoLogoPanel = new TestInfoLogoPanel(PrismStore.context);
        }
        mTestInfoLogoPanel.show();
        animation(mTestInfoLogoPanel);
    }

    /**
     * The hide and query helpers below do nothing, or return false, until their panel has been
     * created.
     */
    public void hiddenTestModelPanel() {
        if (null == mTestModelLogoPanel) return;
        mTestModelLogoPanel.hiddenTestModelPanel();
    }

    public void hiddenTestInfoPanel() {
        if (null == mTestInfoLogoPanel) return;
        mTestInfoLogoPanel.removeTestInfoPanel();
    }

    public boolean isDisplayMsg() {
        if (null == mFinishTestPanel) return false;
        return mFinishTestPanel.isDisplayMsg();
    }

    public void updateTestResultInfo() {
        if (null == mTestInfoLogoPanel) return;
        mTestInfoLogoPanel.updateTestResultInfo();
    }

    @Override
    public boolean onBackKey() {
        return false;
    }


    /**
     * Starts a task test: loads its event list, starts the task on the server, then persists the
     * session, enables debug mode and shows the running UI.
     */
    public void startTaskTest(final TestTaskInfo testTaskInfo, final String tmpOid, final OnAppTestListener listener) {

        //获取关联测试ID 列表
        getEventIdList(testTaskInfo.taskId, new RpcService.Callback<TestEventList>() {
            @Override
            public void onSuccess(TestEventList value) {

                // 如果获取不到OID
                final String oid = TextUtils.isEmpty(tmpOid) ? getOid() : tmpOid;

                //启动测试任务
                TestHttpHelper.startTaskTest(testTaskInfo.taskId, oid, testTaskInfo.appId, "prismTest", new RpcService.Callback<TestTaskResult>() {
                    @Override
                    public void onSuccess(TestTaskResult value) {

                        // A server refusal clears any partial state and UI the same way a network
                        // failure does.
                        if (!value.success) {
                            stopTestStatus(false);
                            stopTestUI();
                            hideEasyDotPanel();
                            showMessage("测试任务启动失败");
                        } else {

                            //进行入库操作，值需要写入一次该
                            CacheUtils.putIntApply(PRISM_APP_TEST_START_TYPE, PRISM_APP_TEST_TYPE_TASK);
                            CacheUtils.putIntApply(PRISM_APP_TEST_TYPE, PRISM_APP_TEST_TYPE_TASK);
                            CacheUtils.putIntApply(PRISM_APP_TEST_TASKID, testTaskInfo.taskId);
                            AppTestRecord.addTestRecord(testTaskInfo.taskId, testTaskInfo.taskName);
                            CacheUtils.putIntApply(PRISM_APP_TEST_APPID, testTaskInfo.appId);
                            CacheUtils.putStringApply(PRISM_APP_TEST_OID, oid);
                            CacheUtils.putStringApply(PRISM_APP_TEST_USER, PrismStore.getInstance().get("username").toString());

                            // An existing session id is kept so a resumed test stays in one
                            // session for tracking.
                            if (!CacheUtils.contains(PRISM_APP_TEST_SESSIONID)) {
                                CacheUtils.putStringApply(PRISM_APP_TEST_SESSIONID, CommonUtil.randomBase64UUID());
                            }
                            OmegaDebug(oid);
                            TestToolHandler.getInstance().showTestInfoLogoPanel();
                            TestToolHandler.getInstance().showEasyDotPanel();
                            // startTestUI must run after the keys are stored, since it reads the
                            // oid and start time and tracks the start event from the cache.
                            startTestUI();
                            if (null != listener) {
                                listener.success();
                            }
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        stopTestStatus(false);
                        stopTestUI();
                        hideEasyDotPanel();
                        showMessage("测试任务启动失败");
                    }
                });

            }

            @Override
            public void onFailure(IOException e) {

            }
        });


    }

    /**
     * Switches the UI into the running state and starts the timers: a status poll every 4 s after
     * 4 s and a reminder once 60 minutes have passed since the stored start.
     */
    private void startTestUI() {
        if (null != mTestPanel) {
            mTestPanel.hidden();
        }
        showFinishTestPanel();
        showTestModelLogoPanel();
        PrismToolManager.getInstance().launchTool(Prism.getTestTool());
        PrismToolManager.getInstance().collapse();

        // 定时获取测试状态
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(GET_TEST_STATUS);
            }
        }, 4 * 1000, 4 * 1000);

        // 测试满60分钟后定时提醒
        if (!CacheUtils.contains(PRISM_APP_TEST_START_TIME)) {
            CacheUtils.putLongApply(PRISM_APP_TEST_START_TIME, System.currentTimeMillis());
        }
        // Example: a session started 50 minutes ago gives 3,600,000 − 3,000,000 = 600,000 ms, so
        // the reminder first fires in 10 minutes and then every 10 s; at or past an hour no
        // reminder is scheduled.
        long delay = 60 * 60 * 1000 - (System.currentTimeMillis() - CacheUtils.getLong(PRISM_APP_TEST_START_TIME));
        if (delay > 0) {
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The oid is read when the task runs, and the handler compares it with the
                    // current debug id.
                    mHandler.obtainMessage(STOP_TEST_PROMPT, CacheUtils.getString(PRISM_APP_TEST_OID)).sendToTarget();
                }
            }, delay, 10 * 1000);
        }

        //上报
        trackStartTestEvent();

        showMessage("测试已启动！");
    }


    /**
     * Hides the running-test panels and collapses the logo; the dot panel is hidden separately by
     * the callers.
     */
    private void stopTestUI() {
        if (null != mTestInfoLogoPanel) mTestInfoLogoPanel.hidden();

        if (null != mFinishTestPanel) mFinishTestPanel.hidden();

        if (null != mTestModelLogoPanel) mTestModelLogoPanel.hidden();

        PrismToolManager.getInstance().logoCollapse();
    }


    /**
     * Opens the test in AppTestResult for the task, loads its related events only when the list is
     * non-empty, and always answers the callback with onSuccess(null).
     */
    private void getEventIdList(final int taskId, final RpcService.Callback<TestEventList> callback) {
        TestHttpHelper.getEventIdList(taskId, new RpcService.Callback<TestEventList>() {
            @Override
            public void onSuccess(TestEventList value) {
                TestTaskInfo testTaskInfo = new TestTaskInfo();
                testTaskInfo.taskId = taskId;
                AppTestResult.startTest(testTaskInfo);
                if (value.success && value.data != null && value.data.size() > 0) {
                    AppTestResult.setRelevanceEventList(value);
                    AppTestResult.readFilterEvent();
                    AppTestResult.readTestResult();
                }

                if (null != callback) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (null != callback) {
                    callback.onSuccess(null);
                }
            }
        });
    }

    /**
     * Sends the given status type with the current result for the cached oid and task; it does
     * nothing when no test is running and ignores the reply.
     */
    public void putTestStatus(int type) {

        // 如果测试没 开始，直接返回
        if (!AppTestResult.isTesting()) {
            return;
        }

        final int taskid = CacheUtils.getInt(PRISM_APP_TEST_TASKID);

        TestHttpHelper.putTestStatus(
                CacheUtils.getString(PRISM_APP_TEST_OID),
                taskid,
                System.currentTimeMillis(),
                type,
                AppTestResult.getTestResult(),
                new RpcService.Callback<TestPutResultStatus>() {
                    @Override
                    public void onSuccess(TestPutResultStatus value) {
                    }

                    @Override
                    public void onFailure(IOException e) {
                    }
                });
    }

    /**
     * Asks the server how the test model should be set up: mode 2 forces the app model, and
     * otherwise the model chooser opens on an app version change or when mode 3 forces it.
     */
    public void getTask(){

        // 如果测试没 开始，直接返回
        if (!AppTestResult.isTesting()) {
            return;
        }

        final int taskid = CacheUtils.getInt(PRISM_APP_TEST_TASKID);

        TestHttpHelper.getTask(taskid, new RpcService.Callback<TestTask>() {
            @Override
            public void onSuccess(TestTask value) {
                if (value.success && value.data != null) {

                    //测试模型刷新为 APP 测试
                    if (2 == value.data.prismInitMode) {
                        TestToolHandler.getInstance().switchAppModel();
                    } else {
                        // 测试模型完全刷新
                        String version = WsgSecInfo.appVersionName(PrismStore.context) + ":" + WsgSecInfo.appVersionCode(PrismStore.context);
                        String cacheVersion = CacheUtils.getString(PRISM_APP_TEST_VERSION);
                        if (!version.equals(cacheVersion) || 3 == value.data.prismInitMode) {

                            if (null != mTestModelLogoPanel) {
                                mTestModelLogoPanel.showTestModelPanel();
                            }
                            CacheUtils.putStringApply(PRISM_APP_TEST_VERSION, version);
                        }


                    }
                }
            }

            @Override
            public void onFailure(IOException e) {

            }
        });
    }

    /**
     * 停止测试检测
     *
     * @param test true 时保留 Omega 调试状态, false 时一并清理
     */
    private void stopTestStatus(boolean test) {
        AppTestResult.endTest();
        if (!test) {
            // 清理状态
            OmegaConfig.DEBUG_MODEL = false;
            OmegaConfig.DEBUG_TEMP_OMEGA_ID = "";
        }

        CacheUtils.removeApply(PRISM_APP_TEST_START_TYPE);
        CacheUtils.removeApply(PRISM_APP_TEST_TYPE);
        CacheUtils.removeApply(PRISM_APP_TEST_TASKID);
        CacheUtils.removeApply(PRISM_APP_TEST_APPID);
        CacheUtils.removeApply(PRISM_APP_TEST_OID);
        CacheUtils.removeApply(PRISM_APP_TEST_USER);
        CacheUtils.removeApply(PRISM_APP_TEST_URL);
        CacheUtils.removeApply(PRISM_APP_TEST_START_TIME);
        CacheUtils.removeApply(PRISM_APP_TEST_SESSIONID);
        mTimer.cancel();
        mTimer = new Timer();
        mIsAppStart = false;
    }

    /**
     * The finish panel's OK button ends the task; the listener passed in does nothing.
     */
    private FinishTestPanel.OnOkClickListener mTestOkClickListener = new FinishTestPanel.OnOkClickListener() {
        @Override
        public void okClick() {
            endTaskTest(new OnAppTestListener() {
                @Override
                public void success() {

                }
            });
        }
    };

    /**
     * Ends the running test: marks it finished, ends the task on the server, clears local state,
     * requests the report and then ends any related tasks from the oid's history.
     */
    public void endTaskTest(final OnAppTestListener listener) {

        // 如果测试没 开始，直接返回
        if (!AppTestResult.isTesting()) {
            return;
        }

        hideEasyDotPanel();
        // 传递测试状态，确认测试完成
        putTestStatus(1);


        // Values needed later are captured now, because stopTestStatus in the callbacks removes
        // these keys.
        final String oid = CacheUtils.getString(PRISM_APP_TEST_OID);
        final long time = CacheUtils.getLong(PRISM_APP_TEST_START_TIME);
        final String testResult = AppTestResult.getTestResult();
        //结束测试任务
        TestHttpHelper.endTaskTest(
                AppTestResult.getTestTaskInfo().taskId,
                oid,
                getAppId(),
                "prismTest",
                testResult,
                time,
                new RpcService.Callback<TestTaskResult>() {
                    @Override
                    public void onSuccess(TestTaskResult value) {
                        // The end event is built before stopTestStatus, since its attributes and
                        // elapsed time come from the cache keys that call removes.
                        final Event event = getEndTestEvent(1);
                        stopTestStatus(false);
                        hideEasyDotPanel();
                        stopTestUI();
                        if (value.success) {
                            TestHttpHelper.sendTaskReport(value.data, new RpcService.Callback<TestTaskResult>() {
                                @Override
                                public void onSuccess(TestTaskResult value) {


                                    showMessage("测试已停止，请进入邮箱查阅测试报告！");
                                }

                                @Override
                                public void onFailure(IOException e) {
                                    showMessage("测试已停止，但是报告生成失败！");
                                }
                            });
                        } else {
                            showMessage("测试已停止，但是终止任务失败！");
                        }
                        if (null != listener) {
                            listener.success();
                        }

                        // The captured oid is still needed here; the first history record's
                        // relationIds decide whether related tasks exist.
                        TestHttpHelper.getTestHistory(oid, new RpcService.Callback<TestHistory>() {
                            @Override
                            public void onSuccess(TestHistory value) {
                                //搜索关联id接口搜索不到记录直接finish
                                if (!value.success || value.data == null || value.data.size() <= 0) {
                                    TestToolHandler.getInstance().trackEndTestEvent(event, false);
                                    return;
                                }
                                // 存在关联测试
                                if (TextUtils.isEmpty(value.data.get(0).relationIds)){
                                    TestToolHandler.getInstance().trackEndTestEvent(event, false);
                                } else {
                                    TestToolHandler.getInstance().trackEndTestEvent(event, true);
                                    //重复执行结束操作
                                    String relationids = value.data.get(0).relationIds;
                                    // Example: relationIds "12,34" ends tasks 12 and 34 with the
                                    // same result and start time; an id that fails to parse is
                                    // skipped by the catch and the rest still run.
                                    String[] split = relationids.split(",");
                                    if (split == null || split.length == 0){
                                        return;
                                    }
                                    for (String id : split){
                                        try {
                                            TestHttpHelper.endTaskTest(Long.valueOf(id), oid, getAppId(), "prismTest", testResult, time, new RpcService.Callback<TestTaskResult>() {
                                                @Override
                                                public void onSuccess(TestTaskResult value) {

                                                }

                                                @Override
                                                public void onFailure(IOException e) {

                                                }
                                            });
                                        } catch (Exception e) {

                                        }
                                    }

                                }


                            }

                            @Override
                            public void onFailure(IOException e) {
                                TestToolHandler.getInstance().trackEndTestEvent(event, false);
                            }
                        });
                    }

                    @Override
                    public void onFailure(IOException e) {

                        final Event event = getEndTestEvent(1);
                        stopTestStatus(false);
                        hideEasyDotPanel();
                        stopTestUI();
                        TestToolHandler.getInstance().trackEndTestEvent(event, false);
                        showMessage("测试已停止，但是终止任务失败！");
                    }
                }
        );
    }

    /**
     * Shows a short tip that closes itself after a delay.
     */
    private void showMessage(String msg) {
        final MessageTipPanel messageTipPanel = new MessageTipPanel(PrismStore.context);
        messageTipPanel.setContent(msg);
        messageTipPanel.show();
        messageTipPanel.setDelayExit();
    }


    private static final int GET_TEST_HISTORY = 112;
    private static final int GET_TEST_STATUS = 113;

    /**
     * Runs on the main looper so timer-thread tasks can post here and all panel and network calls
     * start on the UI thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The reminder shows only while a test runs in debug mode, and, when a debug id is
            // set, only if it equals the oid passed in the message.
            if (STOP_TEST_PROMPT == msg.what) {
                if (!AppTestResult.isTesting()) {
                    return;
                }
                if (!OmegaConfig.DEBUG_MODEL) {
                    return;
                }
                // 如果有值，直接判断OID 正确行
                if (!TextUtils.isEmpty(OmegaConfig.DEBUG_TEMP_OMEGA_ID)) {
                    String oid = (String) msg.obj;
                    if (!OmegaConfig.DEBUG_TEMP_OMEGA_ID.equals(oid)) {
                        return;
                    }
                }

                MessageTipPanel messageTipPanel = new MessageTipPanel(PrismStore.context);
                messageTipPanel.setTitle("小桔棱镜");
                messageTipPanel.setContent("测试已持续60分钟，请及时结束测试以产出高质量报告。");
                messageTipPanel.setPositiveButton("知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                messageTipPanel.show();
            } else if (GET_TEST_HISTORY == msg.what) {
                TestHttpHelper.getTestHistory(CacheUtils.getString(PRISM_APP_TEST_OID), new RpcService.Callback<TestHistory>() {
                    @Override
                    public void onSuccess(TestHistory value) {
                        if (value.success && value.data != null && value.data.size() > 0) {
                            CacheUtils.putIntApply(PRISM_APP_TEST_TASKID, value.data.get(0).taskId);
                            AppTestRecord.addTestRecord(value.data.get(0).taskId, null);
                            CacheUtils.putStringApply(PRISM_APP_TEST_URL, value.data.get(0).url);
                            CacheUtils.putStringApply(PRISM_APP_TEST_USER, value.data.get(0).testUser);
                            PrismStore.getInstance().put("username", value.data.get(0).testUser);

                            getEventIdList(value.data.get(0).taskId, new RpcService.Callback<TestEventList>() {
                                @Override
                                public void onSuccess(TestEventList value) {
                                    //检测是否需要更新
                                    TestToolHandler.getInstance().getTask();
                                    TestToolHandler.getInstance().startTestUI();

                                    int testType = CacheUtils.getInt(PRISM_APP_TEST_TYPE);
                                    if (testType == 1) {
                                        TestToolHandler.getInstance().showTestInfoLogoPanel();
                                        TestToolHandler.getInstance().showEasyDotPanel();
                                    }
                                }

                                @Override
                                public void onFailure(IOException e) {

                                }
                            });
                        } else {
                            // With no history or a failed lookup, the session is dropped but true
                            // keeps the debug flags set from the scanned oid.
                            stopTestStatus(true);
                            stopTestUI();
                            hideEasyDotPanel();
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        stopTestStatus(true);
                        stopTestUI();
                        hideEasyDotPanel();
                    }
                });
            } else if (GET_TEST_STATUS == msg.what) {
                TestHttpHelper.getTestStatus(
                        CacheUtils.getString(PRISM_APP_TEST_OID),
                        CacheUtils.getInt(PRISM_APP_TEST_TASKID),
                        new RpcService.Callback<TestStatus>() {
                            @Override
                            public void onSuccess(TestStatus value) {
                                if (!value.success) {
                                    return;
                                }
                                // A status of 1 for the same oid and task means the test was ended
                                // in the browser, so the local session is closed with an end event
                                // of type 2.
                                if (value.data != null &&
                                        value.data.oid.equals(CacheUtils.getString(PRISM_APP_TEST_OID)) &&
                                        value.data.taskId == CacheUtils.getInt(PRISM_APP_TEST_TASKID) &&
                                        value.data.status == 1) {
                                    TestToolHandler.getInstance().trackEndTestEvent(TestToolHandler.getInstance().getEndTestEvent(2), false);
                                    stopTestStatus(false);
                                    stopTestUI();
                                    hideEasyDotPanel();
                                    showMessage("测试任务已在浏览器端被结束");
                                }

                            }

                            @Override
                            public void onFailure(IOException e) {

                            }
                        }
                );
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Buttons of the model chooser panel, each switching the running test to one model.
     */
    private TestModelPanel.OnOkClickListener mModelPanelOkClickListener = new TestModelPanel.OnOkClickListener() {
        @Override
        public void modelBrowserUnionClick() {
            TestToolHandler.getInstance().switchBrowserUnionModel();
        }

        @Override
        public void modelAppClick() {
            TestToolHandler.getInstance().switchAppModel();
        }
    };


    /**
     * Switches to the browser-union model: hides the app-side panels and stores type 2 both for
     * this session and as the default for the next scan.
     */
    private void switchBrowserUnionModel() {
        postDChatTaskDetail();
        if (null != mTestInfoLogoPanel) mTestInfoLogoPanel.hidden();
        hideEasyDotPanel();
        CacheUtils.putIntApply(PRISM_APP_TEST_TYPE, PRISM_APP_TEST_TYPE_SCAN);
        CacheUtils.putIntApply(PRISM_APP_TEST_SCAN_TEST_TYPE, PRISM_APP_TEST_TYPE_SCAN);
        trackChangeTestModelEvent();
    }

    /**
     * Switches to the app model: shows the info logo and dot panels and stores type 1 both for
     * this session and as the next scan's default.
     */
    private void switchAppModel() {
       postDChatTaskDetail();
        showTestInfoLogoPanel();
        showEasyDotPanel();
        CacheUtils.putIntApply(PRISM_APP_TEST_TYPE, PRISM_APP_TEST_TYPE_TASK);
        CacheUtils.putIntApply(PRISM_APP_TEST_SCAN_TEST_TYPE, PRISM_APP_TEST_TYPE_TASK);
        trackChangeTestModelEvent();
    }

    /**
     * Sends the cached task, the app id and the current debug id to the server; the reply is
     * ignored.
     */
    private void postDChatTaskDetail(){
        int taskId = CacheUtils.getInt(PRISM_APP_TEST_TASKID);
        String oid = OmegaConfig.DEBUG_TEMP_OMEGA_ID;
        TestHttpHelper.postDChatTaskDetail(taskId, getAppId(), oid, null,  new RpcService.Callback<DChatResult>() {
            @Override
            public void onSuccess(DChatResult value) {

            }

            @Override
            public void onFailure(IOException e) {

            }
        });
    }

    /**
     * Each OmegaDebug overload turns on the OmegaConfig debug model with an id and starts WebView
     * monitoring; this one takes the id from the script's prepare context or generates one.
     */
    public void OmegaDebug(TestScript testScript) {
        OmegaConfig.DEBUG_MODEL = true;
        OmegaConfig.DEBUG_TEMP_OMEGA_ID = getOid(testScript);
        // 开启webview监控
        WebviewEventHelper.startMonitor();
    }

    /**
     * Generates a new id, enables debug mode with it and returns it.
     */
    public String OmegaDebug() {
        OmegaConfig.DEBUG_MODEL = true;
        OmegaConfig.DEBUG_TEMP_OMEGA_ID = getOid();
        // 开启webview监控
        WebviewEventHelper.startMonitor();
        return OmegaConfig.DEBUG_TEMP_OMEGA_ID;
    }

    /**
     * An empty oid is ignored and leaves debug mode unchanged.
     */
    public void OmegaDebug(String oid) {
        if (TextUtils.isEmpty(oid)) {
            return;
        }
        OmegaConfig.DEBUG_MODEL = true;
        OmegaConfig.DEBUG_TEMP_OMEGA_ID = oid;
        // 开启webview监控
        WebviewEventHelper.startMonitor();
    }


    /**
     * Prefers the oid in the script's prepare context and falls back to a generated one when it is
     * absent or empty.
     */
    public String getOid(TestScript testScript) {
        String oid = "";
        if (testScript.data.prepareContext != null) {
            oid = testScript.data.prepareContext.oid;
        }
        if (TextUtils.isEmpty(oid)) {
            oid = getOid();
        }

        return oid;

    }

    /**
     * Hashes the user name (or "default" when empty) plus the suffix with MD5, keeps the last 16
     * characters in lower case and appends "_" and the current millis.
     */
    public String getOid() {
        String origin = OID_DEFALUT_USERNAME + OID_SUFFIX;
        Object o = PrismStore.getInstance().get("username");
        if (!TextUtils.isEmpty((String) o)) {
            origin = (String) o + OID_SUFFIX;
        }
        String md5 = CommonUtil.getMD5(origin);
        // Example: for a 32-character digest, substring(16, 32) keeps its second half, giving
        // something of the form "<16 chars>_<millis>".
        md5 = md5.substring(md5.length() - 16, md5.length()).toLowerCase() + "_" + System.currentTimeMillis();
        return md5;
    }

    /**
     * A task session needs a positive task id, an oid and type 1.
     */
    public static boolean isHaveAppTest() {
        int taskId = CacheUtils.getInt(PRISM_APP_TEST_TASKID);
        String oid = CacheUtils.getString(PRISM_APP_TEST_OID);
        int startTestType = CacheUtils.getInt(PRISM_APP_TEST_TYPE);
        return taskId > 0 && !TextUtils.isEmpty(oid) && startTestType == 1;
    }

    /**
     * A scan session only needs an oid and any positive type, so every task session also passes
     * this check.
     */
    public static boolean isHaveAppScanTest() {
        String oid = CacheUtils.getString(PRISM_APP_TEST_OID);
        int startTestType = CacheUtils.getInt(PRISM_APP_TEST_TYPE);
        return !TextUtils.isEmpty(oid) && startTestType > 0;
    }

    /**
     * Returns 0 when no app id key is stored; a stored 0 falls back to the app id in PrismStore.
     */
    private int getAppId() {
        int appId = 0;
        if (CacheUtils.contains(PRISM_APP_TEST_APPID)) {
            appId = CacheUtils.getInt(PRISM_APP_TEST_APPID);
            if (appId == 0) {
                appId = (Integer) PrismStore.getInstance().get("appId");

            }
        }

        return appId;
    }


    /**
     * Start type 3 means resumed by showPanel; otherwise the stored start type 2 or 1 is copied,
     * and with neither no type attribute is added.
     */
    private void trackStartTestEvent() {
        final Event event = new Event("pub_omega_prism_start_test_bt");
        putCommonAttrs(event);
        if (mIsAppStart) {
            event.putAttr("type", 3);
        } else if (CacheUtils.getInt(PRISM_APP_TEST_START_TYPE) == 2) {
            event.putAttr("type", 2);
        } else if (CacheUtils.getInt(PRISM_APP_TEST_START_TYPE) == 1) {
            event.putAttr("type", 1);
        }
        Tracker.trackEvent(event);
    }

    /**
     * The relate flag tells whether the ended test had related tasks in its history.
     */
    private void trackEndTestEvent(Event event, boolean b) {
        event.putAttr("relate", b);
        Tracker.trackEvent(event);
    }


    /**
     * Must be called before stopTestStatus, because the common attributes and elapsed time come
     * from cache keys it removes; type is 1 for a local end and 2 for a browser end.
     */
    private Event getEndTestEvent(int type) {
        final Event event = new Event("pub_omega_prism_end_test_bt");
        putCommonAttrs(event);
        event.putAttr("type", type);
        // The model attribute maps the stored type the other way round: type 2 gives model 1 and
        // type 1 gives model 2.
        if (CacheUtils.getInt(PRISM_APP_TEST_TYPE) == 2) {
            event.putAttr("model", 1);
        } else if (CacheUtils.getInt(PRISM_APP_TEST_TYPE) == 1) {
            event.putAttr("model", 2);
        }
        event.putAttr("time", System.currentTimeMillis() - CacheUtils.getLong(PRISM_APP_TEST_START_TIME));
        return event;
    }

    private void trackChangeTestModelEvent() {
        final Event event = new Event("pub_omega_prism_change_test_model_bt");
        putCommonAttrs(event);
        if (CacheUtils.getInt(PRISM_APP_TEST_TYPE) == 2) {
            event.putAttr("model", 1);
        } else if (CacheUtils.getInt(PRISM_APP_TEST_TYPE) == 1) {
            event.putAttr("model", 2);
        }
        Tracker.trackEvent(event);
    }


    /**
     * Adds the app id, task id, user and session id shared by all tracked test events.
     */
    private void putCommonAttrs(Event event) {
        event.putAttr("appid", getAppId());
        event.putAttr("taskid", CacheUtils.getInt(PRISM_APP_TEST_TASKID));
        event.putAttr("user", CacheUtils.getString(PRISM_APP_TEST_USER));
        event.putAttr("sid", CacheUtils.getString(PRISM_APP_TEST_SESSIONID));
    }


    /**
     * Waits 500 ms after the panel is shown, then shakes it to draw attention; a null view is
     * ignored.
     */
    private void animation(final View view) {
        if (view == null) {
            return;
        }

        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                nope(view);
            }
        }, 500);
    }

    /**
     * Shakes the view sideways over 500 ms, swinging between −15 and +15 pixels of translation six
     * times and returning to 0 at the end.
     */
    private void nope(View view) {
        int delta = 15;
        PropertyValuesHolder pvhTranslateX = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                Keyframe.ofFloat(0f, 0),
                Keyframe.ofFloat(.10f, -delta),
                Keyframe.ofFloat(.26f, delta),
                Keyframe.ofFloat(.42f, -delta),
                Keyframe.ofFloat(.58f, delta),
                Keyframe.ofFloat(.74f, -delta),
                Keyframe.ofFloat(.90f, delta),
                Keyframe.ofFloat(1f, 0f)
        );
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, pvhTranslateX);
        animator.setDuration(500);
        animator.start();
    }

    /**
     * Callback for callers of startTaskTest and endTaskTest, called after the server accepted the
     * start or end.
     */
    public interface OnAppTestListener {
        void success();
    }
}
