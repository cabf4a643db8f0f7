/*
 * Shows a bottom popup for one reported road event: it loads the event's detail, lets the user
 * vote it useful or useless, and offers a button that either sends an update or opens a follow-up
 * reporting screen. showDialog wraps the inflated layout in a new PopupWindow and slides it in.
 * When that animation ends, it arms an auto-close timer on a main-thread handler and requests the
 * detail. The detail callback fills the views and stores the counts and the response that later
 * vote and update calls read. The isCloseTouchOutside flag in the params chooses between a
 * full-screen window with a tappable shade and a fixed-height window that is resized once the
 * detail arrives.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.sdk.keyreport.Constant;
import com.didi.sdk.keyreport.NetworkParameter;
import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.apolloparameter.ItemShowInfo;
import com.didi.sdk.keyreport.apolloparameter.MoreInfo;
import com.didi.sdk.keyreport.reportparameter.input.EventVoteParams;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.tools.ApolloUtil;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.tools.DimenUtil;
import com.didi.sdk.keyreport.tools.LogUtils;
import com.didi.sdk.keyreport.tools.RpcServiceEventVote;
import com.didi.sdk.keyreport.tools.RpcServiceHistoryItem;
import com.didi.sdk.keyreport.ui.DriverMoreInfoActivity;
import com.didi.sdk.keyreport.ui.MapParameter;
import com.didi.sdk.keyreport.ui.widge.KeyReportDotLoadingView;
import com.didi.sdk.keyreport.ui.widge.UglyToast;
import com.didi.sdk.keyreport.unity.ReportItem;
import com.didi.sdk.keyreport.unity.fromserver.EventUpdateResult;
import com.didi.sdk.keyreport.unity.fromserver.EventVoteDetail;
import com.didi.sdk.keyreport.unity.fromserver.EventVoteResult;
import com.didi.sdk.keyreport.unity.fromserver.ReportedItemDetail;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The content view is inflated once in the constructor and reused by every showDialog call, while
 * the PopupWindow around it is rebuilt on each call.
 */
public class BottomPopupWindow {
    /**
     * An Activity rather than a plain Context, because error toasts are posted through
     * runOnUiThread and the follow-up screen is started for a result from it.
     */
    private Activity mContext;
    private PopupWindow mPopupWindow;
    /**
     * Anchor passed to showAtLocation; the window is always placed at Gravity.BOTTOM with zero
     * offsets relative to it.
     */
    private View mParent;

    /**
     * Last detail response, stored even when its errno reports an error; eventUpdate and the
     * follow-up screen launch read its reportType and buttonType, so they depend on a detail
     * response having arrived first.
     */
    private EventVoteDetail mDetailResult;

    private View mContentView;

    /**
     * Button label prefixes taken from experiment config with string resources as the fallback;
     * the vote count is appended to them in parentheses each time the buttons are relabelled.
     */
    private String mBtnUsefullTextValue;
    private String mBtnUseLessTextValue;

    private KeyReportDotLoadingView mDotLoadingView;

    private RelativeLayout mBottomViewContainer;
    /**
     * Shown while the detail request is pending or after it failed; the detail container below
     * replaces it only after a successful response.
     */
    private RelativeLayout mLoadingInfoViewContainer;
    private RelativeLayout mEventDetailViewContainer;

    /**
     * Visible only inside the loading container after a failed detail request, offering a retry.
     */
    private LinearLayout mClickRetryContainer;

    private TextView mRouteName;
    private TextView mStartTime;
    private TextView mEndTime;
    private TextView mProviderName;
    /**
     * Two update-time views share one text, and exactly one of them is shown, chosen by whether
     * the reporter is verified.
     */
    private TextView mUpdateTime1;
    private TextView mUpdateTime2;
    private ImageView mVIcon;

    private ImageView mTitleImageView;

    private Button mBtnUsefull;
    private Button mBtnUseLess;
    private Button mBtnReportOpen;

    /**
     * Set when a vote click sends a request and cleared once that response or failure is handled,
     * so a second click in between only shows the repeat-vote toast and sends nothing.
     */
    private volatile boolean isEventVoteClicked = false;
    private volatile int mCurrentVoteType = 0; // 标记当前投票，0=赞成，1=反对，其他值无效
    private static final int VOTE_TYPE_UP = 0;
    private static final int VOTE_TYPE_DOWN = 1;
    /**
     * Local vote counts seeded from the detail response and incremented after a successful vote,
     * without fetching the detail again.
     */
    private int upNum;
    private int downNum;

    /**
     * Used only by the report-open button to ignore clicks that arrive within 1000 ms of the last
     * accepted click.
     */
    private long lastClickTime = 0;

    /**
     * Auto-close task posted on mHandler; null means no timer was ever armed or the task already
     * ran, because the task clears this field itself before closing the window.
     */
    private Runnable mCloseBottomViewRnb;

    // EventVote service
    private RpcServiceEventVote eventVoteService;

    /**
     * Built lazily on first use in fetchHistoryItem.
     */
    private RpcServiceHistoryItem historyItemService;

    private static final String OP_TYPE_UP_VOTE = "upvote";
    private static final String OP_TYPE_DOWN_VOTE = "downvote";

    /**
     * Vote-level status codes carried in voteErrno, which is only inspected after the
     * response-level errno equals RESPONSE_SUCCESS_CODE.
     */
    private static final int VOTE_ERRNO_SUCCESS = 0;
    private static final int VOTE_ERRNO_UNKNOWN = 1;
    private static final int VOTE_ERRNO_LOST_REQUIRED_PARAMS = 2;
    private static final int VOTE_ERRNO_UNAVAILABLE_EVENT_ID = 3;
    private static final int VOTE_ERRNO_VOTE_REPEATED = 4;

