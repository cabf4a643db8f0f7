/*
 * Builds and shows a custom AlertDialog from a DidipayDialogConfig, keeping at most one dialog in
 * a static field. showCommonDialog fills a config with a message and two gray 14sp buttons and
 * hands it to create. create inflates didipay_alert, sets the icon and message, and lays the
 * buttons side by side with equal weight and 1px dividers between them. It dismisses any dialog
 * still held before storing and showing the new one, so a second call replaces the first. Button
 * listeners are attached as given, so closing the dialog after a click is up to the caller, for
 * example through dismiss.
 */
package com.didi.didipay.pay.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.didipay.R;

import java.util.ArrayList;
import java.util.List;

public class DidipayDialog {

    /**
     * Shared by all callers and contexts, this holds the last created dialog, and through it its
     * Context, until dismiss clears it.
     */
    private static AlertDialog mDialog = null;

    // Didi公共的样式
    public static void showCommonDialog(Context context, String mContent, String left, String right, View.OnClickListener leftListener, View.OnClickListener rightListener) {
        DidipayDialogConfig config = new DidipayDialogConfig();
        config.message = mContent;

        List<DidipayDialogConfig.DidipayDialogButton> buttonList = new ArrayList<>();

        // config.new is required because DidipayDialogButton is an inner class bound to this
        // config instance.
        DidipayDialogConfig.DidipayDialogButton lButton = config.new DidipayDialogButton();
        lButton.text = left;
        lButton.textSize = 14;
        lButton.textColorId = R.color.color_666666;
        lButton.onClickListener = leftListener;
        buttonList.add(lButton);

        DidipayDialogConfig.DidipayDialogButton rButton = config.new DidipayDialogButton();
        rButton.text = right;
        rButton.textSize = 14;
        rButton.textColorId = R.color.color_666666;
        rButton.onClickListener = rightListener;
        buttonList.add(rButton);

        config.buttonList = buttonList;

        create(context, config);
    }

    public static void create(Context context, DidipayDialogConfig config) {

        // A null context or config does nothing and leaves any current dialog showing.
        if (context == null || config == null) {
            return;
        }

        View dialogView = LayoutInflater.from(context).inflate(R.layout.didipay_alert, null);

        ImageView iconIV = (ImageView) dialogView.findViewById(R.id.didipay_alert_icon);

        TextView messageTV = (TextView) dialogView.findViewById(R.id.didipay_alert_message);

        LinearLayout btnLayout = (LinearLayout) dialogView.findViewById(R.id.didipay_alert_btnlayout);

        // icon
        if (config.iconRes > 0) {
            // Only a positive iconRes is applied; otherwise the image keeps whatever the layout
            // gives it.
            iconIV.setBackgroundResource(config.iconRes);
        }

        // message
        messageTV.setText(config.message);

        // button
        List<DidipayDialogConfig.DidipayDialogButton> buttonList = config.buttonList;
        if (buttonList != null) {
            int iLen = buttonList.size();
            for (int i = 0; i < iLen; i++) {

                DidipayDialogConfig.DidipayDialogButton btnConfig = buttonList.get(i);

                TextView buttonTV = new TextView(context);
                // Width 0 with weight 1 splits the row evenly, so two buttons take half each.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                lp.weight = 1;
                buttonTV.setLayoutParams(lp);
                buttonTV.setGravity(Gravity.CENTER);
                buttonTV.setText(btnConfig.text);
                buttonTV.setTextColor(context.getResources().getColor(btnConfig.textColorId));
                buttonTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, btnConfig.textSize);
                buttonTV.setOnClickListener(btnConfig.onClickListener);
                btnLayout.addView(buttonTV);

                // 添加竖向分隔线
                if (buttonList.size() > 1 && i != buttonList.size() - 1) {
                    // A 1px divider follows every button except the last, so n buttons get n - 1
                    // dividers.
                    TextView subLineTV = new TextView(context);
                    LinearLayout.LayoutParams sublineLP = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
                    subLineTV.setLayoutParams(sublineLP);
                    subLineTV.setBackgroundColor(context.getResources().getColor(R.color.color_EBEBEB));
                    btnLayout.addView(subLineTV);
                }
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);
        // Dismisses the previous dialog first so a showing dialog is not lost when the field is
        // overwritten.
        dismiss();
        mDialog = builder.create();
        // Touching outside the dialog does not cancel it.
        mDialog.setCanceledOnTouchOutside(false);
        show();
    }

    public static void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    public static void dismiss() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                try {
                    // Unwraps the dialog's ContextWrapper to reach its base context. A dialog
                    // whose Activity is finishing or destroyed is not dismissed, and any exception
                    // from the cast or from dismiss is caught and printed.
                    Context context = ((ContextWrapper) mDialog.getContext()).getBaseContext();
                    if (context instanceof Activity) {
                        if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                            mDialog.dismiss();
                        }
                    } else {
                        mDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The field is cleared even when the dialog was not showing or was not dismissed, so a
            // later show() does nothing until create runs again.
            mDialog = null;
        }
    }
}
