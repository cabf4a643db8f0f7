/*
 * Builds and shows a centred short toast whose icon depends on the ToastType. It serves both the
 * ammox toast service and the app's toast service, and init and attachContext both only store the
 * context used to inflate every later toast. showToast may be called from any thread: the toast is
 * built and shown on the main thread, at once when already there and posted otherwise.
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
import com.didi.bike.utils.UIHandler;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didiglobal.booster.instrument.ShadowToast;

@ServiceProvider(value = ToastService.class, priority = 2)
public class ToastServiceImpl implements ToastService,
        com.quavinex.blackhorse.baseservice.toast.ToastService {

    private Context mContext;

    /**
     * The app's toast service starts here, the ammox one through attachContext.
     */
    @Override
    public void init(Context context) {
        attachContext(context);
    }

    @Override
    public void attachContext(Context context) {
        mContext = context;
    }

    @Override
    public void onDetach() {

    }

    /**
     * Uses the stored context, so init or attachContext must have run first; each call inflates a
     * fresh view and a fresh Toast.
     */
    public Toast makeToast(ToastType toastType, CharSequence msg) {
        View toastView = makeToastView(mContext, toastType, msg);
        return createToast(mContext, toastView);
    }

    /**
     * 创建Toast
     *
     * @param toastView toast显示布局
     */
    private Toast createToast(Context context, View toastView) {
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        // Centred with zero offsets, overriding the platform's default toast position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }

    @Override
    public void showToast(final ToastType toastType, final CharSequence msg) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ShadowToast.show(makeToast(toastType, msg));
            }
        };
        // Views and toasts are built only on the main thread; comparing loopers avoids a post when
        // the caller is already on it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            UIHandler.post(runnable);
        }
    }



    /**
     * 生成Toast布局
     *
     * @param msg     toast信息
     */
    private View makeToastView(Context context, ToastType toastType, CharSequence msg) {
        View toastView = LayoutInflater.from(context).inflate(R.layout.ammox_toast_layout, null);
        ImageView toastIcon = toastView.findViewById(R.id.icon);
        // Notice and Success each set their own icon, while Msg hides the icon so only the text
        // shows.
        switch (toastType) {
            case Notice:
                toastIcon.setImageResource(R.drawable.ammox_ride_toast_notice);
                break;
            case Success:
                toastIcon.setImageResource(R.drawable.ammox_ride_toast_success);
                break;
            case Msg:
                toastIcon.setVisibility(View.GONE);
                break;


        }
        TextView toastTextView = toastView.findViewById(R.id.text);
        toastTextView.setText(msg);
        return toastView;
    }
}
