/*
 * Shows a panel that lists test tasks and test scripts loaded over HTTP, with a second page for
 * the scripts of one chosen task. Tab 0 shows the current script and tab 1 shows the task list,
 * and both share one swipe-refresh layout; the script page has its own. init builds the views,
 * adapters and listeners. The network callbacks then fill the adapters and stop the refresh
 * spinners, while mSearchToken drops task-list responses that a newer search edit has made stale.
 * show and hidden attach and detach the panel through PrismToolManager, and playback taps turn a
 * script's instructions into a PlaybackInfo for the listener or for a new playback panel.
 */
package com.garvilix.prism.tool.test.panel;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.didichuxing.foundation.rpc.RpcService;
import com.eastwood.common.adapter.ViewHelper;
import com.eastwood.common.adapter.auto.AutoQuickAdapter;
import com.garvilix.prism.tool.R;
import com.garvilix.prism.tool.common.PrismStore;
import com.garvilix.prism.tool.core.PrismToolManager;
import com.garvilix.prism.tool.playback.PlaybackToolHandler;
import com.garvilix.prism.tool.playback.http.model.PlaybackEvent;
import com.garvilix.prism.tool.playback.http.model.PlaybackInfo;
import com.garvilix.prism.tool.playback.model.PlaybackFilter;
import com.garvilix.prism.tool.playback.panel.PlaybackPanel;
import com.garvilix.prism.tool.test.AppTestRecord;
import com.garvilix.prism.tool.test.TestToolHandler;
import com.garvilix.prism.tool.test.http.TestHttpHelper;
import com.garvilix.prism.tool.test.http.model.TestScript;
import com.garvilix.prism.tool.test.http.model.TestScriptInfo;
import com.garvilix.prism.tool.test.http.model.TestScriptList;
import com.garvilix.prism.tool.test.http.model.TestTaskInfo;
import com.garvilix.prism.tool.test.http.model.TestTaskList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The fields are shared between the listeners built in init and the network callbacks, which write
 * back into the adapters and views held here.
 */
public class TestPanel extends RelativeLayout {
    /**
     * Holds the recent-records popup. It is non-null exactly while the popup is attached, so
     * showTestRecord treats non-null as "already shown", and every dismiss path removes the view
     * and sets this back to null.
     */
    LinearLayout mLLTestRecord;
    EditText mSearchEditText;
    ListView mTaskListView;
    ListView mScriptListView;
    PlaybackFilter mPlaybackFilter;
    TextView mTaskListTextView;
    TextView mCurrentTaskTextView;
    public AutoQuickAdapter<TestTaskInfo> mTaskListAdapter;
    public AutoQuickAdapter<String> mTaskRecordAdapter;
    /**
     * Holds the single current script fetched by requestTestScript for tab 0, which is shown in
     * mScriptListView.
     */
    public AutoQuickAdapter<TestScript> mAutoQuickAdapter;
    TextView mTipTextView;
    SwipeRefreshLayout mTaskRefreshLayout;
    /**
     * Holds the scripts of one task, shown on the script page after a task row is tapped.
     */
    public AutoQuickAdapter<TestScriptInfo> mAllScriptAdapter;
    ListView mAllScriptListView;
    TextView mAllScriptListTipTextView;
    SwipeRefreshLayout mScriptRefreshLayout;
    LinearLayout mLlTasklistView;
    LinearLayout mLlScriptListView;
    AbsoluteLayout mAbsoluteLayout;
    ImageView mIvCloseView;
    Context mContext;
    /**
     * Incremented on each search edit. Each task-list request records the value current when it
     * was sent, and its response is applied only if the value has not changed since.
     */
    int mSearchToken;
    /**
     * Selects the active tab: 0 is the current-script tab and 1 is the task-list tab. requestList
     * and the refresh scroll check both branch on it.
     */
    int mTabIndex = 0;


    PlaybackPanel.OnPlaybackPanelListener mOnPlaybackPanelListener;
    /**
     * Mirrors the task adapter's contents; TestTaskListCallback clears and refills both together.
     */
    List<TestTaskInfo> mAllTaskInfoList = new ArrayList<>();

    /**
     * Both constructors go through init, so a panel created in code and one inflated from XML get
     * the same wiring.
     */
    public TestPanel(Context context) {
        super(context);
        init(context);
    }

    public TestPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    

