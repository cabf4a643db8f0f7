/*
 * Shows two prompt lines and a confirm button that removes the panel. show() and hidden() add the
 * panel to and remove it from the PrismToolManager singleton. setPrompt fills the two text views,
 * which exist only after init has inflated the layout. While the panel is touched it stops its
 * parent from intercepting the gesture.
 */
package com.garvilix.prism.tool.realtime.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvilix.prism.tool.R;
import com.garvilix.prism.tool.core.PrismToolManager;

/**
 * 提示面板
 */

public class PromptPanel extends RelativeLayout {
    Context mContext;

    TextView mPromptTv1;
    TextView mPromptTv2;

    public PromptPanel(Context context) {
        super(context);
        init(context);
    }

    public PromptPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.prism_realtime_prompt_panel, this);

        // Kept local because its only job is to hide the panel on click.
        TextView mConfirmTextView = (TextView) findViewById(R.id.tv_confirm);
        mConfirmTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hidden();
            }
        });

        mPromptTv1 = (TextView) findViewById(R.id.tv_prompt_1);
        mPromptTv2 = (TextView) findViewById(R.id.tv_prompt_2);

    }

    /**
     * A null argument shows as empty text, since TextView treats null as an empty string.
     */
    public void setPrompt(String prompt1, String prompt2) {
        mPromptTv1.setText(prompt1);
        mPromptTv2.setText(prompt2);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        //是否把处理权交给自己
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void show() {
        PrismToolManager.getInstance().add(this);
    }

    public void hidden() {
        PrismToolManager.getInstance().remove(this);
    }
}
