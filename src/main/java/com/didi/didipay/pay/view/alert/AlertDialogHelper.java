/*
 * Builds and shows one alert dialog at a time from an AlertConfig. showTwoButtonAlert fills a
 * config with two identically styled buttons and hands it to showAlert. showAlert inflates the
 * alert layout, fills the icon and message, adds one weighted TextView per button with dividers
 * between them, and then replaces the dialog held in the static currentDialog before showing it.
 * showDialog and dismissDialog act only on that shared field.
 */
package com.didi.didipay.pay.view.alert;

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

public class AlertDialogHelper {
    /**
     * This field is shared by every caller. Each showAlert dismisses and overwrites the previous
     * dialog, and dismissDialog sets it back to null.
     */
    private static AlertDialog currentDialog;

    public static void showTwoButtonAlert(Context context, String message, String negativeButtonText
                                         , String positiveButtonText, View.OnClickListener negativeListener
                                         , View.OnClickListener positiveListener) {
        AlertConfig alertConfig = new AlertConfig();

        alertConfig.message = message;


        alertConfig.buttons = new ArrayList<>();

        // ButtonItem is an inner class, so each instance is created through the enclosing config.
        // The negative button is added first, so it comes before the positive one in the button
        // row.
        AlertConfig.ButtonItem button = alertConfig. new ButtonItem();
        button.text = negativeButtonText;
        button.textSize = 14;
        button.textColorRes = R.color.color_666666;
        button.clickListener = negativeListener;
        alertConfig.buttons.add(button);

        button = alertConfig.new ButtonItem();
        button.text = positiveButtonText;
        button.textSize = 14;
        button.textColorRes = R.color.color_666666;
        button.clickListener = positiveListener;
        alertConfig.buttons.add(button);

        showAlert(context, alertConfig);
    }

    public static void showAlert(final Context context, final AlertConfig config) {
        // If either argument is null, nothing is shown and any current dialog stays in place.
        if (context == null || config == null) {
            return;
        }

        View view = LayoutInflater.from(context)
                .inflate(R.layout.didipay_alert, null);

        ImageView iconView = (ImageView) view.findViewById(R.id.didipay_alert_icon);
        TextView messageView = (TextView) view.findViewById(R.id.didipay_alert_message);
        LinearLayout buttonLayout = (LinearLayout) view.findViewById(R.id.didipay_alert_btnlayout);

        // Zero is the field's default and means no icon, so the layout's own icon background is
        // kept.
        if (config.iconRes > 0){
            iconView.setBackgroundResource(config.iconRes);
        }

        messageView.setText(config.message);

        final List<AlertConfig.ButtonItem> buttons = config.buttons;
        if (buttons != null) {
            int size = buttons.size();
            TextView textView = null;
            for (int i = 0; i < size; i++) {
                AlertConfig.ButtonItem button = buttons.get(i);
                textView = new TextView(context);
                // Width 0 with weight 1 splits the row equally, so two buttons each take half of
                // the width left after the 1 px divider.
                LinearLayout.LayoutParams params = new
                        LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                params.weight = 1;
                textView.setLayoutParams(params);
                textView.setGravity(Gravity.CENTER);
                textView.setText(button.text);
                textView.setTextColor(context.getResources().getColor(
                        button.textColorRes));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, button.textSize);

                textView.setOnClickListener(button.clickListener);
                buttonLayout.addView(textView);

                // A divider follows every button except the last, so two buttons give the row
                // button, divider, button.
                if (buttons.size() > 1 && i != buttons.size() - 1) {
                    TextView lineView = new TextView(context);
                    lineView.setLayoutParams(new LinearLayout.LayoutParams(1,
                            LinearLayout.LayoutParams.MATCH_PARENT));
                    lineView.setBackgroundColor(context.getResources().getColor(
                            R.color.color_EBEBEB));
                    buttonLayout.addView(lineView);
                }
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setView(view);
        // Dismissing before replacing keeps only one dialog on screen. Without it, the old dialog
        // would stay visible but could no longer be reached through currentDialog.
        dismissDialog();
        currentDialog = builder.create();

        // Taps outside the dialog don't close it.
        currentDialog.setCanceledOnTouchOutside(false);
        showDialog();
    }

    public static void showDialog() {
        if (currentDialog != null) {
            currentDialog.show();
        }
    }

    /**
     * Dismisses only a showing dialog whose host can still take it, then always forgets the
     * dialog.
     */
    public static void dismissDialog() {
        if (currentDialog != null) {
            if (currentDialog.isShowing()) {
                try {
                    // The dialog's context is unwrapped once to reach the Activity. If it is not a
                    // ContextWrapper, the cast throws and the catch below logs it.
                    Context context = ((ContextWrapper) currentDialog.getContext())
                            .getBaseContext();

                    if (context instanceof Activity) {
                        if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                            currentDialog.dismiss();
                        }
                    } else {
                        currentDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The field is cleared even when the dismiss was skipped or failed, so a later
            // showDialog does nothing.
            currentDialog = null;
        }
    }
}
