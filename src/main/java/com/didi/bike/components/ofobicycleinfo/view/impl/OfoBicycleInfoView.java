/*
 * Inflates the bicycle info layout once in the constructor and fills its name and number text
 * views from a BicycleInfo handed in by the presenter.
 */
package com.didi.bike.components.ofobicycleinfo.view.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.bike.components.ofobicycleinfo.model.BicycleInfo;
import com.didi.bike.components.ofobicycleinfo.view.IOfoBicycleInfoView;
import com.didi.ride.R;

public class OfoBicycleInfoView implements IOfoBicycleInfoView {

    private View rootView;
    private TextView nameView;
    private TextView numberView;
    public OfoBicycleInfoView(Context context) {
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflated with no parent, so the root's layout params are not applied until the host
        // attaches the view returned by getView.
        rootView = LayoutInflater.from(context).inflate(R.layout.ofo_bicycleinfo_view,null);
        nameView = (TextView)rootView.findViewById(R.id.ofo_bicycleinfo_name);
        numberView = (TextView)rootView.findViewById(R.id.ofo_bicycleinfo_no);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void showBicycleInfo(BicycleInfo info) {
        // A null info hides the whole root and leaves both text views untouched.
        if (info == null) {
            rootView.setVisibility(View.GONE);
            return;
        }
        // A null or empty title hides only the name row, and the number is still set below.
        if (!TextUtils.isEmpty(info.title)) {
            nameView.setText(info.title);
        } else {
            nameView.setVisibility(View.GONE);
        }
        numberView.setText(info.number);
    }
}
