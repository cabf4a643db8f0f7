/*
 * Shows a short, centred toast built from an inflated layout whose icon depends on the toast type.
 * init2 must run first, because makeToast and createView read the stored context. show builds and
 * shows the toast at once when called on the main looper's thread, and otherwise hands the same
 * work to MainThreadHandler.post.
 */
package com.didi.bike.ammox.tech.toast;

import com.quavinex.blackhorse.baseservice.toast.ToastType;
import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.bike.ammox.tech.impl.R;
import com.didi.bike.utils.MainThreadHandler;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.toast.compat.util.ToastHelper2;

@ServiceInfo(priority = 2)
public class ToastImpl implements ToastDisplay {

    /**
     * Set only by init2, and used for both inflation and the Toast constructor, so it must be set
     * before the first show.
     */
    private Context context;

    @Override
    public void init2(Context context) {
        this.context = context;
    }

    public Toast makeToast(ToastType type, CharSequence msg) {
        View view = createView(context, type, msg);
        return buildToast(context, view);
    }

    private Toast buildToast(Context c, View view) {
        Toast toast = new Toast(c);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }

    @Override
    public void show(final ToastType type, final CharSequence msg) {
        Runnable showRun = new Runnable() {

            @Override
            public void run() {
                ToastHelper2.show(makeToast(type, msg));
            }
        };

        // Inflation and toast creation run on whichever thread runs showRun, so this check decides
        // whether that is the calling thread or a posted task.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showRun.run();
        } else {
            MainThreadHandler.post(showRun);
        }

    }

    private View createView(Context context, ToastType toastType, CharSequence text) {
        View v = LayoutInflater.from(context).inflate(R.layout.ammox_toast_layout, null);
        ImageView icon = v.findViewById(R.id.icon);

        // Msg hides the icon, and Notice and Success set their own drawable. Any other type keeps
        // the icon the layout defines, and a null type throws NullPointerException at the switch.
        switch (toastType) {
            case Msg:
                icon.setVisibility(View.GONE);
                break;
            case Notice:
                icon.setImageResource(R.drawable.ammox_ride_toast_notice);
                break;
            case Success:
                icon.setImageResource(R.drawable.ammox_ride_toast_success);
                break;
            default:
                break;
        }

        TextView txtView = v.findViewById(R.id.text);
        txtView.setText(text);

        return v;
    }
}
