/*
 * Builds a title-and-content view for use in a dialog, where tapping the content text notifies a
 * listener. The constructor inflates the layout at once. The setters take string resource ids and
 * return this for chaining, and the caller attaches getContentView() wherever it is shown.
 */
package com.didi.ride.ui.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.ride.R;

/**
 * 内容区域可以点击的 View
 */
public class RideContentCanClickView {

    private Context mContext;
    private View mContentView;
    private TextView mTvTitle;
    private TextView mTvContent;
    private ContentCanClickViewListener mListener;

    public RideContentCanClickView(Context context) {
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflated without a parent, so the root is not attached anywhere until the caller adds
        // it.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.ride_content_can_click_view, null);
        mTvTitle = (TextView) mContentView.findViewById(R.id.tv_title);

        mTvContent = (TextView) mContentView.findViewById(R.id.tv_content);
        mTvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set after construction or possibly never, so taps before that do
                // nothing.
                if (mListener != null) {
                    mListener.onClickContent();
                }
            }
        });
    }

    public View getContentView() {
        return mContentView;
    }

    public RideContentCanClickView setTitle(int id) {
        mTvTitle.setText(id);
        return this;
    }

    /**
     * Despite its name, this sets the content text from a string resource id, not a Context.
     */
    public RideContentCanClickView setContext(int id) {
        mTvContent.setText(id);
        return this;
    }

    public RideContentCanClickView setContentCanClickViewListener(ContentCanClickViewListener contentCanClickViewListener) {
        this.mListener = contentCanClickViewListener;
        return this;
    }

    public interface ContentCanClickViewListener {
        void onClickContent();
    }
}
