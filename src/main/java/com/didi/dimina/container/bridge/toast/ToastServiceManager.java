/*
 * Shows a custom centered toast for a given type and message, re-showing it on the main thread
 * until a hide deadline passes. showToast clears any earlier toast, stores the type, text and
 * duration in fields, and starts a Timer that posts SHOW right away and then every 3000 ms. It
 * also queues a delayed HIDE. The main-looper handler builds a fresh Toast from the stored fields
 * on each SHOW. On HIDE it runs clean, which cancels the toast and stops the timer.
 */
package com.didi.dimina.container.bridge.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.R;
import com.didiglobal.booster.instrument.ShadowToast;

import java.util.Timer;
import java.util.TimerTask;

public class ToastServiceManager {
    private static final int SHOW = 0;
    private static final int HIDE = 1;
    private final DMMina dmMina;
    private Toast mToast;
    /**
     * Type and content are read again on every SHOW, so each repeat is rebuilt from the latest
     * showToast call.
     */
    private ToastType mType;
    private int mDuration;
    private CharSequence mContent;
    private Timer mTimer;

    public ToastServiceManager(DMMina dmMina) {
        this.dmMina = dmMina;
    }

    public void showToast(final ToastType type, final CharSequence msg,int time) {
        // Clearing first stops an earlier call's timer and pending HIDE from affecting this toast.
        clean();
        mType = type;
        mDuration = time;
        // A negative time is clamped, so HIDE is posted with no delay; for example, -5 becomes 0.
        if(time < 0) {
            mDuration = 0 ;
        }
        mContent = msg;
        mTimer = new Timer();
        // Re-show the toast every 3 seconds until it is hidden
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(SHOW);
            }
        },0,3000);
        // The duration is in milliseconds. For example, 7000 gives SHOW at 0, 3000 and 6000, then
        // HIDE at 7000 runs clean and stops the timer.
        handler.sendEmptyMessageDelayed(HIDE,mDuration);
    }

    private void clean() {
        // Dropping the queued HIDE keeps an older deadline from cutting a newer toast short.
        handler.removeMessages(HIDE);
        if(mToast != null) {
            mToast.cancel();
            mToast = null;
        }

        if(mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
        }
    }

    /**
     * Going through the handler makes clean run on the main thread, like every other toast change.
     */
    public void hideToast() {
        handler.sendEmptyMessage(HIDE);
    }

    private Toast makeToast(ToastType toastType, CharSequence msg) {
        View view = makeToastView(dmMina.getActivity(), toastType, msg);
        return createToast(dmMina.getActivity(), view);
    }

    private Toast createToast(Context context, View view) {
        Toast ret = new Toast(context);
        // The long duration lets each shown toast cover the gap until the timer posts the next
        // SHOW.
        ret.setDuration(Toast.LENGTH_LONG);
        ret.setView(view);
        ret.setGravity(Gravity.CENTER, 0, 0);
        return ret;
    }

    private View makeToastView(Context context, ToastType type, CharSequence msg) {
        View ret = LayoutInflater.from(context).inflate(R.layout.dimina_toast_view, null);
        ImageView icon = ret.findViewById(R.id.icon);
        View process = ret.findViewById(R.id.progress_bar);

        // ERROR and SUCCESS show an icon. LOADING swaps the icon for the progress bar, and any
        // other type hides both.
        switch (type) {
            case ERROR:
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(R.drawable.dimina_toast_notice);
                break;
            case SUCCESS:
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(R.drawable.dimina_toast_success);
                break;
            case LOADING:
                icon.setVisibility(View.GONE);
                process.setVisibility(View.VISIBLE);
                break;
            default:
                icon.setVisibility(View.GONE);
                process.setVisibility(View.GONE);
                break;
        }

        TextView textView = ret.findViewById(R.id.text);
        textView.setText(msg);
        return ret;
    }
    /**
     * Timer callbacks run on the timer's own thread and only post messages, so toasts are built
     * and cancelled on the main looper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW:
                    try{
                        // Each SHOW makes a new Toast and replaces the field.
                        mToast = makeToast(mType,mContent);
                        ShadowToast.show(mToast);
                    }catch (Exception e) {
                       e.printStackTrace();
                    }
                    break;
                case HIDE:
                    clean();
                    break;
            }
        }
    };

}
