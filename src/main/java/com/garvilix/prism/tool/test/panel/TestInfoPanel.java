/*
 * A panel listing each tracked event with its test result, plus a coverage summary, a checkbox and
 * a close icon. setTestResultInfoList replaces the adapter's rows and recounts coverage. The
 * checkbox writes the inverse of its checked state to AppTestResult's display-all flag, and
 * setDisplayAllEvent drives that checkbox from outside, so both paths end at the same flag. The
 * close icon only reports to the registered OnOkClickListener; taking the panel off screen is left
 * to that listener.
 */
package com.garvilix.prism.tool.test.panel;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eastwood.common.adapter.ViewHelper;
import com.eastwood.common.adapter.auto.AutoQuickAdapter;
import com.garvilix.prism.tool.R;
import com.garvilix.prism.tool.common.util.PrismUtils;
import com.garvilix.prism.tool.core.PrismFloatManager;
import com.garvilix.prism.tool.test.AppTestResult;
import com.garvilix.prism.tool.test.http.model.TestResultInfo;

import java.util.List;

/**
 * 测试信息面板，位于 %TestInfoLogoPanel 内
 */
public class TestInfoPanel extends RelativeLayout {

    private LinearLayout mLLContent;
    private ListView mListView;
    private TextView mTvInfo;
    private CheckBox mCheckBox;
    private AutoQuickAdapter<TestResultInfo> mListViewAdapter;
    private OnOkClickListener mOnOkClickListener;
    private ImageView mIvClose;
    private Context mContext;
    private View root;

    public TestInfoPanel(Context context) {
        super(context);
        init(context);
    }

    public TestInfoPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        root = inflate(context, R.layout.prism_test_test_info_panel, this);
        mLLContent = (LinearLayout) findViewById(R.id.event_content);
        mListView = (ListView) findViewById(R.id.lv_list);
        // Each row shows the event id and its result; the result text is compared with fixed
        // strings, two of which color it green, one red and any other white, so result must be
        // non-null because equals is called on it.
        mListViewAdapter = new AutoQuickAdapter<TestResultInfo>(context,
                R.layout.prism_test_test_info_panel_list_item) {
            @Override
            protected void convert(int position, ViewHelper helper, TestResultInfo testResultInfo) {
                helper.setText(R.id.tv_event_name, testResultInfo.eventid);
                helper.setText(R.id.tv_result_name, testResultInfo.result);
                TextView view = (TextView) helper.getView(R.id.tv_result_name);
                if (testResultInfo.result.equals("已触发，人工判定通过") || testResultInfo.result.equals("已触发")) {
                    view.setTextColor(Color.GREEN);
                } else if (testResultInfo.result.equals("已触发，人工判定异常")) {
                    view.setTextColor(Color.RED);
                } else {
                    view.setTextColor(Color.WHITE);
                }
            }
        };
        // Rows come only from setTestResultInfoList.
        mListViewAdapter.setAutoLoadEnable(false);
        mListView.setAdapter(mListViewAdapter);
        mCheckBox = (CheckBox) findViewById(R.id.ck_event_is_diplay);
        // Checked before the listener is attached, so this initial state does not write to
        // AppTestResult.
        mCheckBox.setChecked(true);
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //设置是否全部显示埋点事件
                AppTestResult.setDisplayAllEvent(!isChecked);
            }
        });
        mTvInfo = (TextView) findViewById(R.id.tv_info);
        mIvClose = (ImageView) findViewById(R.id.close_panel);
        mIvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnOkClickListener != null)
                    mOnOkClickListener.okClick();
            }
        });
        // Without floating-window permission the panel width is fixed to the screen width minus
        // 100 dp, with height wrapping its content.
        if (!PrismFloatManager.hasFloatingWindowPermission(mContext)) {
            int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth - PrismUtils.dip2px(100f), ViewGroup.LayoutParams.WRAP_CONTENT);
            setLayoutParams(params);
        }
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // On down and move the parent is asked not to intercept, so scrolling the list is not
        // taken over by the parent; the normal intercept result is still returned.
        if (action == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (action == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setTestResultInfoList(List<TestResultInfo> list) {
        // A null or empty list returns early, leaving the previous rows and summary shown.
        if (list == null || list.size() == 0) {
            return;
        }
        mListViewAdapter.clear();
        mListViewAdapter.addAll(list);
        mListViewAdapter.notifyDataSetChanged();
        // Counts entries whose result exactly equals the not-triggered string; the summary shows
        // covered over total, so 10 entries with 3 such gives 7/10.
        int notInvoke = 0;
        for (TestResultInfo info : list) {
            if ("未触发".equals(info.result)) {
                notInvoke++;
            }
        }
        mTvInfo.setText("实时测试信息：已覆盖 " + (list.size() - notInvoke) + "/" + list.size());
    }

    public void setDisplayAllEvent(boolean isDisplayAllEvent) {
        if (mCheckBox == null) {
            return;
        }
        // Inverted mapping: display-all true unchecks the box, and the checkbox listener turns
        // that back into true.
        mCheckBox.setChecked(!isDisplayAllEvent);
    }

    public interface OnOkClickListener {
        void okClick();
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void setOnOkClickListener(OnOkClickListener listener) {
        this.mOnOkClickListener = listener;
    }
}
