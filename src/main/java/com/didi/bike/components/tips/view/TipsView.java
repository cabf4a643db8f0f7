/*
 * Android view that holds tip content. The constructor inflates a container layout. Both show and
 * addLegoView make that container visible, and addLegoView also adds a Lego view's content as a
 * child. The host attaches the container that getView returns.
 */
package com.didi.bike.components.tips.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.bike.cms.LegoView;
import com.didi.bike.components.tips.ITipsView;
import com.didi.ride.R;

public class TipsView implements ITipsView {

    private ViewGroup mRoot;
    private TipsViewListener mListener;
    private Context mContext;

    public TipsView(Context context, ViewGroup container) {
        mContext = context;
        // Inflated with attachToRoot false, so container only supplies layout params and the host
        // must add getView() itself.
        mRoot = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.ride_bike_tips_container_ly, container, false);
    }

    @Override
    public void show(String tips) {
        mRoot.setVisibility(View.VISIBLE);
    }

    @Override
    public void addLegoView(LegoView legoView) {
        if (legoView == null) {
            return;
        }
        View view = legoView.getView();
        // A view that already has a parent is skipped, because Android throws when a child with a
        // parent is added again.
        if (view != null && view.getParent() == null) {
            mRoot.setVisibility(View.VISIBLE);
            mRoot.addView(view);
        }
    }

    @Override
    public View getView() {
        return mRoot;
    }

    @Override
    public void setTipsViewListener(TipsViewListener listener) {
        this.mListener = listener;
    }
}
