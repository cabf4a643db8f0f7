/*
 * Shows the points collected for analysis from DataToolHandler. The user can reorder them by drag
 * and check or remove them, then open one of five analysis pages built from the checked point ids.
 * resetBtnStatus recounts the checked entries on every show, check and remove, and enables each
 * analysis button only for the count that analysis accepts. A tap hides the panel and opens the
 * chosen page with a nav parameter; a long-press sends the same link without it through HttpHelper
 * and then shows a tip with the result. The back key, a background tap and the close button all
 * hide the panel; the close button also calls saveDataAnalyse.
 */
package com.garvilix.prism.tool.data.panel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didichuxing.foundation.rpc.RpcService;
import com.garvilix.prism.tool.R;
import com.garvilix.prism.tool.common.MessageTipPanel;
import com.garvilix.prism.tool.common.PrismStore;
import com.garvilix.prism.tool.common.http.Constants;
import com.garvilix.prism.tool.common.http.model.PointInfo;
import com.garvilix.prism.tool.core.OnBackKeyListener;
import com.garvilix.prism.tool.core.OnPanelListener;
import com.garvilix.prism.tool.core.PrismFloatLayout;
import com.garvilix.prism.tool.core.PrismFloatManager;
import com.garvilix.prism.tool.data.DataToolHandler;
import com.garvilix.prism.tool.data.http.HttpHelper;
import com.garvilix.prism.tool.data.widget.recyclerviewHelper.MyItemTouchHelperCallback;
import com.garvilix.prism.tool.data.widget.recyclerviewHelper.OnStartDragListener;
import com.garvilix.prism.tool.data.widget.recyclerviewHelper.RecyclerViewAdapter;
import com.garvilix.prism.tool.realtime.http.DChatResult;

import java.io.IOException;
import java.util.List;

/**
 * 数据分析面板
 */
public class DataAnalysePanel extends PrismFloatLayout implements OnBackKeyListener, OnStartDragListener {

    /**
     * Each base ends in the pointIds query key, so getAnalyseUrl can append the comma-joined ids
     * directly. The host is read from Constants once, when the class is initialised, because these
     * fields are static final.
     */
    private static final String FUNNEL_URL = "https://" + Constants.getOmegaHost() + "/omega/analysis/funnel?pointIds=";     // 漏斗
    private static final String RETENTION_URL = "https://" + Constants.getOmegaHost() + "/omega/analysis/retention?pointIds="; // 留存
    private static final String INTERVAL_URL = "https://" + Constants.getOmegaHost() + "/omega/analysis/interval?pointIds=";  // 间隔
    private static final String PATH_URL = "https://" + Constants.getOmegaHost() + "/omega/analysis/pathAnalysis?pointIds=";  // 路径
    private static final String EVENT_URL = "https://" + Constants.getOmegaHost() + "/omega/analysis/event?pointIds=";   // 事件

    private ImageView mClosePanelBtn;
    private LinearLayout mEmptyPrompt;
    private TextView mEmptyContentPrompt;
    private RecyclerView mRecyclerView;
    private TextView mFunnelAnalysisTv;
    private TextView mIntervalAnalysisTv;
    private TextView mRetentionAnalysisTv;
    private TextView mPathAnalysisTv;
    private TextView mEventAnalyseTv;
    /**
     * 0 or 1. It only chooses which hint is shown when the analysis list is empty.
     */
    private int mType;
    private OnPanelListener mOnPanelListener;
    private ItemTouchHelper mItemTouchHelper;   // 实现RecyclerView item长按拖动

    public DataAnalysePanel(Context context) {
        super(context);
        init(context);
    }

