/*
 * Two-tab header that highlights either the bike tab on the left or the park tab on the right,
 * tracked in selectedTab as TAB_BIKE or TAB_PARK. Tapping the unselected side updates selectedTab,
 * restyles both sides and then calls the TabSelectListener with the new constant. setupTabs sets
 * the starting tab and listener together, and the right label comes from TabTextConfig at
 * construction.
 */
package com.quavinex.blackhorse.ui.widgets.home;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.ride.util.RideLog;
import com.quavinex.blackhorse.biz.config.ConfigLoader;
import com.quavinex.blackhorse.biz.config.item.TabTextConfig;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.utils.log.Logger;

/**
 * 首页Tab
 */
public class HomeTabLayout extends LinearLayout {

    /**
     * Holds a TAB_ constant, not a position; it is 0 until setupTabs or setSelectedTab runs, so
     * neither side is styled and a tap on either side fires.
     */
    private int selectedTab;

    /**
     * Also used as TabItem.tabType values by HomeBottomTab.
     */
    public static final int TAB_BIKE = 1;
    public static final int TAB_PARK = 2;

    private RelativeLayout leftLayout;
    private TextView leftText;
    private TextView leftSubText;

    private RelativeLayout rightLayout;
    private TextView rightText;
    private TextView rightSubText;
    private TabSelectListener tabSelectListener;

    public HomeTabLayout(Context context) {
        this(context, null);
    }

    public HomeTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.bh_home_tab_layout, this, true);

        leftLayout = findViewById(R.id.left_layout);
        leftText = findViewById(R.id.tv_left);
        leftSubText = findViewById(R.id.tv_bottom_left);

        rightLayout = findViewById(R.id.right_layout);
        rightText = findViewById(R.id.tv_right);
        rightSubText = findViewById(R.id.tv_bottom_right);
        leftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps on the selected side are ignored; the listener is null before
                // setupTabs, in which case only the styles change.
                if (selectedTab != TAB_BIKE) {
                    selectedTab = TAB_BIKE;
                    refreshTabStyles(selectedTab);
                    if (tabSelectListener != null) {
                        tabSelectListener.onTabSelected(selectedTab);
                    }
                }
            }
        });

        rightLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedTab != TAB_PARK) {
                    selectedTab = TAB_PARK;
                    refreshTabStyles(selectedTab);

                    if (tabSelectListener != null) {
                        tabSelectListener.onTabSelected(selectedTab);
                    }
                }
            }
        });

        rightText.setText(ConfigLoader.create(TabTextConfig.class).getEbikeText());
    }

    public void setupTabs(int selectedTab, TabSelectListener tabSelectListener) {
        RideLog.log("HomeTabLayout#initData() called, tab===" + selectedTab);
        this.selectedTab = selectedTab;
        refreshTabStyles(selectedTab);
        // The listener is stored after the styles refresh, and refreshTabStyles never calls it, so
        // the starting tab is not reported.
        this.tabSelectListener = tabSelectListener;
    }

    public void setSelectedTab(int tab) {
        // Changes only the field: styles stay as they were until the next tap, yet the tap guard
        // already uses the new value, so tapping the side just set does nothing.
        this.selectedTab = tab;
    }

    /**
     * 刷新tab 显示状态
     */
    private void refreshTabStyles(int type) {
        Logger.debug("maple", "refreshView called");
        // Selected side is 18sp bold in the darker colour with its sub text visible; the other is
        // 14sp normal in the lighter colour with its sub text gone. Any other value leaves every
        // view unchanged.
        if (type == TAB_PARK) {
            rightText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            rightText.setTextColor(getResources().getColor(R.color.bh_color_333333));
            rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

            rightSubText.setVisibility(VISIBLE);
            leftText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            leftText.setTextColor(getResources().getColor(R.color.bh_color_666666));
            leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            leftSubText.setVisibility(GONE);
        } else if (type == TAB_BIKE) {
            leftText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            leftText.setTextColor(getResources().getColor(R.color.bh_color_333333));
            leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

            leftSubText.setVisibility(VISIBLE);
            rightText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            rightText.setTextColor(getResources().getColor(R.color.bh_color_666666));
            rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            rightSubText.setVisibility(GONE);
        }
    }

    /**
     * Returns TAB_BIKE or TAB_PARK, or 0 before setup, not a zero-based index.
     */
    public int getCurrentTabIndex() {
        return selectedTab;
    }


    public boolean isRightSelected() {
        return selectedTab == TAB_PARK;
    }
}
