/*
 * Builds short, centered toasts from a custom layout and picks the icon by ToastType. init must
 * run first, because makeToast inflates with the context stored there. A null context passed to
 * init is reported to the event tracker and then stored anyway.
 */
package com.quavinex.blackhorse.baseservice.impl.toast;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.tracker.EventTracker;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.baseservice.impl.R;
import com.quavinex.blackhorse.baseservice.toast.ToastService;
import com.quavinex.blackhorse.baseservice.toast.ToastType;

import java.util.HashMap;
import java.util.Map;

/**
 * 提供Toast
 */
@ServiceInfo
public class ToastImpl implements ToastService {
    /**
     * Set by init and used for every toast this service builds.
     */
    private Context context;

    @Override
    public void init(Context context) {
        if (context == null) {
            // The exception is created only to record a stack trace in the tracked event; it is
            // not thrown, and the null context is still stored below.
            NullPointerException e = new NullPointerException("context is null");
            EventTracker tracker = ServiceManager.getInstance().getService(context, EventTracker.class);
            Map<String, Object> map = new HashMap<>();
            map.put("error", Log.getStackTraceString(e));
            tracker.track("bicy_p_ammo_service_error", map);
        }
        this.context = context;
    }

    @Override
    public Toast makeToast(ToastType type, CharSequence message) {
        // Returns the toast without showing it; the caller decides when to call show.
        View view = inflateView(context, type, message);
        return makeToast(context, view);
    }

    private Toast makeToast(Context context, View view) {
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);

        return toast;
    }

    private View inflateView(Context context, ToastType type, CharSequence message) {
        View view = LayoutInflater.from(context).inflate(R.layout.bh_toast_layout, null);
        ImageView icon = view.findViewById(R.id.icon);

        // Notice and Success set their own icons and Msg hides the icon; any other type keeps the
        // layout's default image. A null type throws NullPointerException at the switch.
        switch (type) {
            case Notice:
                icon.setImageResource(R.drawable.bh_toast_notice);
                break;
            case Msg:
                icon.setVisibility(View.GONE);
                break;
            case Success:
                icon.setImageResource(R.drawable.bh_toast_success);
                break;
            default:
                break;
        }

        TextView text = view.findViewById(R.id.text);
        text.setText(message);

        return view;
    }
}