    private static final int RESPONSE_SUCCESS_CODE = 0;

    private View rootBottomView = null;

    /**
     * Background of the bottom panel, cast to GradientDrawable so night mode can recolor it in
     * place; the layout must give that view a shape background or the cast in the constructor
     * fails.
     */
    GradientDrawable mBackgroundGradDrawable = null;


    private FixInfo mFixInfo;
    private RealTimeInfo mRealTimeInfo;

    private EventVoteParams mEventVoteParams;
    private OnEventVoteViewChangedListener mListener;

    /**
     * Together with clickBtnTime, gives the delay in milliseconds between the detail arriving and
     * a vote click, which is reported with vote analytics.
     */
    private long receiveDetailTime;
    private long clickBtnTime;


    /**
     * Only inflates and wires the views; nothing is shown until showDialog. eventVoteParams must
     * be non-null because its listener is read directly here.
     */
    public BottomPopupWindow(Activity context, View parent, FixInfo fixInfo, RealTimeInfo realTimeInfo, EventVoteParams eventVoteParams) {
        mContext = context;
        mParent = parent;
        mFixInfo = fixInfo;
        mRealTimeInfo = realTimeInfo;
        mEventVoteParams = eventVoteParams;
        mListener = eventVoteParams.listener;

        // Created up front; eventVote and eventUpdate recreate the service if this field is ever
        // null.
        eventVoteService = NetworkParameter.getRpcService1(context, RpcServiceEventVote.class, "https://poi.map.example");

        mContentView = View.inflate(mContext, R.layout.report_v_bottom_popup_window, null);

        // The experiment lookup returns the given string resource when no configured value is
        // available.
        mBtnUsefullTextValue =
                ApolloUtil.getExpirmentValue(ApolloUtil.ONE_KEY_REPORT_ROAD_CONDITION_CONTROL_VALUE,
                        ApolloUtil.ROAD_CONTROL_USEFUL_EXPIRMENT_PARM,
                        mContext.getResources().getString(R.string.button_useful_text));
        mBtnUseLessTextValue =
                ApolloUtil.getExpirmentValue(ApolloUtil.ONE_KEY_REPORT_ROAD_CONDITION_CONTROL_VALUE,
                        ApolloUtil.ROAD_CONTROL_USELESS_EXPIRMENT_PARM,
                        mContext.getResources().getString(R.string.button_useless_text));

        // 加载中的DotLoading
        mDotLoadingView = mContentView.findViewById(R.id.dlv_loading_view);

        mBottomViewContainer = mContentView.findViewById(R.id.bottom_p_w_parent_view);

        // 控制并处理加载详情
        mLoadingInfoViewContainer = mContentView.findViewById(R.id.rl_bottom_popup_window_loading_info_container);
        mEventDetailViewContainer = mContentView.findViewById(R.id.rl_bottom_popup_window_content_container);
        mClickRetryContainer = mContentView.findViewById(R.id.ll_click_retry_container);
        TextView mClickRetryBtn = mContentView.findViewById(R.id.tv_bottom_loading_info_click_retry);
        // Retry both pushes the auto-close countdown back and starts a new detail request.
        mClickRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClickRetryBtnClk();
            }
        });

        // 显示详情TextView和Button以及icon之类的
        mRouteName = mContentView.findViewById(R.id.tv_bottom_p_w_route_name);
        mStartTime = mContentView.findViewById(R.id.tv_bottom_p_w_start_time);
        mEndTime = mContentView.findViewById(R.id.tv_bottom_p_w_end_time);
        mProviderName = mContentView.findViewById(R.id.tv_bottom_p_w_provider_name);
        mUpdateTime1 = mContentView.findViewById(R.id.tv_bottom_p_w_provider_time_1);
        mUpdateTime2 = mContentView.findViewById(R.id.tv_bottom_p_w_provider_time_2);
        mVIcon = mContentView.findViewById(R.id.tv_bottom_p_w_provider_v_icon);

        mTitleImageView = mContentView.findViewById(R.id.tv_bottom_popup_window_title_icon);

        rootBottomView = mContentView.findViewById(R.id.bottom_p_w_root_bottom);
        mBackgroundGradDrawable = (GradientDrawable) rootBottomView.getBackground();

        mBtnUsefull = mContentView.findViewById(R.id.tv_bottom_p_w_btn_useful);
        // The click time is recorded before the vote is handled so the vote callback can compute
        // the delay since the detail arrived.
        mBtnUsefull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBtnTime = System.currentTimeMillis();
                handleVoteBtnClick(OP_TYPE_UP_VOTE);
            }
        });
        mBtnUseLess = mContentView.findViewById(R.id.tv_bottom_p_w_btn_useless);
        mBtnUseLess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBtnTime = System.currentTimeMillis();
                handleVoteBtnClick(OP_TYPE_DOWN_VOTE);
            }
        });

        mBtnReportOpen = mContentView.findViewById(R.id.tv_bottom_p_w_btn_report_open);
        mBtnReportOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long now = System.currentTimeMillis();
                // Example: accepted clicks at 5000 ms, another at 5600 ms is dropped, and one at
                // 6100 ms passes because it is measured against 5000, the last accepted time.
                if(now - lastClickTime < 1000){
                    return;
                }
                lastClickTime = now;
                sendOmega("map_report_updateicon_ck");
                handleReportOpenBtnClick();
            }
        });

        // This root is the shade, visible only in full-screen mode; tapping it closes the window
        // with animation and then logs the tap.
        mContentView.findViewById(R.id.bottom_p_w_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCancel();
                sendOmega("map_report_iconshade_ck");
            }
        });
    }


    /**
     * Reads night mode from mFixInfo each time showDialog runs and sets text colors, button
     * backgrounds, the verified icon and the panel color to the matching palette.
     */
    private void handleViewForDayNightMode() {
        if (mFixInfo.isNightMode()) {

            mBackgroundGradDrawable.setColor(mContext.getResources().getColor(R.color.driver_key_report_road_night_bg));
            mRouteName.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_title_night_text_color));
            mStartTime.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_content_night_text_color));
            mEndTime.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_content_night_text_color));
            mProviderName.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_content_night_text_color));
            mUpdateTime1.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_content_time_night_text_color));
            mUpdateTime2.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_content_time_night_text_color));

            mBtnReportOpen.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_button_night_text_color));
            mBtnUsefull.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_button_night_text_color));
            mBtnUseLess.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_button_night_text_color));

            mBtnUsefull.setBackgroundResource(R.drawable.driver_report_night_submit_agree_or_not_button_selector);
            mBtnUseLess.setBackgroundResource(R.drawable.driver_report_night_submit_agree_or_not_button_selector);
            mBtnReportOpen.setBackgroundResource(R.drawable.driver_report_night_submit_agree_or_not_button_selector);

            mVIcon.setBackgroundResource(R.drawable.driver_report_info_provider_v_night);

        } else {

            mBackgroundGradDrawable.setColor(mContext.getResources().getColor(R.color.driver_key_report_road_bg));
            mRouteName.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_title_text_color));
            mStartTime.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_content_text_color));
            mEndTime.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_content_text_color));
            mProviderName.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_content_text_color));
            mUpdateTime1.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_content_time_text_color));
            mUpdateTime2.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_content_time_text_color));

            mBtnReportOpen.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_button_text_color));
            mBtnUsefull.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_button_text_color));
            mBtnUseLess.setTextColor(mContext.getResources().getColor(R.color.driver_key_report_button_text_color));

            mBtnUsefull.setBackgroundResource(R.drawable.driver_report_submit_agree_or_not_button_selector);
            mBtnUseLess.setBackgroundResource(R.drawable.driver_report_submit_agree_or_not_button_selector);
            mBtnReportOpen.setBackgroundResource(R.drawable.driver_report_submit_agree_or_not_button_selector);

            mVIcon.setBackgroundResource(R.drawable.driver_report_info_provider_v);
        }

    }


    /**
     * Does nothing unless a timer task exists; otherwise it restarts the full 8-second countdown,
     * which also replaces the shorter 3-second delay posted after a vote because that task is
     * stored in the same field.
     */
    public void resetCountDownTime() {

        if (mCloseBottomViewRnb != null) {
            mHandler.removeCallbacks(mCloseBottomViewRnb);
            mHandler.postDelayed(mCloseBottomViewRnb, 8 * 1000);
        }
    }

    /**
     * The input is treated as seconds and multiplied by 1000. It is formatted in the default time
     * zone as unpadded year-month-day, split on '-' into three parts, and rejoined with spaced
     * year, month and day unit characters.
     */
    private static String getDateTimeFromMillisecond(Long millisecond) {
        Long newMillisecond = millisecond * 1000;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-M-d");

        Date currentDate = new Date(newMillisecond);

        String today = simpleDateFormat.format(currentDate);
        String[] intToday = today.split("-");

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(intToday[0]);
        stringBuilder.append(" 年 ");
        stringBuilder.append(intToday[1]);
        stringBuilder.append(" 月 ");
        stringBuilder.append(intToday[2]);
        stringBuilder.append(" 日");

        return stringBuilder.toString();
    }

    /**
     * The countdown is only reset when a timer task exists; the detail request is sent either way.
     */
    private void handleClickRetryBtnClk() {
        if (mHandler != null) {
            if (mCloseBottomViewRnb != null) {
                mHandler.removeCallbacks(mCloseBottomViewRnb);
                mHandler.postDelayed(mCloseBottomViewRnb, 8 * 1000);
            }
        }

        getEventDetail();
    }


    /**
     * Puts the view into the loading state (dots running, retry hidden) before sending. If the
     * service is null, no request is sent and the view stays in that state.
     */
    private void getEventDetail() {
        showDotLoadingView();

        mEventDetailViewContainer.setVisibility(View.GONE);
        mLoadingInfoViewContainer.setVisibility(View.VISIBLE);
        mClickRetryContainer.setVisibility(View.GONE);

        HashMap<String, Object> params = NetworkParameter.getEventDetailParameter(mFixInfo, mEventVoteParams.eventId);

        if (eventVoteService != null) {
            eventVoteService.fetchEventVoteDetail(params, callback);
        }
    }


    /**
     * One callback shared by every detail request. The response and its arrival time are stored
     * before rendering, so they are updated even for responses whose errno signals failure.
     */
    private RpcService.Callback<EventVoteDetail> callback = new RpcService.Callback<EventVoteDetail>() {

        @Override
        public void onSuccess(EventVoteDetail response) {
            mDetailResult = response;
            receiveDetailTime = System.currentTimeMillis();

            handleGetVoteDetailSuccess(response);
        }

        @Override
        public void onFailure(IOException e) {
            handleGetVoteDetailFailed();
        }
    };


    /**
     * Bound to the main looper so the auto-close tasks always run on the UI thread; as a field
     * initializer it exists before the constructor body runs.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());


    /**
     * Both a null response and a non-zero errno fall through to the failure view with retry.
     * Otherwise it fills the texts, relabels the buttons, resizes or shows the window in
     * fixed-height mode, and notifies the listener.
     */
    private void handleGetVoteDetailSuccess(EventVoteDetail response) {
        hideDotLoadingView();

        if (response == null || response.errno != RESPONSE_SUCCESS_CODE) {
            handleGetVoteDetailFailed();
            return;
        }

        mEventDetailViewContainer.setVisibility(View.VISIBLE);
        mLoadingInfoViewContainer.setVisibility(View.GONE);

        mRouteName.setText(response.eventBrief);

        // The reporter text is shown behind a fixed prefix character.
        String proName = "由" + response.reporterBrief;

        mProviderName.setText(proName);
        // Only reporterVerified == 1 shows the verified icon and uses the first time view; any
        // other value hides the icon and uses the second one.
        if (response.reporterVerified == 1) {
            mVIcon.setVisibility(View.VISIBLE);
            mUpdateTime1.setText(response.lastUpdateBrief);
            mUpdateTime1.setVisibility(View.VISIBLE);
            mUpdateTime2.setVisibility(View.GONE);
        } else {
            mVIcon.setVisibility(View.GONE);
            mUpdateTime2.setText(response.lastUpdateBrief);
            mUpdateTime2.setVisibility(View.VISIBLE);
            mUpdateTime1.setVisibility(View.GONE);
        }

        // Start and end lines appear only when both timestamps are positive; if either is zero or
        // negative, both lines are hidden.
        if (response.startTime > 0 && response.endTime > 0) {
            mStartTime.setVisibility(View.VISIBLE);
            String startTime = "开始：" + getDateTimeFromMillisecond(response.startTime);
            mStartTime.setText(startTime);

            mEndTime.setVisibility(View.VISIBLE);
            String endTime = "结束：" + getDateTimeFromMillisecond(response.endTime);
            mEndTime.setText(endTime);
        } else {
            mStartTime.setVisibility(View.GONE);
            mEndTime.setVisibility(View.GONE);
        }

        // The stored count keeps the exact server value while the label is capped, e.g. upNum 120
        // shows as the label followed by (99+).
        upNum = response.upNum;

        String useFullText = mBtnUsefullTextValue + "(" + checkNum(response.upNum) + ")";
        downNum = response.downNum;
        String useLessText = mBtnUseLessTextValue + "(" + checkNum(response.downNum) + ")";

        mBtnUsefull.setText(useFullText);
        mBtnUseLess.setText(useLessText);

        if (TextUtils.isEmpty(response.reportButtonDescription)) {
            mBtnReportOpen.setVisibility(View.GONE);
            mBtnReportOpen.setText(response.reportButtonDescription);
        } else {
            mBtnReportOpen.setVisibility(View.VISIBLE);
            mBtnReportOpen.setText(response.reportButtonDescription);
        }

        mContentView.getContext().getApplicationContext().getResources().getDisplayMetrics();

        // Example: a container 500 px tall with the unverified layout (second time view visible)
        // gives a window height of 580 px.
        int height = mBottomViewContainer.getHeight();
        if (mUpdateTime2.getVisibility() == View.VISIBLE) {
            height += 80;
        }

        // Only the fixed-height window is resized, because the full-screen window already uses
        // MATCH_PARENT. If the window is not showing, it is shown again at the bottom.
        if (mPopupWindow != null && !mEventVoteParams.isCloseTouchOutside) {
            mPopupWindow.setHeight(height);

            if (mPopupWindow.isShowing()) {
                mPopupWindow.update(mPopupWindow.getWidth(), height);
            } else {
                mPopupWindow.showAtLocation(mParent, Gravity.BOTTOM, 0, 0);
            }
        }

        // Reports the container's current height so the listener can adjust its own layout to the
        // filled panel.
        if (mListener != null) {
            mListener.onLayoutChanged(mEventVoteParams.eventId, mBottomViewContainer.getHeight());
        }

        setTitleImageView(response.reportType);
    }


    private void setTitleImageView(String reportType) {
        mTitleImageView.setImageResource(CommonUtil.getDrawableId(mFixInfo.isNightMode(), reportType));
    }


    /**
     * Formats a count for a button label: negatives become "0", 0 to 99 show as-is, and anything
     * above shows "99+"; e.g. -5 gives "0", 42 gives "42", 150 gives "99+".
     */
    private String checkNum(int num) {
        if (num < 0) {
            return String.valueOf(0);

        } else if (num <= 99) {
            return String.valueOf(num);

        } else {
            return "99+";
        }
    }


    /**
     * Stops the dots and shows the loading container with the retry row; the detail container
     * stays hidden until a later request succeeds.
     */
    private void handleGetVoteDetailFailed() {
        hideDotLoadingView();

        mEventDetailViewContainer.setVisibility(View.GONE);
        mLoadingInfoViewContainer.setVisibility(View.VISIBLE);
        mClickRetryContainer.setVisibility(View.VISIBLE);
    }


    /**
     * If a countdown is armed, it is replaced by a new task that closes the window after 3
     * seconds; with no task, for example after an auto close already fired, no timer is scheduled.
     * The vote type is stored before the request so the callback knows which count to bump.
     */
    private void handleVoteBtnClick(String opType) {
        if (mCloseBottomViewRnb != null) {
            mHandler.removeCallbacks(mCloseBottomViewRnb);

            mCloseBottomViewRnb =  new Runnable() {
                @Override
                public void run() {
                    mCloseBottomViewRnb = null;

                    onCancel();

                    sendOmega("map_report_timeoverclose_ck");
                }
            };

            mHandler.postDelayed(mCloseBottomViewRnb, 3 * 1000);
        }

        if (isEventVoteClicked == false) {
            isEventVoteClicked = true;

            if (OP_TYPE_UP_VOTE.equals(opType)) {
                mCurrentVoteType = VOTE_TYPE_UP;
            } else if (OP_TYPE_DOWN_VOTE.equals(opType)) {
                mCurrentVoteType = VOTE_TYPE_DOWN;
            }

            eventVote(mEventVoteParams.eventId, opType);
        } else {
            showCompleteToast("您已经评论，请勿重复提交");
        }
    }


    /**
     * In full-screen mode the window closes and an update is sent at once. In fixed-height mode
     * the item definition is fetched first and the follow-up screen is opened from that response.
     */
    private void handleReportOpenBtnClick() {

        if(mEventVoteParams.isCloseTouchOutside){
            onCancel();

            eventUpdate();
        } else {
            fetchHistoryItem(mFixInfo.getProductid(), mEventVoteParams.eventId);
        }
    }


    /**
     * Sends one vote for the event and, on success, updates the matching button label locally.
     */
    private void eventVote(String eventId, String op) {
        if (eventVoteService == null) {
            eventVoteService = NetworkParameter.getRpcService1(mContext, RpcServiceEventVote.class, "https://poi.map.example");
        }

        HashMap<String, Object> params = NetworkParameter.getEventVoteResultParameter(mFixInfo, eventId, op);

        // request net
        eventVoteService.eventVote(params, new RpcService.Callback<EventVoteResult>() {

            @Override
            public void onSuccess(EventVoteResult value) {
                // Success analytics are sent for every delivered response, including ones whose
                // errno or voteErrno report a failure.
                sendSuccessOmega();

                if (value.errno != RESPONSE_SUCCESS_CODE) {
                    handleEventVoteFailed();
                    return;
                }

                // Example: with upNum 99, a successful up vote makes it 100 and the useful button
                // shows the label followed by (99+).
                if (value.voteErrno == VOTE_ERRNO_SUCCESS) {
                    if (mCurrentVoteType == VOTE_TYPE_UP) {
                        upNum += 1;

                        StringBuilder useful_str = new StringBuilder();

                        useful_str.append(mBtnUsefullTextValue);

                        useful_str.append("(");
                        useful_str.append(checkNum(upNum));
                        useful_str.append(")");

                        mBtnUsefull.setText(useful_str.toString());
                    } else {
                        downNum += 1;

                        StringBuilder useful_str = new StringBuilder();

                        useful_str.append(mBtnUseLessTextValue);

                        useful_str.append("(");
                        useful_str.append(checkNum(downNum));
                        useful_str.append(")");

                        mBtnUseLess.setText(useful_str.toString());
                    }
                } else if (value.voteErrno == VOTE_ERRNO_VOTE_REPEATED) {

                    showCompleteToast("您已经评论，请勿重复提交");
                } else if (value.voteErrno == VOTE_ERRNO_UNKNOWN
                        || value.voteErrno == VOTE_ERRNO_LOST_REQUIRED_PARAMS
                        || value.voteErrno == VOTE_ERRNO_UNAVAILABLE_EVENT_ID) {
                    handleEventVoteFailed();
                }

                // Cleared after every handled delivered response, including the repeated-vote
                // case, so the next click may send again.
                isEventVoteClicked = false;
            }

            // query_success is 2 here and 1 in the failure variant; nothing is tracked if the vote
            // type is neither 0 nor 1.
            private void sendSuccessOmega() {
                HashMap<String, Object> params = new HashMap<>();
                params.put("query_success", 2);
                params.put("operate_time", getTime());

                if (mCurrentVoteType == VOTE_TYPE_UP) {
                    params.put("button_text_value", mBtnUsefullTextValue);
                    OmegaSDK.trackEvent("map_report_useful_ck", params);
                } else if (mCurrentVoteType == VOTE_TYPE_DOWN) {
                    params.put("button_text_value", mBtnUseLessTextValue);
                    OmegaSDK.trackEvent("map_report_useless_ck", params);
                }
            }

            private void sendFailOmega() {
                HashMap<String, Object> params = new HashMap<>();
                params.put("query_success", 1);
                params.put("operate_time", getTime());

                if (mCurrentVoteType == VOTE_TYPE_UP) {
                    params.put("button_text_value", mBtnUsefullTextValue);
                    OmegaSDK.trackEvent("map_report_useful_ck", params);
                } else if (mCurrentVoteType == VOTE_TYPE_DOWN) {
                    params.put("button_text_value", mBtnUseLessTextValue);
                    OmegaSDK.trackEvent("map_report_useless_ck", params);
                }
            }

            // Example: the detail arrived at 10000 ms and the button was clicked at 12500 ms, so
            // 2500 is reported as operate_time.
            private long getTime() {
                return clickBtnTime - receiveDetailTime;
            }

            @Override
            public void onFailure(IOException e) {
                sendFailOmega();

                handleEventVoteFailed();
            }
        });
    }


    /**
     * Clearing the flag lets the user retry the vote after the error toast.
     */
    private void handleEventVoteFailed() {
        isEventVoteClicked = false;

        showErrorToast("评论失败，请稍候重试");
    }


    /**
     * The toast is offset to half the panel height minus 25 dp; e.g. a 400 px panel at density 2
     * gives 200 - 50 = 150 px. The offset is computed on the calling thread and the toast is
     * posted to the UI thread.
     */
    private void showErrorToast(final String msg) {
        int y = mBottomViewContainer.getHeight() / 2 - DimenUtil.dip2px(mContext.getApplicationContext(), 25f);
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UglyToast.showLongError(mContext.getApplicationContext(), msg, y, true);
            }
        });
    }

    /**
     * Uses the same offset as the error toast but shows it directly on the calling thread without
     * posting.
     */
    private void showCompleteToast(final String msg) {
        int y = mBottomViewContainer.getHeight() / 2 - DimenUtil.dip2px(mContext.getApplicationContext(), 25f);

        UglyToast.showLongCompleteMessage(mContext.getApplicationContext(), msg, y, true);
    }


    /**
     * A touchable window takes full screen height with the shade visible and is focusable and
     * outside-touchable. Otherwise the window is 280 dp tall, the shade is hidden, and outside
     * touches are not handled. The width is always the screen width in pixels.
     */
    private PopupWindow newSelectPopupWindow(View contentView, boolean isTouchable) {
        DisplayMetrics dm = contentView.getContext().getApplicationContext().getResources().getDisplayMetrics();
        PopupWindow popupWindow = null;
        if (isTouchable) {
            contentView.findViewById(R.id.bottom_p_w_root).setVisibility(View.VISIBLE);
            popupWindow = new PopupWindow(contentView, dm.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT, true);
        } else {
            contentView.findViewById(R.id.bottom_p_w_root).setVisibility(View.GONE);
            popupWindow = new PopupWindow(contentView, dm.widthPixels, DimenUtil.dip2px(mContext, 280f), true);
        }

        popupWindow.setFocusable(isTouchable);
        popupWindow.setOutsideTouchable(isTouchable);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        return popupWindow;
    }

    /**
     * The default close path animates the panel down before dismissing.
     */
    public void dismiss() {
        dismiss(true);
    }

    /**
     * Removes the pending countdown but keeps the task in its field, so a later showDialog reuses
     * it. The listener is told the height is 0 even when no window was showing.
     */
    public void dismiss(boolean isAnimate) {
        if (mHandler != null) {
            if (mCloseBottomViewRnb != null) {
                mHandler.removeCallbacks(mCloseBottomViewRnb);
            }
        }

        if (null != mPopupWindow && mPopupWindow.isShowing()) {
            if (isAnimate) {
                downAnimation(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (mPopupWindow != null) {
                            mPopupWindow.dismiss();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

            } else {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }

        }

        if (mListener != null) {
            mListener.onLayoutChanged(mEventVoteParams.eventId, 0);
        }
    }


    /**
     * Reports false when no window has been created yet.
     */
    public boolean isEventVoteBottomViewOpen() {
        if (mPopupWindow != null) {
            return mPopupWindow.isShowing();
        }

        return false;
    }


    /**
     * Must be given non-null params, because isCloseTouchOutside is read from them later. Colors
     * are applied first from the FixInfo passed to the constructor. Any open window is closed
     * without animation, the view is reset to the loading state, and a new window is built, shown
     * and animated up.
     */
    public void showDialog(EventVoteParams eventVoteParams) {
        handleViewForDayNightMode();

        mEventVoteParams = eventVoteParams;
        if (eventVoteParams != null) {
            mListener = eventVoteParams.listener;
        }

        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            dismiss(false);
        }

        if (mEventDetailViewContainer != null) {
            mEventDetailViewContainer.setVisibility(View.GONE);
        }
        if (mLoadingInfoViewContainer != null) {
            mLoadingInfoViewContainer.setVisibility(View.VISIBLE);
        }

        mPopupWindow = newSelectPopupWindow(mContentView, mEventVoteParams.isCloseTouchOutside);

        if (null != mPopupWindow) {
            if (!mPopupWindow.isShowing()) {
                mPopupWindow.showAtLocation(mParent, Gravity.BOTTOM, 0, 0);

                // Started after showAtLocation so the content view is attached when the animation
                // begins. The timer and detail request wait for the animation to end.
                upAnimation(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // A task left over from an earlier showing is reused; a new one is created
                        // only when the field is null.
                        if (mCloseBottomViewRnb == null) {
                            mCloseBottomViewRnb = new Runnable() {
                                @Override
                                public void run() {
                                    mCloseBottomViewRnb = null;
                                    onCancel();
                                    sendOmega("map_report_timeoverclose_ck");
                                }
                            };
                        }

                        if (mHandler != null) {
                            // The window closes itself 8 seconds after opening unless the
                            // countdown is reset or a vote shortens it.
                            mHandler.postDelayed(mCloseBottomViewRnb, 8 * 1000);
                        }

                        // 自动请求数据并显示
                        getEventDetail();

                        if (null != mListener) {
                            // Reports a provisional 240 dp height until the detail response gives
                            // the real container height.
                            mListener.onLayoutChanged(mEventVoteParams.eventId, DimenUtil.dip2px(mContext, 240f));
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        }
    }


    /**
     * 以底部上移的形式展现对话框
     */
    public void upAnimation(Animation.AnimationListener listener) {
        final Animation bgAnimation = AnimationUtils.loadAnimation(mContentView.getContext(),
                R.anim.report_tone_share_bg_slide_in);
        final Animation shareAnimation = AnimationUtils.loadAnimation(mContentView.getContext(),
                R.anim.report_tone_share_footer_slide_in);

        bgAnimation.setDuration(Constant.DRIVER_ANIMATION_DURATION);
        shareAnimation.setDuration(Constant.DRIVER_ANIMATION_DURATION);
        // The caller's listener is attached only to the panel animation, so its end callback runs
        // once per call.
        shareAnimation.setAnimationListener(listener);
        mContentView.findViewById(R.id.bottom_p_w_root_bottom).startAnimation(shareAnimation);

        // The shade fades only in full-screen mode, where newSelectPopupWindow left it visible.
        if (mEventVoteParams.isCloseTouchOutside) {
            mContentView.findViewById(R.id.bottom_p_w_root).startAnimation(bgAnimation);
        }
    }


    /**
     * 以底部移下的形式关闭对话框
     */
    public void downAnimation(Animation.AnimationListener listener) {
        final Animation bgAnimation = AnimationUtils.loadAnimation(mContentView.getContext(),
                R.anim.report_tone_share_bg_slide_out);
        final Animation shareAnimation = AnimationUtils.loadAnimation(mContentView.getContext(),
                R.anim.report_tone_share_footer_slide_out);

        bgAnimation.setDuration(Constant.DRIVER_ANIMATION_DURATION);
        shareAnimation.setDuration(Constant.DRIVER_ANIMATION_DURATION);
        // The dismiss callback runs when this panel animation ends, so the window stays up for the
        // full slide-out.
        shareAnimation.setAnimationListener(listener);
        mContentView.findViewById(R.id.bottom_p_w_root_bottom).startAnimation(shareAnimation);

        if (mEventVoteParams.isCloseTouchOutside) {
            mContentView.findViewById(R.id.bottom_p_w_root).startAnimation(bgAnimation);
        }
    }


    /**
     * Sends an update for the event using the stored detail's reportType and buttonType, with an
     * empty description and no attachments. The detail must have loaded first.
     */
    private void eventUpdate() {
        if (eventVoteService == null) {
            eventVoteService = NetworkParameter.getRpcService1(mContext, RpcServiceEventVote.class, "https://poi.map.example");
        }

        HashMap<String, Object> params = NetworkParameter.getEventUpdateParameter(mFixInfo, mEventVoteParams.eventId,
                mDetailResult.reportType, mDetailResult.buttonType, "");

        eventVoteService.eventUpdate(params, "", null, null, null, new RpcService.Callback<EventUpdateResult>() {
            /**
             *
             * @param value if{@link EventUpdateResult#updateErrno} != 0, then update failed
             */
            @Override
            public void onSuccess(EventUpdateResult value) {
                // Success analytics are sent for any delivered response. The toast reports success
                // only when both errno and updateErrno are 0.
                sendOmega(true);

                if (value.errno == 0 && value.updateErrno == 0) {
                    UglyToast.showLongCompleteMessage(true, mContext, "更新成功，感谢您的反馈");
                } else {
                    UglyToast.showLongError(mContext, "更新失败，请稍候重试", true);
                }
            }

            private void sendOmega(boolean isSuccess) {
                Map<String, Object> params = new HashMap<>();

                // navi_status is 2 in full-screen mode and 1 otherwise, and entrance_id is always
                // 7, matching the history item request.
                params.put("page_status", CommonUtil.getPageStatus(mRealTimeInfo.getOrderStatus(), mRealTimeInfo.getCurrentPageId()));

                if (mEventVoteParams.isCloseTouchOutside) {
                    params.put("navi_status", 2);
                } else {
                    params.put("navi_status", 1);
                }

                params.put("entrance_id", 7);

                if (isSuccess) {
                    OmegaSDK.trackEvent("map_report_succeed", params);
                } else {
                    OmegaSDK.trackEvent("map_report_failed", params);
                }
            }

            @Override
            public void onFailure(IOException e) {
                sendOmega(false);

                UglyToast.showLongError(mContext, "更新失败，请稍候重试", true);
            }
        });
    }


    /**
     * Fetches the report item definition for the event and, on a valid response, opens the
     * follow-up screen for a result after closing this window without animation.
     */
    private void fetchHistoryItem(final String businessID, String eventId) {

        if (historyItemService == null) {
            RpcServiceFactory rpcFactory = new RpcServiceFactory(mContext.getApplicationContext());
            RpcService mRpcServiceHistoryItem = rpcFactory.newRpcService(RpcServiceHistoryItem.class, "https://erc.map.example");
            NetworkParameter.ProxyLogService proxyLogService = new NetworkParameter.ProxyLogService(mRpcServiceHistoryItem);
            // Every call on this service goes through a dynamic proxy whose invocation handler is
            // ProxyLogService wrapped around the real RPC service.
            historyItemService =  (RpcServiceHistoryItem)Proxy.newProxyInstance(mRpcServiceHistoryItem.getClass().getClassLoader(), mRpcServiceHistoryItem.getClass().getInterfaces(), proxyLogService);
        }
        final long startQuery = System.currentTimeMillis();
        RpcService.Callback<ReportedItemDetail> callback = new RpcService.Callback<ReportedItemDetail>() {
            @Override
            public void onSuccess(ReportedItemDetail value) {
                if (value != null && value.errno == 0 && !TextUtils.isEmpty(value.data)) {
                    long respTime = System.currentTimeMillis() - startQuery;
                    // A bucket code rather than a duration: 2 when the response took over one
                    // second, else 3. For example, 1500 ms gives 2, and that code is what
                    // sendOmega reports as resp_time.
                    int successCode = respTime > 1000 ? 2 : 3;

                    sendOmega(successCode, true);

                    try {
                        // The data field holds a JSON object string. A parse failure on it shows
                        // the error toast and does not open the follow-up screen.
                        JSONObject item = new JSONObject(value.data);
                        ItemShowInfo itemShowInfo = new ItemShowInfo();
                        itemShowInfo.mDefaultIconResId = R.drawable.report_item_default_icon_driver;
                        itemShowInfo.report_icon = ApolloUtil.getStringFromJSONObject(item, "report_icon");
                        itemShowInfo.report_list_icon = ApolloUtil.getStringFromJSONObject(item, "report_list_icon");
                        itemShowInfo.screen_shot_type = ApolloUtil.getStringFromJSONObject(item, "screen_shot_type");
                        itemShowInfo.update_type = ApolloUtil.getStringFromJSONObject(item, "update_type");
                        itemShowInfo.need_description = ApolloUtil.getStringFromJSONObject(item, "need_description");
                        itemShowInfo.report_type = ApolloUtil.getStringFromJSONObject(item, "report_type");
                        itemShowInfo.report_title = ApolloUtil.getStringFromJSONObject(item, "report_title");
                        itemShowInfo.hint_text = ApolloUtil.getStringFromJSONObject(item, "hint_text");

                        // A missing or malformed parallel_list is only logged; the item is still
                        // built and the screen still opens.
                        try {
                            JSONArray parallelListArrays = item.getJSONArray("parallel_list");
                            itemShowInfo.parallel_list = ApolloUtil.parserParallelList(parallelListArrays);
                        } catch (JSONException jE) {
                            LogUtils.w("ReportSam", jE.toString());
                        }

                        MapParameter mapParameter = new MapParameter("", "", "", mFixInfo.getProductid(), mFixInfo.getUsertype());
                        ReportItem reportItemPass2DriverMoreInfoActivity = new ReportItem(itemShowInfo, mapParameter);

                        //默认
                        MoreInfo moreInfo = new MoreInfo();
                        MoreInfo.Detail detail = moreInfo.new Detail();
                        detail.button_desc = "上报";
                        detail.description = "详情描述";
                        detail.tips = "描述您遇到的问题";
                        detail.title = "完善信息";
                        moreInfo.detail = detail;

                        // Closed without animation so the window does not stay over the activity
                        // being started; 10000 is the request code passed along.
                        dismiss(false);
                        DriverMoreInfoActivity.jumpToThisForResult(mContext, reportItemPass2DriverMoreInfoActivity,
                                moreInfo, mFixInfo.getUsertype(), eventId, mFixInfo.getImei(), 10000, true,
                                mDetailResult.reportType, mDetailResult.buttonType, mEventVoteParams.eventId,
                                mFixInfo, mRealTimeInfo, mEventVoteParams.isCloseTouchOutside);

                    } catch (JSONException e) {
                        showErrorToast("数据获取失败，请稍候重试");
                        e.printStackTrace();
                    }
                } else {
                    showErrorToast("数据获取失败，请稍候重试");
                }
            }

            private void sendOmega(long respTime, boolean isSuccess) {
                Map<String, Object> params = new HashMap<>();
                params.put("page_status", CommonUtil.getPageStatus(mRealTimeInfo.getOrderStatus(), mRealTimeInfo.getCurrentPageId()));
                if (isSuccess) {
                    params.put("resp_time", respTime);
                    params.put("query_success", 2);
                } else {
                    params.put("query_success", 1);
                }

                OmegaSDK.trackEvent("map_report_detail_respone_time", params);
            }

            @Override
            public void onFailure(IOException e) {
                sendOmega(0, false);
                showErrorToast("数据获取失败，请稍候重试");
            }
        };

        HashMap<String, Object> params = new HashMap<>();
        params.put("product_id", businessID);
        // reporttype falls back to an empty string when no detail response has been stored.
        params.put("reporttype", mDetailResult != null ? mDetailResult.reportType : "");
        params.put("eventid", eventId);
        params.put("entrance_id", 7);
        // businessID must parse as an int; otherwise Integer.valueOf throws before any request is
        // sent.
        params.put("acckey", CommonUtil.bizIdToAcckey(Integer.valueOf(businessID)));

        historyItemService.fetchHistoryItem(params, callback);
    }


    /**
     * call this method while window will be closed
     */
    private void onCancel() {
        // Shared close path for the shade tap, the auto-close timer and the full-screen report
        // action; it always animates.
        dismiss();
    }

    /**
     * Receives the panel height in pixels: 240 dp after opening, the container height after the
     * detail loads, and 0 when closed.
     */
    public interface OnEventVoteViewChangedListener {
        void onLayoutChanged(String eventId, int height);
    }


    /**
     * Makes the dots visible before starting them; hideDotLoadingView stops them before hiding.
     */
    private void showDotLoadingView() {
        mDotLoadingView.setVisibility(View.VISIBLE);
        mDotLoadingView.startLoading();
    }

    private void hideDotLoadingView() {
        mDotLoadingView.stopLoading();
        mDotLoadingView.setVisibility(View.GONE);
    }

    /**
     * Tracks an event key with no parameters, unlike the vote and report events that attach maps.
     */
    private void sendOmega(String eventKey) {
        OmegaSDK.trackEvent(eventKey);
    }

}
