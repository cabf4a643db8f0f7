/*
 * Shows a modal tip with a title, content text and one confirm button, inflated from a layout into
 * this float layout. When attached it centers itself, either inside a FrameLayout parent or as its
 * own window with a dimmed background. Callers set the title, content and button before or after
 * showing. The confirm button, the back key or a two-second timer all close it through the
 * inherited hidden().
 */
package com.garvilix.prism.tool.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvilix.prism.tool.R;
import com.garvilix.prism.tool.core.PrismFloatLayout;

public class MessageTipPanel extends PrismFloatLayout {

    private Context mContext;
    private TextView mTitleTextView;
    private TextView mContentTextView;
    /**
     * Bound to the main looper, so the delayed hide runs on the UI thread whichever thread calls
     * setDelayExit.
     */
    private Handler mHandler;

    public MessageTipPanel(Context context) {
        super(context);
        init(context);
    }

    public MessageTipPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflating with this as root attaches the layout's views as children, so the findViewById
        // lookups below only work after this line.
        inflate(context, R.layout.prism_panel_message_tip,this);
        mTitleTextView = (TextView) findViewById(R.id.tv_title);
        mContentTextView = (TextView) findViewById(R.id.tv_content);
        // A default label with no listener means the button still closes the panel if a caller
        // never sets its own.
        setPositiveButton("朕知道了",null);
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The type of layout params shows how the panel is hosted. With any other type the params
        // are left unchanged.
        if(getLayoutParams() instanceof FrameLayout.LayoutParams){
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            // Setting the params again makes the view lay itself out with the new gravity.
            setLayoutParams(layoutParams);
        }else if(getLayoutParams() instanceof WindowManager.LayoutParams){
            // Floating window: dim what is behind and center the panel
            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) getLayoutParams();
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            layoutParams.dimAmount = 0.5f;
            layoutParams.gravity = Gravity.CENTER;
            WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            // For a window, editing the params object alone has no effect on an already added
            // view; updateViewLayout pushes the change to the window manager.
            windowManager.updateViewLayout(this,layoutParams);
        }
    }

    public void setTitle(String title){
        // Null or empty input leaves the title view as it is, so the title shows only once a
        // non-empty value arrives and this method never hides it again.
        if(!TextUtils.isEmpty(title)){
            mTitleTextView.setText(title);
            mTitleTextView.setVisibility(VISIBLE);
        }
    }

    public void setContent(String content){
        // Null or empty input keeps whatever text the content view already has.
        if(!TextUtils.isEmpty(content)){
            mContentTextView.setText(content);
        }
    }

    public void setPositiveButton(String button, final OnClickListener listener){
        Button confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setText(button);
        // Each call replaces the previous click handler. The panel is hidden before the caller's
        // listener runs, and a null listener just hides it.
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hidden();
                if(listener!=null){
                    listener.onClick(v);
                }
            }
        });
    }

    public void setDelayExit(){
        Button confirmButton = (Button) findViewById(R.id.btn_confirm);
        // With the button gone, the only ways out are the back key and the timer below.
        confirmButton.setVisibility(GONE);
        // Each call posts another 2000 ms timer that calls hidden(), whether or not the panel is
        // still showing by then.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hidden();
            }
        }, 2000);
    }

    @Override
    public boolean onBackKey() {
        // Returns true, consuming the back press, only while the panel is visible. Otherwise it
        // returns false so the key passes on.
        if(isShown()){
            hidden();
            return true;
        }else {
            return false;
        }
    }
}
