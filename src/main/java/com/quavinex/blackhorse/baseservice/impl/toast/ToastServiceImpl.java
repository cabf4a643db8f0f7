/*
 * Builds short, centered toasts from a custom layout whose icon depends on the ToastType and whose
 * text holds the message. The context saved by init or attachContext is used by every later
 * makeToast, so one of those must run first. The returned Toast is only built, not shown; the
 * caller decides when to show it.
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
import com.didi.bike.services.analysis.AnalysisService;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.quavinex.blackhorse.baseservice.impl.R;
import com.quavinex.blackhorse.baseservice.toast.ToastService;
import com.quavinex.blackhorse.baseservice.toast.ToastType;

import java.util.HashMap;
import java.util.Map;

@ServiceProvider(ToastService.class)
public class ToastServiceImpl implements ToastService {

    private Context mContext;

    @Override
    public void init(Context context) {
        attachContext(context);
    }

    @Override
    public void attachContext(Context context) {
        // A null context is reported to the analysis service with the stack trace of a new
        // exception that is never thrown. The null is then stored anyway, and nothing is thrown
        // here.
        if (context == null) {
            NullPointerException e = new NullPointerException("context is null");
            AnalysisService analysisService = ServiceManager.getInstance().getService(context, AnalysisService.class);
            Map<String, Object> attrs = new HashMap<>();
            attrs.put("error", Log.getStackTraceString(e));
            analysisService.report("bicy_p_ammo_service_error", attrs);
        }
        mContext = context;
    }

    @Override
    public Toast makeToast(ToastType type, CharSequence msg) {
        View view = makeToastView(mContext, type, msg);
        return createToast(mContext, view);
    }

    private Toast createToast(Context context, View view) {
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }

    private View makeToastView(Context context, ToastType type, CharSequence msg) {
        // The view is inflated with a null parent, so the layout params of the root element are
        // not applied.
        View toastView = LayoutInflater.from(context).inflate(R.layout.bh_toast_layout, null);

        ImageView icon = toastView.findViewById(R.id.icon);
        // A null type throws NullPointerException from the switch. Msg hides the icon, so only the
        // text is shown.
        switch (type) {
            case Success:
                icon.setImageResource(R.drawable.bh_toast_success);
                break;
            case Notice:
                icon.setImageResource(R.drawable.bh_toast_notice);
                break;
            case Msg:
                icon.setVisibility(View.GONE);
                break;
        }

        TextView text = toastView.findViewById(R.id.text);
        text.setText(msg);
        return toastView;
    }

}
