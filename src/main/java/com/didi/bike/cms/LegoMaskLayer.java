/*
 * Shows a LegoView's content in a non-cancelable AlertDialog pinned to the bottom of the screen at
 * full width. One constructor creates its own LegoView bridged to this layer. The other adopts a
 * rendered view and makes this layer its render owner. show moves the view into a fresh centered
 * LinearLayout inside the dialog and wires an optional close icon. dismiss closes the dialog and
 * tells the listener whether a click caused it.
 */
package com.didi.bike.cms;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.didi.bike.cms.bridge.BridgeManager;
import com.didi.bike.cms.common.RenderCallBack;

public class LegoMaskLayer implements ILegoRender {

    private Context mContext;

    private AlertDialog mDialog;

    private LegoView mLegoView;

    private DialogDismissListener mListener;

    static LegoMaskLayer newInstance(Context context, String spotId) {
        return new LegoMaskLayer(context, spotId);
    }

    private LegoMaskLayer(Context context, String spotId) {
        mContext = context;
        // The BridgeManager receives this layer, so the view's bridge calls reach this dialog.
        mLegoView = new LegoView(context, spotId, new BridgeManager(this));
    }

    LegoMaskLayer(Context context, LegoView legoView) {
        mContext = context;
        mLegoView = legoView;

        mLegoView.changeLegoRender(this);
    }

    public void requestRender(RenderCallBack callBack) {
        mLegoView.requestRender(callBack);
    }

    public void requestRender(RenderCallBack callBack, ILegoActionListener actionListener) {
        mLegoView.requestRender(callBack, actionListener);
    }

    public void setBizId(String bizId) {
        mLegoView.setBizId(bizId);
    }

    public void setDismissListener(DialogDismissListener l) {
        mListener = l;
    }

    /**
     * False until show has created a dialog.
     */
    public boolean isShowing() {
        return mDialog != null ? mDialog.isShowing() : false;
    }

    /**
     * Nothing happens before the first show. mDialog is kept after closing, so every later dismiss
     * call notifies the listener again.
     */
    public void dismiss(boolean isClicked) {
        if (mDialog != null) {
            mDialog.dismiss();
            if (mListener != null) {
                mListener.onDialogDismiss(isClicked);
            }
        }
    }

    @Override
    public Context getContext() {
        return mLegoView.getContext();
    }

    @Override
    public String getBizId() {
        return mLegoView.getBizId();
    }

    @Override
    public void show() {
        View realView = mLegoView.getView();
        // A view can have only one parent, and addView below throws IllegalStateException if
        // realView is still attached elsewhere, e.g. in an earlier dialog.
        removeSelfFromParent(realView);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setGravity(Gravity.CENTER);
        layout.addView(realView);

        // Back presses and outside touches cannot close the dialog, so it closes only through
        // dismiss or the close icon. Each show builds and replaces mDialog.
        mDialog = new AlertDialog.Builder(mContext, R.style.LEGO_CMS_DIALOG)
                .setCancelable(false)
                .setView(layout)
                .show();

        // The close handler is wired only if the rendered content contains a view with this id. It
        // dismisses as a click first and then notifies the LegoView.
        View iconV = mDialog.findViewById(R.id.dialog_close_iv);
        if (iconV != null) {
            iconV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss(true);
                    mLegoView.onCloseIconClick();
                }
            });
        }

        mLegoView.logDialogShowEvent();
        // Window attributes are set after show(), once the dialog's window exists, to override the
        // style's size and placement.
        if (mDialog != null && mDialog.getWindow() != null) {
            Window window = mDialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();

            // 高度自适应
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            // 宽度占满父亲
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            //处于底部
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            window.setAttributes(lp);
        }
    }

    @Override
    public void dismiss() {
        dismiss(false);
    }

    private void removeSelfFromParent(View view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup vGroup = (ViewGroup) parent;
                vGroup.removeView(view);
            }
        }
    }

    public interface DialogDismissListener {
        void onDialogDismiss(boolean isClicked);
    }
}
