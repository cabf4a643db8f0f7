/*
 * Prompts the user to turn location on. The title and body text depend on the location type passed
 * in the arguments and on whether the app runs as AppEnv.INDEPENDENT_APP. createView inflates the
 * layout, caches the title and content views in fields and wires the open button. setupView later
 * writes into those cached views, so createView must have run before it. Exposure and click events
 * are traced with mType as their type, and the open button reports code 1 for window id 35.
 */
package com.didi.ride.component.unlock.subcomp.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.htw.biz.constant.BikeTrace;
import com.didi.ride.R;
import com.didi.ride.component.unlock.subcomp.view.RideAbsInterruptView;

public class OpenLocationPermissionView extends RideAbsInterruptView {
    private TextView mTvTitle;
    private TextView mTvContent;
    /**
     * Location type last applied by setupView. It is 0 until then, and both trace events send it
     * as their type parameter.
     */
    private int mType;

    public OpenLocationPermissionView(Context context) {
        super(context);
        setWindowId(35);
        BikeTrace.Builder("bike_comm_location_permission_off_sw").addParams("type", mType).send();
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        View parent = inflater.inflate(R.layout.bike_open_location_permission_layout, null);
        mTvTitle = parent.findViewById(R.id.bike_open_location_permission_title);
        mTvContent = parent.findViewById(R.id.tv_content);

        TextView btnOpen = parent.findViewById(R.id.bike_open_location_permission);
        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap is ignored while no presenter is attached, and the click trace is sent
                // only after the presenter has been notified.
                if (mPresenter != null) {
                    mPresenter.notifyComponent(getWindowId(), 1);
                    BikeTrace.Builder("bike_comm_location_permission_off_ck").addParams("type", mType).send();
                }
            }
        });
        return parent;
    }

    @Override
    public void setupView(View view, Bundle arguments) {
        // With no arguments, the layout's default texts stay and mType is left unchanged.
        if (null == arguments) {
            return;
        }
        // A missing key defaults to 2, the branch that uses the permission strings. A type other
        // than 1 or 2 keeps the layout's title but still sets the content and mType. For example,
        // type 1 in the independent app selects ride_location_service_tips_qing_ju.
        int type = arguments.getInt("key_location_type", 2);
        if (type == 1) {
            if (AmmoxBizService.getAppEnvService().getCurAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP) {
                mTvTitle.setText(R.string.ride_location_service_tips_qing_ju);
            } else {
                mTvTitle.setText(R.string.ride_location_service_tips);
            }
        } else if (type == 2) {
            if (AmmoxBizService.getAppEnvService().getCurAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP) {
                mTvTitle.setText(R.string.ride_location_permission_tips_qing_ju);
            } else {
                mTvTitle.setText(R.string.ride_location_permission_tips);
            }
        }

        // The content text depends only on the environment, not on the type.
        if (AmmoxBizService.getAppEnvService().getCurAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP) {
            mTvContent.setText(R.string.ride_open_location_permission_tips_qing_ju);
        } else {
            mTvContent.setText(R.string.ride_open_location_permission_tips);
        }

        mType = type;
    }
}
