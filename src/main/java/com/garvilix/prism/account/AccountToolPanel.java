/*
 * Account panel with two options: one opens the host editing panel and the other clears the stored
 * username. The panel shows and hides itself by adding itself to or removing itself from the tool
 * manager. A click on either option first removes the panel and then acts on the option.
 */
package com.garvilix.prism.account;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvilix.prism.tool.R;
import com.garvilix.prism.tool.common.PrismStore;
import com.garvilix.prism.tool.core.PrismToolManager;
import com.garvilix.prism.tool.realtime.panel.HostPanel;

/**
 * 账号管理面板
 */
public class AccountToolPanel extends RelativeLayout {

    public AccountToolPanel(Context context) {
        super(context);

        init(context);
    }

    public AccountToolPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private TextView mTvHostEdit;
    private TextView mTvHostClear;
    /**
     * This field is static, so each new panel overwrites the context for all instances, and the
     * last panel built wins.
     */
    public static Context mContext;

    private void init(Context context) {
        mContext = context;

        inflate(context, R.layout.prism_panel_account_tool, this);

        mTvHostEdit = (TextView) findViewById(R.id.tv_host_edit);
        // Both options share one listener, which tells them apart by comparing the clicked view
        // with these two fields.
        mTvHostEdit.setOnClickListener(mOnToolClickListener);

        mTvHostClear = (TextView) findViewById(R.id.tv_host_clear);
        mTvHostClear.setOnClickListener(mOnToolClickListener);
    }

    private OnClickListener mOnToolClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // 选择选项之后先关闭当前面板
            PrismToolManager.getInstance().remove(AccountToolPanel.this);
            if(v == mTvHostEdit){
                // The host panel is built from the shared PrismStore context, not from this view's
                // own context.
                HostPanel hostPanel = new HostPanel(PrismStore.context);
                hostPanel.show();
            } else if(v == mTvHostClear){
                PrismStore.getInstance().put("username", null);
            }
        }
    };

    /**
     * 展示账号管理面板
     */
    public void show() {
        PrismToolManager.getInstance().add(this);
    }

    /**
     * 关闭账号管理面板
     */
    public void hidden() {
        PrismToolManager.getInstance().remove(this);
    }
}
