/*
 * Builds a bottom-anchored popup with two choice rows and a cancel row, and reports which row was
 * tapped. The constructor inflates one of two layouts, fills the row labels from the given array,
 * wires the clicks and creates the PopupWindow once. After that, showDialog and dismiss toggle the
 * window and run slide animations. A choice row dismisses the popup and sends index 0 or 1 to the
 * ListMenuListener. Taps on the cancel row or the root view go through onCancel, which also
 * notifies the OnDismissListener.
 */
package com.didi.sdk.keyreport.media.galleryimage;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.didi.sdk.keyreport.R;

/**
 * 底部弹出的选项菜单
 */
public class BottomListMenu implements OnClickListener {

    private Activity mContext;
    private View mParent;
    private View mContentView;
    private TextView mCancelView;
    private PopupWindow mPopupWindow;
    private OnDismissListener mDismissListener;

    private boolean isDriverClient = false;

    /**
     * menuItems[0] labels the tack_pic row and menuItems[1] labels the select_gallery row. A null
     * or short array leaves the remaining rows as the layout defines them. isDriver only chooses
     * which layout is inflated.
     */
    public BottomListMenu(Activity activity, View parent, String[] menuItems, boolean isDriver) {
        isDriverClient = isDriver;
        mContext = activity;
        mParent = parent;
        mContentView = View.inflate(activity, isDriver ? com.didi.sdk.keyreport.R.layout.driver_report_v_bottom_list_menu : com.didi.sdk.keyreport.R.layout.report_v_bottom_list_menu, null);
        mCancelView = mContentView.findViewById(R.id.cancel_text);

        mContentView.findViewById(R.id.select_gallery).setOnClickListener(this);
        mContentView.findViewById(R.id.tack_pic).setOnClickListener(this);

        if (menuItems != null) {
            if (menuItems.length >= 1) {
                ((TextView) mContentView.findViewById(R.id.tack_pic)).setText(menuItems[0]);
                mContentView.findViewById(R.id.tack_pic).setVisibility(View.VISIBLE);
            }

            if (menuItems.length >= 2) {
                ((TextView) mContentView.findViewById(R.id.select_gallery)).setText(menuItems[1]);
                mContentView.findViewById(R.id.select_gallery).setVisibility(View.VISIBLE);
            }
        }

        // One listener is shared by the root view and the cancel row, so a tap on either ends in
        // onCancel.
        OnClickListener listener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                onCancel();
            }
        };

        mContentView.findViewById(R.id.root).setOnClickListener(listener);
        mCancelView.setOnClickListener(listener);

        // The window is created only here. showDialog and dismiss reuse it for the life of this
        // object.
        mPopupWindow = newSelectPopupWindow(mContentView);
    }

    /**
     * The index mapping mirrors the constructor: tack_pic reports 0 and select_gallery reports 1.
     * Only dismiss is called, so the OnDismissListener is not told about a choice.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.select_gallery) {
            dismiss();
            if (mListMenuListener != null) {
                mListMenuListener.onItemSelected(1);
            }
        } else if (v.getId() == R.id.tack_pic) {
            dismiss();
            if (mListMenuListener != null) {
                mListMenuListener.onItemSelected(0);
            }
        }
    }

    /**
     * The popup spans the full screen width in pixels and wraps its content height. When it is
     * closed by a touch outside, PopupWindow does that itself, so onCancel and the
     * OnDismissListener are skipped.
     */
    private PopupWindow newSelectPopupWindow(View view) {
        DisplayMetrics metrics = view.getContext().getApplicationContext()
                .getResources().getDisplayMetrics();

        PopupWindow mPopupWindow = new PopupWindow(view, metrics.widthPixels,
                LayoutParams.WRAP_CONTENT, true);

        mPopupWindow.setFocusable(true);
        // 此行为了在点击透明区域可以自动消失
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);

        mPopupWindow.update();

        return mPopupWindow;
    }


    /**
     * Does nothing unless the popup is showing, so repeated calls have no further effect.
     */
    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            downAnimation(null);
        }
    }


    /**
     * Anchors the popup at the bottom of mParent's window with no offset. Calling this while the
     * popup is already showing does nothing.
     */
    public void showDialog() {
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(mParent, Gravity.BOTTOM, 0, 0);
            upAnimation(null);
        }
    }

    /**
     * Both animations start together, and the listener, when given, is attached only to the
     * animation on the bottom view. The callers in this class pass null.
     */
    public void upAnimation(AnimationListener listener) {
        Animation upIn = AnimationUtils.loadAnimation(mContentView.getContext(),
                com.didi.sdk.keyreport.R.anim.report_tone_share_bg_slide_in);
        Animation upInbg = AnimationUtils.loadAnimation(mContentView.getContext(),
                com.didi.sdk.keyreport.R.anim.report_tone_share_footer_slide_in);
        upInbg.setAnimationListener(listener);
        mContentView.findViewById(R.id.bottom).startAnimation(upInbg);
        mContentView.findViewById(R.id.root).startAnimation(upIn);
    }

    /**
     * Mirrors upAnimation with the slide-out animations, and the listener again follows the bottom
     * view's animation.
     */
    public void downAnimation(AnimationListener listener) {
        Animation downOut = AnimationUtils.loadAnimation(mContentView.getContext(),
                com.didi.sdk.keyreport.R.anim.report_tone_share_bg_slide_out);
        Animation downOutbg = AnimationUtils.loadAnimation(mContentView.getContext(),
                com.didi.sdk.keyreport.R.anim.report_tone_share_footer_slide_out);
        downOutbg.setAnimationListener(listener);
        mContentView.findViewById(R.id.bottom).startAnimation(downOutbg);
        mContentView.findViewById(R.id.root).startAnimation(downOut);
    }

    public interface ListMenuListener {
        /**
         * 选项被点击
         */
        public void onItemSelected(int index);
    }

    public void setListMenuListener(ListMenuListener listener) {
        mListMenuListener = listener;
    }

    private ListMenuListener mListMenuListener;

    public interface OnDismissListener {
        public void dismiss();
    }

    /**
     * Used by the cancel row and the root view. It closes the popup first, then tells the
     * OnDismissListener, if one is set.
     */
    public void onCancel() {
        dismiss();
        if (mDismissListener != null) {
            mDismissListener.dismiss();
        }
    }

    public void setDismissListener(OnDismissListener listener) {
        mDismissListener = listener;
    }

}
