/*
 * Shows a short text message in a system overlay window anchored at the bottom of the screen,
 * fading it in and then fading it out after a delay. The constructor inflates the layout and adds
 * it to the WindowManager once, hidden. Each show call reuses that same view: it updates the text,
 * runs the entrance animation on the inner content view and replaces the pending DelayTask, whose
 * logic() calls end. The isShow flag is shared between start and end, and picks a full fade-in for
 * a hidden toast or a small pulse for one already on screen.
 */
package com.didichuxing.doraemonkit.ui.toast;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.didichuxing.doraemonkit.R;

public class AppToast {

    private Animation startAnimation; //显示toast的动画
    private Animation centerAnimation; //中间变化时的动画
    private Animation endAnimation; //隐藏toast的动画

    /**
     * True from start until end runs, and decides which animation start plays.
     */
    private boolean isShow;

    private ViewGroup layout;
    private ViewGroup content;
    private TextView textView;

    private Context mContext;
    private WindowManager.LayoutParams params;
    private DelayTask task;

    public AppToast(Context context) {
        mContext = context;
        layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dk_app_toast, null);
        // Animations run on this first child, while visibility is switched on the root layout.
        content = (ViewGroup) layout.getChildAt(0);
        textView = layout.findViewById(R.id.app_toast_text);

        params = new WindowManager.LayoutParams();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.format = PixelFormat.TRANSLUCENT;
        // From API 26, overlay windows must use TYPE_APPLICATION_OVERLAY, and older versions use
        // TYPE_PHONE. Either type needs the draw-over-other-apps permission, or addView fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // The view stays attached for the object's lifetime and is only shown and hidden after
        // this.
        manager.addView(layout, params);
        layout.setVisibility(View.GONE);

        startAnimation = new AlphaAnimation(0.0f, 1.0f);
        startAnimation.setDuration(500);

        // Dips only to 92% opacity, so showing a message on a visible toast flickers slightly
        // instead of vanishing.
        centerAnimation = new AlphaAnimation(0.92f, 1.0f);
        centerAnimation.setDuration(500);

        endAnimation = new AlphaAnimation(1.0f, 0.0f);
        endAnimation.setDuration(500);
        endAnimation.setInterpolator(new AccelerateInterpolator());

        endAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the root only after the fade-out finishes, so the content stays visible
                // for the whole animation.
                layout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    public void show(String msg) {
        // Passes a default delay of 1500 to the DelayTask.
        show(msg, 1500);
    }

    public void show(String msg, int time) {
        textView.setText(msg);
        start();
        // The previous task is stopped before a new one is scheduled, so task only ever holds the
        // latest timer.
        if (task != null) {
            task.stop();
        }
        task = new DelayTask(time) {
            @Override
            public void logic() {
                end();
            }
        };
        task.start();
    }

    private void start() {
        if (!isShow) {
            layout.setVisibility(View.VISIBLE);
            content.startAnimation(startAnimation);
            isShow = true;
        } else {
            content.startAnimation(centerAnimation);
        }
    }

    private void end() {
        content.startAnimation(endAnimation);
        // The flag is cleared here, before the fade ends, so a show during the fade-out runs the
        // full fade-in again.
        isShow = false;
    }

}
