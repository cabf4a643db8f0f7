/*
 * Shows a tips banner with a close button. show sets the text and makes the container visible;
 * tapping close hides the container and then notifies the optional listener. The root view stays
 * in place throughout; only the inner container is shown or hidden.
 */
package com.didi.ride.en.component.tips.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.ride.R;
import com.didi.ride.en.component.tips.ITipsView;

public class TipsView implements ITipsView {

    private Context mContext;

    private View mRoot;

    private TextView tips_content;

    private View mContainer;

    private TipsViewListener mListener;

    public TipsView(Context context) {
        mContext = context;
        // Inflated without a parent, so the root's own layout parameters are not applied here.
        mRoot = LayoutInflater.from(context).inflate(R.layout.bike_en_tips, null);
        tips_content = (TextView) mRoot.findViewById(R.id.tips_content);
        mContainer = mRoot.findViewById(R.id.tipsContainer);
        mRoot.findViewById(R.id.tips_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden before the listener runs, so the banner closes even when no listener is
                // set.
                mContainer.setVisibility(View.GONE);
                if(mListener != null){
                    mListener.onClickClose();
                }
            }
        });
    }

    @Override
    public void show(String tips) {
        tips_content.setText(tips);
        // Each call replaces the text and makes the banner visible again, even after the user has
        // closed it.
        mContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public View getView() {
        return mRoot;
    }

    @Override
    public void setTipsViewListener(TipsViewListener listener) {
        mListener = listener;
    }
}
