/*
 * A dialog that shows an optional icon above one line of text, placed at the bottom centre and
 * sized to its content. Icon, text and the cancelable flag may be set before showing; onCreate
 * copies them into the inflated layout, and the setters also update the views once the dialog is
 * showing.
 */
package com.didi.onecar.base.dialog.toast;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.onecar.utils.ScreenUtil;
import com.didi.onecar.base.R;


public class ToastDialog extends Dialog {

    private Drawable icon;
    private String content;
    private boolean cancelable;

    // A negative value means the drawable icon is used instead of a resource.
    private int iconResId = -1;

    public ToastDialog(Context context) {
        super(context, R.style.ToastDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated and its views filled on create; setIcon and setContent refill
        // them while the dialog is showing.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.oc_common_dialog_toast_style, null);
        setContentView(view);

        ImageView icon = view.findViewById(R.id.imgViewIcon);
        // A resource id of zero or more wins over any drawable passed to setIcon; with neither
        // set, the layout's own image stays.
        if (iconResId >= 0) {
            icon.setImageResource(iconResId);
        } else if (this.icon != null) {
            icon.setImageDrawable(this.icon);
        }

        TextView content = view.findViewById(R.id.txtViewContent);
        content.setText(this.content);

        WindowManager.LayoutParams params = getWindow().getAttributes();

        applyWindowParams(params);

    }

    /**
     * Edits the window's attribute object in place: centred at the bottom, sized to content, and
     * lifted by two fifths of the screen height. For a 1920 px screen, 1920 / 5 = 384, so y = 768;
     * the division runs first, so a 1922 px screen also gives 768.
     */
    private void applyWindowParams(WindowManager.LayoutParams params) {
        params.gravity = Gravity.CENTER | Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.y = 2 * (ScreenUtil.getScreenHeight(getContext()) / 5);
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
        // Skips the view while a resource id is set, so the drawable never replaces a resource
        // icon on screen.
        if (isShowing() && iconResId < 0) {
            ((ImageView) findViewById(R.id.imgViewIcon)).setImageDrawable(icon);
        }
    }


    public void setContent(String content) {
        this.content = content;
        if (isShowing()) {
            ((TextView) findViewById(R.id.txtViewContent)).setText(content);
        }
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        // Mirrored here so getCancelable can report the last value passed.
        this.cancelable = flag;
    }

    public boolean getCancelable() {
        return cancelable;
    }
}
