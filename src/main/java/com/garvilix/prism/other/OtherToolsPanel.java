/*
 * Grid panel that lists the small tools as tiles, each with an icon and a name. Each tile stores
 * its tool as the view tag. One shared click listener reads that tag back and passes the tool to
 * the registered OnToolLayoutListener; with no listener set, clicks do nothing. Showing and hiding
 * add or remove the panel through the tool manager.
 */
package com.garvilix.prism.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvilix.prism.tool.R;
import com.garvilix.prism.tool.core.PrismToolManager;

/**
 * 通用面板，把所有其它小工具加入这个面板中，用GridLayout进行展示
 */
public class OtherToolsPanel extends RelativeLayout {

    /**
     * OtherToolsHandler implements this to learn which tile was clicked.
     */
    public interface OnToolLayoutListener{
        void onToolClick(IExtraTool extraTool);
    }

    private Context mContext;
    private GridLayout mContainerLayout;

    private OnToolLayoutListener mOnToolLayoutListener;

    public OtherToolsPanel(Context context) {
        super(context);

        init(context);
    }

    public OtherToolsPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        mContext = context;

        inflate(context, R.layout.prism_panel_test_tool, this);

        mContainerLayout = (GridLayout) findViewById(R.id.gl_tool_container);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // On down and move the panel asks its parent not to intercept, so drags inside the grid
        // stay with the panel. The panel itself still returns the default interception result.
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // 不允许父容器拦截touch
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    public void addExtraTool(IExtraTool iTestTool){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The tile is inflated against the grid to get its layout params but is not attached. It
        // is then appended, so tiles appear in the order this method is called.
        View itemView = inflater.inflate(R.layout.prism_panel_test_tool_item, mContainerLayout, false);

        TextView tvToolName = (TextView) itemView.findViewById(R.id.tv_tool_name);
        tvToolName.setText(iTestTool.getToolMenu().getName());

        ImageView ivToolIcon = (ImageView) itemView.findViewById(R.id.iv_tool_icon);
        ivToolIcon.setImageDrawable(iTestTool.getToolMenu().getDrawable());

        itemView.setTag(iTestTool);
        itemView.setOnClickListener(mOnToolClickListener);

        mContainerLayout.addView(itemView);
    }

    // 点击小工具时把对应的工具回调给监听器
    private OnClickListener mOnToolClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mOnToolLayoutListener != null){
                // The cast relies on addExtraTool having set every tile's tag to its tool.
                IExtraTool testTool = (IExtraTool) v.getTag();
                mOnToolLayoutListener.onToolClick(testTool);
            }
        }
    };

    /**
     * 展示其它工具面板
     */
    public void show() {
        PrismToolManager.getInstance().add(this);
    }

    /**
     * 关闭其它工具面板
     */
    public void hidden() {
        PrismToolManager.getInstance().remove(this);
    }

    /**
     * This replaces any earlier listener. Passing null makes tile clicks do nothing.
     */
    public void setOnToolLayoutListener(OnToolLayoutListener onToolLayoutListener) {
        mOnToolLayoutListener = onToolLayoutListener;
    }
}