    public DataAnalysePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // With overlay permission, the panel is laid out as its own full-screen window. Without
        // it, the panel uses centred wrap-content FrameLayout params instead.
        if (PrismFloatManager.hasFloatingWindowPermission(context)) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Android O及以上版本
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            // A format with an alpha channel, so translucent parts of the layout can show what
            // lies beneath the window.
            params.format = PixelFormat.RGBA_8888;
            params.gravity = Gravity.CENTER;
            setLayoutParams(params);
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            setLayoutParams(params);
        }

        inflate(context, R.layout.prism_panel_data_analyse, this);
        mClosePanelBtn = (ImageView) findViewById(R.id.close_panel);
        mClosePanelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel hides first, then the handler's saveDataAnalyse is called.
                hidden();
                DataToolHandler.getInstance().saveDataAnalyse();
            }
        });

        mEmptyPrompt = (LinearLayout) findViewById(R.id.ll_empty_prompt);
        mEmptyContentPrompt = (TextView) findViewById(R.id.tv_empty_prompt);

        //创建默认的线性LayoutManager
        mRecyclerView = (RecyclerView) findViewById(R.id.main_recyclerView);
        // The layout manager is built with PrismStore.context rather than the panel's own context.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(PrismStore.context, LinearLayoutManager.VERTICAL, false));
        // The panel is passed as the OnStartDragListener, so the adapter can start drags through
        // onStartDrag.
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(DataToolHandler.getInstance().getDataAnylyseList(), this);
        // Both checking and removing change which points are selected, so each one triggers a
        // recount of the button states.
        adapter.setOnClickSwitchListener(new RecyclerViewAdapter.OnClickCheckListener() {
            @Override
            public void onClick() {
                resetBtnStatus();
            }

            @Override
            public void onRemove() {
                resetBtnStatus();
            }
        });
        mRecyclerView.setAdapter(adapter);

        //创建并设置ItemTouchHelper
        mItemTouchHelper = new ItemTouchHelper(new MyItemTouchHelperCallback(adapter));
        //附加到RecyclerView上
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);

        mFunnelAnalysisTv = (TextView) findViewById(R.id.txt_funnel_analyse);
        mFunnelAnalysisTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reachable while resetBtnStatus has enabled this button, which needs at
                // least two checked points.
                hidden();
                DataToolHandler.getInstance().showDataAnalyseActivity(getAnalyseUrl(FUNNEL_URL, true), "漏斗分析");
            }
        });
        // A disabled view does not fire long-clicks either, so long-press is gated by the same
        // checked count as the tap.
        mFunnelAnalysisTv.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The link is built without the nav parameter. Success or failure of the post is
                // reported to the user through dChatPrompt.
                HttpHelper.getSingleton().postDChatEventDetail("漏斗分析访问链接：", getAnalyseUrl(FUNNEL_URL, false), new RpcService.Callback<DChatResult>() {
                    @Override
                    public void onSuccess(DChatResult value) {
                        dChatPrompt(true);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        dChatPrompt(false);
                    }
                });
                // Returning true consumes the long-press, so no click follows when the finger
                // lifts.
                return true;
            }
        });

        // Interval analysis is enabled only when exactly two points are checked.
        mIntervalAnalysisTv = (TextView) findViewById(R.id.txt_interval_analyse);
        mIntervalAnalysisTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hidden();
                DataToolHandler.getInstance().showDataAnalyseActivity(getAnalyseUrl(INTERVAL_URL, true), "间隔分析");
            }
        });
        mIntervalAnalysisTv.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                HttpHelper.getSingleton().postDChatEventDetail("间隔分析访问链接：", getAnalyseUrl(INTERVAL_URL, false), new RpcService.Callback<DChatResult>() {
                    @Override
                    public void onSuccess(DChatResult value) {
                        dChatPrompt(true);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        dChatPrompt(false);
                    }
                });
                return true;
            }
        });

        // Retention analysis shares the exactly-two rule with interval analysis.
        mRetentionAnalysisTv = (TextView) findViewById(R.id.txt_retention_analyse);
        mRetentionAnalysisTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hidden();
                DataToolHandler.getInstance().showDataAnalyseActivity(getAnalyseUrl(RETENTION_URL, true), "留存分析");
            }
        });
        mRetentionAnalysisTv.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                HttpHelper.getSingleton().postDChatEventDetail("留存分析访问链接：", getAnalyseUrl(RETENTION_URL, false), new RpcService.Callback<DChatResult>() {
                    @Override
                    public void onSuccess(DChatResult value) {
                        dChatPrompt(true);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        dChatPrompt(false);
                    }
                });
                return true;
            }
        });

        // Path analysis shares the two-or-more rule with funnel analysis.
        mPathAnalysisTv = (TextView) findViewById(R.id.txt_path_analyse);
        mPathAnalysisTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hidden();
                DataToolHandler.getInstance().showDataAnalyseActivity(getAnalyseUrl(PATH_URL, true), "路径分析");
            }
        });
        mPathAnalysisTv.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                HttpHelper.getSingleton().postDChatEventDetail("路径分析访问链接：", getAnalyseUrl(PATH_URL, false), new RpcService.Callback<DChatResult>() {
                    @Override
                    public void onSuccess(DChatResult value) {
                        dChatPrompt(true);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        dChatPrompt(false);
                    }
                });
                return true;
            }
        });

        // 事件
        mEventAnalyseTv = (TextView) findViewById(R.id.txt_event_analyse);
        // Event breakdown is enabled only when exactly one point is checked.
        mEventAnalyseTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hidden();
                DataToolHandler.getInstance().showDataAnalyseActivity(getAnalyseUrl(EVENT_URL, true), "事件细分");
            }
        });
        mEventAnalyseTv.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                HttpHelper.getSingleton().postDChatEventDetail("事件细分访问链接：", getAnalyseUrl(EVENT_URL, false), new RpcService.Callback<DChatResult>() {
                    @Override
                    public void onSuccess(DChatResult value) {
                        dChatPrompt(true);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        dChatPrompt(false);
                    }
                });
                return true;
            }
        });

        // A tap on the panel background, outside any child that handles clicks, hides the panel.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DataAnalysePanel.this.hidden();
            }
        });

    }

    /**
     * Each call creates a new tip panel. The panel is given its delayed exit before show, and ret
     * only chooses the success or failure text.
     */
    private void dChatPrompt(boolean ret) {
        final MessageTipPanel panel = new MessageTipPanel(PrismStore.context);
        if (ret) {
            panel.setContent("发送DChat成功！");
        } else {
            panel.setContent("发送DChat失败，请重新发送！");
        }
        panel.setDelayExit();
        panel.show();
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Starts a manual drag for the holder that the adapter reports, for example when its drag
        // handle is touched.
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void setOnPanelListener(OnPanelListener onPanelListener) {
        mOnPanelListener = onPanelListener;
    }

    public void setType(int type) {
        mType = type;
    }

    @Override
    public void show() {
        super.show();
        // The list may have changed while the panel was hidden, so the button states and empty
        // state are recomputed each time it is shown.
        resetBtnStatus();
    }

    @Override
    public boolean onBackKey() {
        // The back key is only consumed while the panel is visible; otherwise it falls through to
        // other handlers.
        if (isShown()) {
            hidden();
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Asking the parent not to intercept DOWN and MOVE events keeps scrolls and item drags
        // inside this panel. The panel's own interception stays the default.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Counts the checked points and sets each button's text, colour and enabled state. For
     * example, 2 checked enables funnel, path, interval and retention but not event; 3 checked
     * enables only funnel and path; 1 checked enables only event; 0 checked enables nothing.
     */
    private void resetBtnStatus() {
        int size = 0;
        List<PointInfo> infos = DataToolHandler.getInstance().getDataAnylyseList();
        for (PointInfo pointInfo : infos) {
            if (pointInfo.isCheck) {
                size++;
            }
        }
        if (size >= 2) {
            mFunnelAnalysisTv.setText("漏斗分析");
            mFunnelAnalysisTv.setTextColor(Color.WHITE);
            mFunnelAnalysisTv.setClickable(true);
            mFunnelAnalysisTv.setEnabled(true);

            mPathAnalysisTv.setText("路径分析");
            mPathAnalysisTv.setTextColor(Color.WHITE);
            mPathAnalysisTv.setClickable(true);
            mPathAnalysisTv.setEnabled(true);
        } else {
            mFunnelAnalysisTv.setText("漏斗分析(选多个)");
            mFunnelAnalysisTv.setTextColor(Color.GRAY);
            mFunnelAnalysisTv.setClickable(false);
            mFunnelAnalysisTv.setEnabled(false);

            mPathAnalysisTv.setText("路径分析(选多个)");
            mPathAnalysisTv.setTextColor(Color.GRAY);
            mPathAnalysisTv.setClickable(false);
            mPathAnalysisTv.setEnabled(false);
        }

        if (size == 2) {
            mIntervalAnalysisTv.setText("间隔分析");
            mIntervalAnalysisTv.setTextColor(Color.WHITE);
            mIntervalAnalysisTv.setClickable(true);
            mIntervalAnalysisTv.setEnabled(true);

            mRetentionAnalysisTv.setText("留存分析");
            mRetentionAnalysisTv.setTextColor(Color.WHITE);
            mRetentionAnalysisTv.setClickable(true);
            mRetentionAnalysisTv.setEnabled(true);
        } else {
            mIntervalAnalysisTv.setText("间隔分析(选两个)");
            mIntervalAnalysisTv.setTextColor(Color.GRAY);
            mIntervalAnalysisTv.setClickable(false);
            mIntervalAnalysisTv.setEnabled(false);

            mRetentionAnalysisTv.setText("留存分析(选两个)");
            mRetentionAnalysisTv.setTextColor(Color.GRAY);
            mRetentionAnalysisTv.setClickable(false);
            mRetentionAnalysisTv.setEnabled(false);
        }

        if (size == 1) {
            mEventAnalyseTv.setText("事件细分");
            mEventAnalyseTv.setTextColor(Color.WHITE);
            mEventAnalyseTv.setClickable(true);
            mEventAnalyseTv.setEnabled(true);
        } else {
            mEventAnalyseTv.setText("事件细分(选一个)");
            mEventAnalyseTv.setTextColor(Color.GRAY);
            mEventAnalyseTv.setClickable(false);
            mEventAnalyseTv.setEnabled(false);
        }

        // The list or the empty hint is chosen by the total number of entries, not by how many are
        // checked. With an empty list and a type other than 0 or 1, the hint text is left as it
        // was.
        if (infos.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyPrompt.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyPrompt.setVisibility(View.VISIBLE);
            if (mType == 0) {
                mEmptyContentPrompt.setText("长按数据区块点击【加入分析】即可添加哦..");
            } else if (1 == mType) {
                mEmptyContentPrompt.setText("提取埋点时点击【加入分析】即可添加哦..");
            }
        }
    }

    /**
     * Returns null for an empty base or an empty or null list. Otherwise it appends each checked
     * pointId followed by a comma, drops the final comma, and adds &nav=4 when asked. For example,
     * checked ids 12 and 34 give the base followed by 12,34.
     */
    private String getAnalyseUrl(String url, boolean isAddNav) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        List<PointInfo> dataList = DataToolHandler.getInstance().getDataAnylyseList();
        if (dataList == null || dataList.size() == 0) {
            return null;
        }
        StringBuilder builder = new StringBuilder(url);
        for (int i = 0; i < dataList.size(); i++) {
            PointInfo info = dataList.get(i);
            if (info.isCheck) {
                builder.append(info.pointId);
                builder.append(",");
            }
        }
        builder.deleteCharAt(builder.length() - 1);
        if (isAddNav) {
            builder.append("&nav=4");
        }
        return builder.toString();
    }
}
