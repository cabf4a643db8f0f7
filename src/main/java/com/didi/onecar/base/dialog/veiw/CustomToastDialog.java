/*
 * Shows a toast-like dialog with an optional icon and a message, styled by a dialog theme. The
 * setters only store values, and onCreate reads them once when the dialog is first created. It
 * then inflates the layout, fills in the icon and text, and places the window at the bottom
 * centre, raised by two fifths of the screen height.
 */
package com.didi.onecar.base.dialog.veiw;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.onecar.base.R;
import com.didi.onecar.utils.UIUtils;

public class CustomToastDialog extends Dialog {
    private String mMessage;
    /**
     * A positive resource id wins over mIconDrawable in onCreate, and the default 0 leaves the
     * drawable in use.
     */
    private int mIconResource;
    private Drawable mIconDrawable;
    /**
     * Only records the last value passed to setCancelable, and stays false until that is called.
     */
    private boolean mCancelable;

    public CustomToastDialog(Context context) {
        super(context, R.style.ToastDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View rootView = inflater.inflate(R.layout.oc_common_dialog_toast_style, null);
        setContentView(rootView);

        ImageView pose = (ImageView) findViewById(R.id.imgViewIcon);
        // 0 不是有效的资源id，此时使用drawable图标
        if (mIconResource > 0) {
            pose.setImageResource(mIconResource);
        } else if (mIconDrawable != null) {
            pose.setImageDrawable(mIconDrawable);
        }

        TextView txtContent = (TextView) findViewById(R.id.txtViewContent);
        txtContent.setText(mMessage);

        Window dialogWindow = getWindow();
        LayoutParams lp = dialogWindow.getAttributes();
        configWindow(lp);
    }

    private void configWindow(LayoutParams lp) {
        // With bottom gravity, y lifts the dialog up from the bottom edge. On a 1920-pixel screen,
        // 1920 / 5 * 2 gives 768, because the integer division is applied first.
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.width = LayoutParams.WRAP_CONTENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        // 设置y轴偏移量为屏幕高度的五分之二
        lp.y = UIUtils.getScreenHeight(getContext()) / 5 * 2;
    }

    /**
     * 获取dialog是否可以被取消
     *
     * @return 是否可以被取消
     */
    public boolean isCancelable() {
        return mCancelable;
    }

    /**
     * 设置dialog是否可以被取消
     *
     * @param cancelable 是否可以被取消
     */
    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        this.mCancelable = cancelable;
    }

    /**
     * 设置图标.
     * 此方法会覆盖setIcon(Drawable)方法.
     *
     * @param resId 图标的资源id
     */
    public void setIcon(int resId) {
        // Like the other setters, this only takes effect if it is called before onCreate runs,
        // since the value is read there once.
        mIconResource = resId;
    }

    /**
     * 设置图标.
     * 如果通过setIcon(int resId)方式设置过图标的话则不能通过此方式再次设置.
     *
     * @param icon 图标drawable
     */
    public void setIcon(Drawable icon) {
        mIconDrawable = icon;
    }

    /**
     * 设置消息内容.
     *
     * @param message 消息内容
     */
    public void setMessage(String message) {
        mMessage = message;
    }
}
