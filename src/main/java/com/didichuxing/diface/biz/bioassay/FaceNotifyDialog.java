/*
 * A notice dialog whose layout is built in code: a vertical column holding a title, a message and
 * two buttons. Each button stays hidden until its setter gives it text and a listener. The setters
 * return the dialog, so calls can be chained before show. Because the dialog is not cancelable,
 * back presses and outside touches don't close it; only dismiss does. show skips everything on a
 * finishing activity and reports the scene id only when one was given.
 */
package com.didichuxing.diface.biz.bioassay;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didichuxing.diface.core.DiFaceFacade;

/**
 * The face check's notice: a title, a message, a main button and an optional second one. Showing it
 * reports its event scene id.
 */
public class FaceNotifyDialog {

    private final Activity activity;
    private final String eventSceneId;
    private final Dialog dialog;
    private final TextView msgView;
    private final Button mainBtn;
    private final Button secondaryBtn;

    public FaceNotifyDialog(Activity activity, int titleRes, String eventSceneId) {
        this.activity = activity;
        this.eventSceneId = eventSceneId;
        // Converts 16 dp to pixels: at density 2.0 the padding is 32 px, and the message gets half
        // of it, 16 px, above and below.
        int pad = Math.round(16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView titleView = new TextView(activity);
        titleView.setText(titleRes);
        titleView.setTextSize(18);
        root.addView(titleView);
        msgView = new TextView(activity);
        msgView.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(msgView);
        mainBtn = new Button(activity);
        // Starts hidden, so a notice whose caller never calls setMainBtnInfo shows no button.
        mainBtn.setVisibility(View.GONE);
        root.addView(mainBtn);
        secondaryBtn = new Button(activity);
        secondaryBtn.setVisibility(View.GONE);
        root.addView(secondaryBtn);
        dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(root);
    }

    public FaceNotifyDialog setMsg(CharSequence msg) {
        msgView.setText(msg);
        // A null or empty message hides the view, so no blank gap is left between the title and
        // the buttons.
        msgView.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        return this;
    }

    public FaceNotifyDialog setMainBtnInfo(int textRes, View.OnClickListener listener) {
        mainBtn.setText(textRes);
        mainBtn.setOnClickListener(listener);
        mainBtn.setVisibility(View.VISIBLE);
        return this;
    }

    public FaceNotifyDialog setSecondaryBtnInfo(int textRes, View.OnClickListener listener) {
        secondaryBtn.setText(textRes);
        secondaryBtn.setOnClickListener(listener);
        secondaryBtn.setVisibility(View.VISIBLE);
        return this;
    }

    public void show() {
        // On a finishing activity neither the dialog nor the scene report happens.
        if (activity.isFinishing()) {
            return;
        }
        dialog.show();
        if (!TextUtils.isEmpty(eventSceneId)) {
            DiFaceFacade.getInstance().report(eventSceneId);
        }
    }

    public void dismiss() {
        // The isShowing check makes repeated dismiss calls harmless.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
