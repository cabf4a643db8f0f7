/*
 * Compound LinearLayout that inflates a question and two choice views into itself and turns taps
 * on the left and right choice views into Left or Right callbacks. Every constructor reaches the
 * three-argument one, so inflation and click wiring run once per instance. The listener is read at
 * tap time, so it can be set or replaced at any point after construction.
 */
package com.quavinex.blackhorse.ui.widgets.guideevaluate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavinex.blackhorse.ui.R;

/**
 * 评价及引导界面
 */
public class GuideEvaluateView extends LinearLayout {

    private TextView questionView;

    private LinearLayout leftLayout;
    private LeftImageRectangleView leftView;

    private LinearLayout rightLayout;
    private LeftImageRectangleView rightView;

    private GuideContentOnClickListener clickListener;

    /**
     * Passing null turns the callbacks off, and taps are then ignored.
     */
    public void setClickListener(GuideContentOnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public GuideEvaluateView(Context context) {
        this(context, null);
    }

    public GuideEvaluateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideEvaluateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.bh_guide_evaluate_view, this);
        questionView = findViewById(R.id.bh_guide_question);
        leftLayout = findViewById(R.id.left_layout);
        leftView = findViewById(R.id.left_view);
        rightLayout = findViewById(R.id.right_layout);
        rightView = findViewById(R.id.right_view);

        // Handlers sit on the choice views themselves, not on leftLayout or rightLayout, so the
        // side reported is the choice view that was tapped.
        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener!=null){
                    clickListener.onTypeClick(GuideContentOnClickListener.TYPE.Left);
                }
            }
        });

        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener!=null){
                    clickListener.onTypeClick(GuideContentOnClickListener.TYPE.Right);
                }
            }
        });


    }

}