    /**
     * The listener bodies below refer to views such as mTaskListView and mTipTextView that are
     * assigned later in this method. This works only because those bodies run on user events after
     * init has returned.
     */
    private void init(Context context) {
        mContext = context;
        // inflate attaches the layout to this panel, so the findViewById calls that follow search
        // the panel's own children.
        inflate(context, R.layout.prism_test_panel_test, this);
        mPlaybackFilter = PlaybackToolHandler.getInstance().getPlaybackFilter();
        mLlTasklistView = findViewById(R.id.task_list);
        mLlScriptListView = findViewById(R.id.script_list);
        mCurrentTaskTextView = findViewById(R.id.tv_current_script);
        // Switches to tab 0. The script is fetched only while its adapter is empty, so returning
        // to the tab reuses the loaded data; pull-to-refresh fetches it again.
        mCurrentTaskTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mTaskListView.setVisibility(GONE);
                mScriptListView.setVisibility(VISIBLE);
                mTipTextView.setVisibility(GONE);
                if (mAutoQuickAdapter.getCount() == 0) {
                    requestTestScript();
                }
                mCurrentTaskTextView.setTextColor(getResources().getColor(R.color.color_orange));
                mTaskListTextView.setTextColor(getResources().getColor(R.color.color_white));
                mTabIndex = 0;
            }
        });
        mTaskListTextView = findViewById(R.id.tv_script_list);
        // Switches to tab 1, requesting the task list only if nothing is loaded. The current token
        // is reused, so a response still in flight from the last search remains valid.
        mTaskListTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mTaskListView.setVisibility(VISIBLE);
                mScriptListView.setVisibility(GONE);
                mTipTextView.setVisibility(GONE);
                if (mTaskListAdapter.getCount() == 0) {
                    requestTestTaskList(mSearchToken);
                }
                mCurrentTaskTextView.setTextColor(getResources().getColor(R.color.color_white));
                mTaskListTextView.setTextColor(getResources().getColor(R.color.color_orange));
                mTabIndex = 1;
            }
        });
        mTaskRefreshLayout = findViewById(R.id.task_refresh_layout);
        mTaskRefreshLayout.setEnabled(true);
        // Returning true tells SwipeRefreshLayout that the child can still scroll, which blocks
        // the pull. The result comes from the visible tab's list: an empty list or a first child
        // at the top gives false and allows the refresh.
        mTaskRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
                if (mTabIndex == 0) {
                    return canRefresh(mScriptListView);
                }else if (1 == mTabIndex) {
                    return canRefresh(mTaskListView);
                }
                return false;
            }
        });
        // A single refresh gesture reloads whichever tab is active, through requestList.
        mTaskRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestList();
            }

        });
        mTaskRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.prism_blue));
        mScriptRefreshLayout = findViewById(R.id.script_refresh_layout);
        mScriptRefreshLayout.setEnabled(true);
        // The script page shows scripts of one task, so the taskId is read from the first listed
        // script. If that item is null, only the spinner is stopped and no request is sent.
        mScriptRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
               TestScriptInfo info = mAllScriptAdapter.getItem(0);
                if (info == null) {
                    mScriptRefreshLayout.setRefreshing(false);
                } else {
                    requestTestScriptList(info.taskId);
                }
            }

        });
        mScriptRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
                return canRefresh(mAllScriptListView);
            }
        });
        mScriptListView = findViewById(R.id.lv_cur_script_list);
        // Rows are numbered from 1 (position + 1) and show the replay name, owner and creation
        // time taken from testScript.data.prepareContext and data.
        mAutoQuickAdapter = new AutoQuickAdapter<TestScript>(context, R.layout.prism_test_script_item) {
            @Override
            protected void convert(int position, ViewHelper helper, final TestScript testScript) {
                helper.setText(R.id.tv_script_name, String.valueOf(position + 1) + "、" + testScript.data.prepareContext.replayName);
                helper.setText(R.id.tv_script_owner_name,"所有者：" +  testScript.data.username);
                helper.setText(R.id.tv_script_create_time,"创建时间：" + testScript.data.prepareContext.createTime);
                // Video playback builds the PlaybackInfo and reports the script through OmegaDebug
                // before checking the listener, so both steps run even when no listener is set.
                helper.setOnClickListener(R.id.iv_test_playback_video, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PlaybackInfo playbackInfo = getPlaybackInfo(testScript);
                        TestToolHandler.getInstance().OmegaDebug(testScript);
                        if (mOnPlaybackPanelListener != null) {
                            mOnPlaybackPanelListener.onVideoPlayback(playbackInfo);
                        }

                    }
                });
                // Text playback builds the PlaybackInfo only when a listener is present to receive
                // it.
                helper.setOnClickListener(R.id.iv_test_playback_text, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnPlaybackPanelListener != null) {
                            PlaybackInfo playbackInfo = getPlaybackInfo(testScript);
                            mOnPlaybackPanelListener.onTextPlayback(playbackInfo);
                        }
                    }
                });
            }
        };

        mTaskListView = findViewById(R.id.lv_test_task_list);
        // Task rows are numbered from 1 and show the name, owner and update time. Each row has two
        // targets: the row itself, and a start button.
        mTaskListAdapter = new AutoQuickAdapter<TestTaskInfo>(context, R.layout.prism_test_task_item) {
            @Override
            protected void convert(int position, ViewHelper helper, final TestTaskInfo testTaskInfo) {
                helper.setText(R.id.tv_task_name, String.valueOf(position + 1) + "、" + testTaskInfo.taskName);
                helper.setText(R.id.tv_task_owner_name,"所有者：" + testTaskInfo.owner);
                helper.setText(R.id.tv_task_create_time,"更新时间：" + testTaskInfo.updateTime);
                // Opening a task hides the task page and loads that task's scripts into
                // mAllScriptAdapter. The close button at close_panel reverses only the page
                // visibility.
                helper.setOnClickListener(R.id.ll_task_Item, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLlTasklistView.setVisibility(GONE);
                        mLlScriptListView.setVisibility(VISIBLE);
                        requestTestScriptList(testTaskInfo.taskId);
                    }
                });
                // Clears mIsAppStart, reads the oid once, and passes that same oid both to
                // startTaskTest and to the task-detail post, so the two calls agree. Both calls
                // pass null as their last argument.
                helper.setOnClickListener(R.id.tv_app_task_start, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TestToolHandler.getInstance().mIsAppStart = false;
                        String oid = TestToolHandler.getInstance().getOid();
                        TestToolHandler.getInstance().startTaskTest(testTaskInfo, oid, null);
                         TestHttpHelper.postDChatTaskDetail(testTaskInfo.taskId, testTaskInfo.appId, oid, testTaskInfo.bundleType, null);
                    }
                });
            }
        };

        mAllScriptListView = findViewById(R.id.lv_test_script_list);
        // These list items carry no instructions, so each playback tap first fetches the full
        // TestScript by replayId and builds the PlaybackInfo from the response.
        mAllScriptAdapter = new AutoQuickAdapter<TestScriptInfo>(context, R.layout.prism_test_script_item) {
            @Override
            protected void convert(int position, ViewHelper helper, final TestScriptInfo testScriptInfo) {
                helper.setText(R.id.tv_script_name, String.valueOf(position + 1) + "、" + testScriptInfo.replayName);
                helper.setText(R.id.tv_script_owner_name,"所有者：" +  testScriptInfo.owner);
                helper.setText(R.id.tv_script_create_time,"创建时间：" + testScriptInfo.createTime);
                helper.setOnClickListener(R.id.iv_test_playback_video, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the fetch succeeds, the oid is taken from the fetched script, the
                        // event detail is posted, and a TestPlaybackPanel is opened with the
                        // listener, which may be null. A failed fetch leaves the UI unchanged.
                        TestHttpHelper.requestTestScript(testScriptInfo.replayId, new RpcService.Callback<TestScript>() {
                            @Override
                            public void onSuccess(TestScript value) {
                                PlaybackInfo playbackInfo = getPlaybackInfo(value);
                                String oid = TestToolHandler.getInstance().getOid(value);
                                TestHttpHelper.postDChatEventDetail(value, oid, testScriptInfo.replayId, null);
                                startVideoPlaybackPanel(mOnPlaybackPanelListener, playbackInfo, oid);
                            }
                            @Override
                            public void onFailure(IOException e) {
                            }
                        });
                    }
                });
                helper.setOnClickListener(R.id.iv_test_playback_text, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The text path also fetches the script first, then hands the PlaybackInfo
                        // to the listener only if one is set. Failures are ignored.
                        TestHttpHelper.requestTestScript(testScriptInfo.replayId, new RpcService.Callback<TestScript>() {
                            @Override
                            public void onSuccess(TestScript value) {
                                PlaybackInfo playbackInfo = getPlaybackInfo(value);
                                if (mOnPlaybackPanelListener != null) {
                                    mOnPlaybackPanelListener.onTextPlayback(playbackInfo);
                                }
                            }
                            @Override
                            public void onFailure(IOException e) {
                            }
                        });
                    }
                });
            }
        };

        // The search box takes focus and requests the soft keyboard while the panel is being
        // built, which also fires the focus listener registered below once that listener is in
        // place.
        mSearchEditText = findViewById(R.id.et_search_task);
        mSearchEditText.setFocusable(true);
        mSearchEditText.setFocusableInTouchMode(true);
        mSearchEditText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) mSearchEditText.getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(mSearchEditText, 0);

        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Every edit, including the setText from a record pick, increments the token and sends
            // a new request. For example, typing "ab" sends requests with tokens 1 and 2; a late
            // response for token 1 then fails the token check and is dropped.
            @Override
            public void afterTextChanged(Editable s) {
                mSearchToken++;
                requestTestTaskList(mSearchToken);
            }
        });

        // Gaining focus and clicking both open the popup. The null check in showTestRecord stops a
        // second trigger from adding a duplicate popup.
        mSearchEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showTestRecord();
                }
            }
        });

        mSearchEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTestRecord();
            }
        });
        mAbsoluteLayout = findViewById(R.id.al_content);
        // Tapping a record puts the text before the first " - " into the search box, which starts
        // a search through the TextWatcher, then closes the popup. For example, "abc - 2" gives
        // "abc"; a record without the separator is used whole.
        mTaskRecordAdapter = new AutoQuickAdapter<String>(context, R.layout.prism_task_record_name) {
            @Override
            protected void convert(int position, ViewHelper helper, final String testRecord) {
                helper.setText(R.id.company_item, String.valueOf(position + 1) + "、" + testRecord);
                helper.setOnClickListener(R.id.company_item, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String []testRecords = testRecord.split(" - ");
                        mSearchEditText.setText(testRecords[0]);
                        mAbsoluteLayout.removeView(mLLTestRecord);
                        mLLTestRecord = null;
                    }
                });
            }
        };
        // Returns from the script page to the task page. The loaded scripts stay in
        // mAllScriptAdapter until the next task is opened.
        mIvCloseView = findViewById(R.id.close_panel);
        mIvCloseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mLlTasklistView.setVisibility(VISIBLE);
                mLlScriptListView.setVisibility(GONE);
            }
        });
        // Auto-loading is disabled on every adapter, so data arrives only through the explicit
        // request methods in this class.
        mAutoQuickAdapter.setAutoLoadEnable(false);
        mScriptListView.setAdapter(mAutoQuickAdapter);
        mTipTextView = findViewById(R.id.tv_test_task_tip);
        // Both tab lists use mTipTextView as their empty view, so it reflects whichever list is
        // visible. The tab handlers hide it on each switch.
        mScriptListView.setEmptyView(mTipTextView);

        mTaskListAdapter.setAutoLoadEnable(false);
        mTaskListView.setAdapter(mTaskListAdapter);
        mTaskListView.setEmptyView(mTipTextView);

        mAllScriptAdapter.setAutoLoadEnable(false);
        mAllScriptListView.setAdapter(mAllScriptAdapter);
        mAllScriptListTipTextView = findViewById(R.id.tv_test_script_tip);
        mAllScriptListView.setEmptyView(mAllScriptListTipTextView);
        setFocusable(true);

        // The panel opens on the task tab, index 1, and requests tasks with token 0 if the adapter
        // holds nothing. initData can later switch to tab 0 when show is called.
        mTaskListView.setVisibility(VISIBLE);
        mScriptListView.setVisibility(GONE);
        mTipTextView.setVisibility(GONE);
        mCurrentTaskTextView.setTextColor(getResources().getColor(R.color.color_white));
        mTaskListTextView.setTextColor(getResources().getColor(R.color.color_orange));
        if (mTaskListAdapter.getCount() == 0) {
            requestTestTaskList(mSearchToken);
        }
        mTabIndex = 1;
    }

    /**
     * Builds the popup as a vertical stack: a title, a weighted record list, and a collapse
     * button. It returns early if the popup is already shown or if there are no records.
     * AppTestRecord is read fresh on each open.
     */
    private void showTestRecord() {
        if (mLLTestRecord != null) {
            return;
        }
        String []names = AppTestRecord.getTestRecordList();
        if (names == null || names.length == 0) {
            return;
        }
        mLLTestRecord = new LinearLayout(mContext);
        mLLTestRecord.setOrientation(LinearLayout.VERTICAL);
        mLLTestRecord.setBackgroundColor(Color.WHITE);
        //add title
        TextView textView = new TextView(mContext);
        textView.setText("近期测试记录");
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(dpToPx(mContext, 4), dpToPx(mContext, 4), dpToPx(mContext, 4), dpToPx(mContext, 4));
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLLTestRecord.addView(textView, textLayoutParams);

        //add test records
        ListView listView = new ListView(mContext);
        // The one record adapter is reused for every popup, so it is cleared first and refilled
        // from the array just read.
        mTaskRecordAdapter.clear();
        List<String> list = new ArrayList<>();
        for (String name : names) {
            list.add(name);
        }
        mTaskRecordAdapter.addAll(list);
        listView.setAdapter(mTaskRecordAdapter);
        listView.setPadding(dpToPx(mContext, 4), 0, dpToPx(mContext, 4), dpToPx(mContext, 4));
        // A height of 0 with weight 1 makes the list take whatever is left of the popup's fixed
        // height after the title and the button.
        LinearLayout.LayoutParams listViewparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        listViewparams.weight = 1.0f;
        mLLTestRecord.addView(listView, listViewparams);

        //add button
        TextView button = new TextView(mContext);
        button.setText("收起");
        button.setBackgroundColor(Color.parseColor("#FFDCDCDC"));
        button.setTextColor(Color.BLACK);
        button.setTextSize(14);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, dpToPx(mContext, 4), 0, dpToPx(mContext, 4));
        // Collapsing removes the popup and resets the field to null, so the next focus or click
        // can build a new one.
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mAbsoluteLayout.removeView(mLLTestRecord);
                mLLTestRecord = null;
            }
        });
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLLTestRecord.addView(button, buttonLayoutParams);

        // Places the popup at the search box's left, just below its bottom edge, with the box's
        // width and a height of 450 raw pixels (not dp).
        AbsoluteLayout.LayoutParams params =
                new AbsoluteLayout.LayoutParams(mSearchEditText.getWidth(), 450, mSearchEditText.getLeft(), mSearchEditText.getTop() + mSearchEditText.getHeight());
        mAbsoluteLayout.addView(mLLTestRecord, params);
    }

    /**
     * Converts dp to pixels using the display density. Adding 0.5 before the int cast rounds
     * positive results to the nearest pixel; for example, 3 dp at density 1.5 gives 4.5 + 0.5 =
     * 5.0, which becomes 5.
     */
    private static int dpToPx(Context context, int dp)
    {
        float scale=context.getResources().getDisplayMetrics().density;
        return (int)(dp * scale + 0.5f);
    }

    /**
     * Does the same conversion with scaledDensity, so the result follows the user's font scale.
     * For example, 14 sp at 2.0 gives 28.5, which truncates to 28.
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * On each down and move event, asks the parent not to intercept, so enclosing views do not
     * take over drags meant for the lists and refresh layouts. The panel's own interception still
     * comes from super.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev){
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:{
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            }

        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Converts the script's instructions, in order, into PlaybackEvents carrying the instruction
     * and its timestamp. Entries equal to "e_&_0" are skipped, so three instructions with one such
     * entry give two events.
     */
    private PlaybackInfo getPlaybackInfo(TestScript testScript) {
        PlaybackInfo playbackInfo = new PlaybackInfo();
        playbackInfo.payloadJson = new LinkedList<>();
        for (TestScript.Instruction instruction: testScript.data.instructionList) {
            if ("e_&_0".equals(instruction.instruction)) {
                continue;
            }
            PlaybackEvent playbackEvent = new PlaybackEvent();
            playbackEvent.eventId = instruction.instruction;
            playbackEvent.timestamp = instruction.timestamp;
            playbackInfo.payloadJson.add(playbackEvent);
        }
        return playbackInfo;
    }

    /**
     * Runs only while all three adapters are empty, as on a first show before any data has loaded.
     * It switches to the current-script tab and fetches that script.
     */
    private void initData() {
        if (mAutoQuickAdapter.getCount() == 0 && mTaskListAdapter.getCount() == 0 && mAllScriptAdapter.getCount() == 0) {
            mLlTasklistView.setVisibility(VISIBLE);
            mLlScriptListView.setVisibility(GONE);
            mScriptListView.setVisibility(VISIBLE);
            mTaskListView.setVisibility(GONE);
            mTabIndex = 0;
            requestTestScript();
        }
    }

    /**
     * Any tab index other than 0 or 1 sends no request, and the spinner is then left as the
     * gesture set it.
     */
    private void requestList() {
        if (mTabIndex == 0 ) {
            requestTestScript();
        } else if (1 == mTabIndex) {
            requestTestTaskList(mSearchToken);
        }
    }
    /**
     * Both tabs share mTaskRefreshLayout, so these two helpers drive the spinner for the task list
     * and for the current script alike.
     */
    private void requestListStart() {
        mTaskRefreshLayout.setRefreshing(true);
    }

    private void requestListFinish() {
        mTaskRefreshLayout.setRefreshing(false);
    }


    /**
     * These helpers drive only the script page's own refresh layout.
     */
    private void requestScriptListStart() {
        mScriptRefreshLayout.setRefreshing(true);
    }

    private void requestScriptListFinish() {
        mScriptRefreshLayout.setRefreshing(false);
    }

    /**
     * The spinner starts before the request is sent. If the helper returns false, the spinner is
     * stopped at once rather than waiting for a callback.
     */
    private void requestTestTaskList(int searchToken) {
        TestTaskListCallback taskListCallback = new TestTaskListCallback(searchToken);
        requestListStart();
        String sText = mSearchEditText.getText().toString();
        boolean ret = TestHttpHelper.requestTestTaskList(sText, taskListCallback);
        if (!ret) {
            requestListFinish();
        }
    }
    /*
     * Update request data from API
     */
    public class TestTaskListCallback implements RpcService.Callback<TestTaskList>{
        private int mToken;

        public TestTaskListCallback(int searchToken) {
            this.mToken = searchToken;
        }

        public void onSuccess(final TestTaskList value) {
            // Ignore results from old requests.
            if (mToken == mSearchToken && requestResult(value.code, value.message)) {
                mTaskListAdapter.clear();
                mAllTaskInfoList.clear();
                String s = PrismStore.getInstance().get("packageName");
                for (TestTaskList.DataList dataList : value.data.list) {
                    TestTaskInfo testTaskInfo = new TestTaskInfo();
                    // The appId comes from PrismStore, not from the response, so every task in a
                    // batch gets the same appId.
                    testTaskInfo.appId = PrismStore.getInstance().get("appId");
                    testTaskInfo.taskId = dataList.taskId;
                    testTaskInfo.taskName = dataList.taskName;
                    testTaskInfo.owner = dataList.owner;
                    testTaskInfo.updateTime = dataList.updateTime;
                    testTaskInfo.bundleType = dataList.bundleType;
                    mTaskListAdapter.add(testTaskInfo);
                    mAllTaskInfoList.add(testTaskInfo);
                }
                mTaskListAdapter.notifyDataSetChanged();
                requestListFinish();
            } else {
                requestListFinish();
            }
        }

        @Override
        public void onFailure(IOException e) {
            requestListFinish();
        }
    }

    /**
     * A successful response replaces tab 0's contents with the single returned script. Any outcome
     * stops the shared spinner.
     */
    private void requestTestScript() {
        requestListStart();
        RpcService.Callback<TestScript> mSafeCallback = new RpcService.Callback<TestScript>() {
            @Override
            public void onSuccess(TestScript value) {
                if (!requestResult(value.code, value.message)) {
                    requestListFinish();
                } else {
                    mAutoQuickAdapter.clear();
                    mAutoQuickAdapter.add(value);
                    mAutoQuickAdapter.notifyDataSetChanged();
                    requestListFinish();
                }
            }

            @Override
            public void onFailure(IOException e) {
                requestListFinish();
            }
        };
        RpcService.Callback<TestScript> callback = mSafeCallback;
        TestHttpHelper.requestTestScript(callback);
    }

    /**
     * Uses the script page's spinner. Each DataBean is copied field by field into a new
     * TestScriptInfo, replacing the previous task's scripts.
     */
    private void requestTestScriptList(int taskId) {
        requestScriptListStart();
        RpcService.Callback<TestScriptList> callback = new RpcService.Callback<TestScriptList>() {
            @Override
            public void onSuccess(TestScriptList value) {
                if (!requestResult(value.code, value.message)) {
                    requestScriptListFinish();
                } else {
                    mAllScriptAdapter.clear();
                    for (TestScriptList.DataBean dataBean: value.data) {
                        TestScriptInfo testScriptInfo = new TestScriptInfo();
                        testScriptInfo.replayId = dataBean.replayId;
                        testScriptInfo.taskId = dataBean.taskId;
                        testScriptInfo.replayName = dataBean.replayName;
                        testScriptInfo.bundleId = dataBean.bundleId;
                        testScriptInfo.bundleType = dataBean.bundleType;
                        testScriptInfo.bundleLabel = dataBean.bundleLabel;
                        testScriptInfo.appId = dataBean.appId;
                        testScriptInfo.appLabel = dataBean.appLabel;
                        testScriptInfo.appType = dataBean.appType;
                        testScriptInfo.owner = dataBean.owner;
                        testScriptInfo.createTime = dataBean.createTime;
                        testScriptInfo.replayTimes = dataBean.replayTimes;
                        mAllScriptAdapter.add(testScriptInfo);
                    }
                    mAllScriptAdapter.notifyDataSetChanged();
                    requestScriptListFinish();
                }
            }
            @Override
            public void onFailure(IOException e) {
                requestScriptListFinish();
            }
        };
        TestHttpHelper.requestTestScriptList(taskId, callback);
    }

    /*
     * Component lifecycle
     */
    public void show() {
        PrismToolManager.getInstance().add(this);
        initData();
        PrismToolManager.getInstance().setFocusable(true);
    }

    /**
     * The popup is removed first so it is not left attached on the next show. The listener is then
     * told to hide, and the manager's focus is released.
     */
    public void hidden() {
        if (mLLTestRecord != null) {
            mAbsoluteLayout.removeView(mLLTestRecord);
            mLLTestRecord = null;
        }
        PrismToolManager.getInstance().remove(this);
        if(mOnPlaybackPanelListener != null){
            mOnPlaybackPanelListener.hidden();
        }
        PrismToolManager.getInstance().setFocusable(false);
    }

    /**
     * Checks only the first visible child: it returns true when that child's top is above the
     * list's top edge, and false for an empty list.
     */
    private boolean canRefresh(ListView listView) {
        View first_view = listView.getChildAt(0);
        if (first_view == null) {
            return false;
        }
        if (first_view.getTop() < 0) {
            return true;
        }
        return false;
    }

    public void setOnPlaybackPanelListener(PlaybackPanel.OnPlaybackPanelListener onPlaybackPanelListener) {
        mOnPlaybackPanelListener = onPlaybackPanelListener;
    }

    /**
     * Both debug panels are built with PrismStore.context rather than this panel's context.
     */
    public void startDebugOidPanel() {
        DebugOidPanel debugOidPanel = new DebugOidPanel(PrismStore.context);
        debugOidPanel.show();
    }

    public void startDebugTaskIdPanel() {
        DebugTaskIdPanel debugTaskIdPanel = new DebugTaskIdPanel(PrismStore.context);
        debugTaskIdPanel.show();
    }

    /**
     * The panel is created with the given listener, PlaybackInfo and oid, and is shown at once.
     */
    public void startVideoPlaybackPanel(PlaybackPanel.OnPlaybackPanelListener listener, PlaybackInfo playbackInfo, String debugOid){
        TestPlaybackPanel testPlaybackPanel = new TestPlaybackPanel(PrismStore.context, listener, playbackInfo, debugOid);
        testPlaybackPanel.show();
    }

    /**
     * Returns true only when code parses to a positive int and message is exactly "SUCCESS". For
     * example, ("200","SUCCESS") gives true, ("0","SUCCESS") gives false, and a code of "abc" or
     * null makes parseInt throw, which the catch turns into false.
     */
    private boolean requestResult(String code, String message) {
        try {
            int result = Integer.parseInt(code);
            if (result > 0 && "SUCCESS".equals(message)) {
                return true;
            }
        }catch (Exception e) {
            return false;
        }
        return false;
    }
}
