/*
 * Location-off interrupt view reporting as type 35. createView, which runs inside the base
 * constructor, caches the title and content views and wires the open button; that button notifies
 * the presenter with result 1 and sends a click trace. onBindView chooses the title from
 * key_location_type, where 1 and 2 select different strings, and chooses both strings by whether
 * the app runs as INDEPENDENT_APP. It then stores the location type for the click trace.
 */
package com.didi.ride.component.unlock.subcomp.base.views;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.htw.biz.trace.Trace;
import com.didi.ride.R;
import com.didi.ride.component.unlock.subcomp.base.BaseSubComponent;

/**
 * 定位权限未开启中立提醒
 */
public class LocationPermissionSubComponent extends BaseSubComponent {
    /**
     * 定位权限提示标题
     */
    private TextView title;
    /**
     * 定位权限提示内容
     */
    private TextView content;
    /**
     * 用于埋点的参数
     */
    private int      type2;

    public LocationPermissionSubComponent(Context context) {
        super(context);
        setType(35);
        // This display trace is sent in the constructor, before any bind has stored a location
        // type, so it carries type2's initial value of 0.
        Trace.create("bike_comm_location_permission_off_sw").sendWithType("type", type2).send();
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.bike_open_location_permission_layout, null);
        // title and content are assigned during the superclass constructor; they have no
        // initializers, so these assignments survive.
        title = view.findViewById(R.id.bike_open_location_permission_title);
        content = view.findViewById(R.id.tv_content);
        view.findViewById(R.id.bike_open_location_permission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.notifyComponent(getType(), 1);
                    // The click trace is sent only when a presenter is set, and it uses the type
                    // stored by the most recent bind.
                    Trace.create("bike_comm_location_permission_off_ck").sendWithType("type", type2).send();
                }
            }
        });
        return view;
    }

    @Override
    public void onBindView(View itemView, Bundle arguments) {
        if (arguments == null) {
            return;
        }
        // A missing key defaults to 2. A value other than 1 or 2 leaves the layout's title
        // unchanged, while the content text is still set.
        int type = arguments.getInt("key_location_type", 2);
        if (type == 1) {
            if (BizServices.getAppEnv().getAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP) {
                title.setText(R.string.ride_location_service_tips_qing_ju);
            } else {
                title.setText(R.string.ride_location_service_tips);
            }
        } else if (type == 2) {
            if (BizServices.getAppEnv().getAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP) {
                title.setText(R.string.ride_location_permission_tips_qing_ju);
            } else {
                title.setText(R.string.ride_location_permission_tips);
            }
        }
        if (BizServices.getAppEnv().getAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP) {
            content.setText(R.string.ride_open_location_permission_tips_qing_ju);
        } else {
            content.setText(R.string.ride_open_location_permission_tips);
        }
        // Saved after the texts are set, so that the click trace can report it.
        type2 = type;
    }
}
