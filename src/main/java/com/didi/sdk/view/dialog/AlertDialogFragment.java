/*
 * Shows an alert whose content lives in an AlertController. Builder fills the controller, and
 * create hands it to a new fragment. onCreateDialog asks the controller for its view and sizes the
 * window: four-fifths of the screen width, or the whole screen when fullScreen is set. The cancel
 * settings are copied from the builder, and a cancel reaches the optional OnCancelListener through
 * onCancel. The controller is passed by field, not by arguments, so a fragment that the system
 * re-creates has none and closes itself in onCreate.
 */
package com.didi.sdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

/**
 * An alert of an icon, a title, a message or a custom view, and up to three buttons (negative,
 * neutral, positive), built with {@link Builder}.
 */
public class AlertDialogFragment extends DialogFragment {

    /**
     * Called on a button click in place of the default close; the listener decides whether the
     * alert is dismissed.
     */
    public interface OnClickListener {
        void onClick(AlertDialogFragment fragment, View view);
    }

    /**
     * Called through onCancel, that is when the dialog is cancelled, not when a button dismisses
     * it.
     */
    public interface OnCancelListener {
        void onCancel(AlertDialogFragment fragment);
    }

    private AlertController mAlertController;
    /**
     * Copied from the builder in create, and combined with isCancelable when the dialog is made.
     */
    private boolean mCanceledOnTouchOutside = true;
    private OnCancelListener mOnCancelListener;

    public AlertDialogFragment() {
    }

    /**
     * Lets callers change the title or message of an alert on screen through the controller's
     * setters.
     */
    public AlertController getAlertController() {
        return mAlertController;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mAlertController is set only in Builder.create, never from saved state. An empty
        // controller lets later calls such as onCreateDialog and getAlertController find an object
        // rather than null.
        if (mAlertController == null) {
            // Restored by the system without its builder: there is nothing to show.
            mAlertController = new AlertController();
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        // A plain Dialog is used, so the window's title is removed here and the window gets no
        // style from setStyle.
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(mAlertController.createView(this, context));
        // An outside touch cancels only when the fragment is cancelable and the builder allowed
        // it; if either is false, the dialog stays open.
        dialog.setCanceledOnTouchOutside(isCancelable() && mCanceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            // An empty GradientDrawable replaces the window's default background, so only the
            // white rounded background of the controller's root view shows.
            window.setBackgroundDrawable(new GradientDrawable());
            WindowManager.LayoutParams lp = window.getAttributes();
            int screen = context.getResources().getDisplayMetrics().widthPixels;
            // Example: a screen 1080 px wide gives 1080 * 4 / 5 = 864 px; multiplying first keeps
            // the integer division from losing more than a pixel.
            lp.width = mAlertController.fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : screen * 4 / 5;
            // Outside full screen the height is left to the window's own layout.
            if (mAlertController.fullScreen) {
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            window.setAttributes(lp);
        }
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mOnCancelListener != null) {
            mOnCancelListener.onCancel(this);
        }
    }

    @Override
    public void onDestroyView() {
        if (mAlertController != null) {
            mAlertController.clearViews();
        }
        super.onDestroyView();
    }

    public static class Builder {
        private final Context mContext;
        /**
         * Each builder has one controller, and every create hands this same object to a new
         * fragment, so fragments from one builder share their content.
         */
        private final AlertController mController = new AlertController();
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;
        private OnCancelListener mOnCancelListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(CharSequence title) {
            mController.title = title;
            return this;
        }

        /**
         * The string is read at once with the builder's context, not when the alert is shown.
         */
        public Builder setTitleRes(int resId) {
            return setTitle(mContext.getString(resId));
        }

        public Builder setMessage(CharSequence message) {
            mController.message = message;
            return this;
        }

        /**
         * An icon set through setIcon(Drawable) comes before this resource id, and both come
         * before an IconType.
         */
        public Builder setIcon(int resId) {
            mController.iconRes = resId;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            mController.icon = icon;
            return this;
        }

        public Builder setIcon(AlertController.IconType iconType) {
            mController.iconType = iconType;
            return this;
        }

        /**
         * Same as setIcon(IconType).
         */
        public Builder setIconType(AlertController.IconType iconType) {
            return setIcon(iconType);
        }

        public Builder setIconVisible(boolean visible) {
            mController.iconVisible = visible;
            return this;
        }

        public Builder setContentView(View view) {
            mController.contentView = view;
            return this;
        }

        public Builder setFullScreen(boolean fullScreen) {
            mController.fullScreen = fullScreen;
            return this;
        }

        /**
         * Applied with setCancelable in create; it controls the back key and also limits
         * setCanceledOnTouchOutside.
         */
        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setOnCancelListener(OnCancelListener listener) {
            mOnCancelListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            mController.positive.text = text;
            mController.positive.listener = listener;
            return this;
        }

        public Builder setPositiveButton(int resId, OnClickListener listener) {
            return setPositiveButton(mContext.getString(resId), listener);
        }

        /** A positive button that closes the alert. */
        public Builder setPositiveButton(int resId) {
            // A null listener makes the click close the alert.
            return setPositiveButton(mContext.getString(resId), null);
        }

        public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
            mController.negative.text = text;
            mController.negative.listener = listener;
            return this;
        }

        public Builder setNegativeButton(int resId, OnClickListener listener) {
            return setNegativeButton(mContext.getString(resId), listener);
        }

        public Builder setNeutralButton(CharSequence text, OnClickListener listener) {
            mController.neutral.text = text;
            mController.neutral.listener = listener;
            return this;
        }

        /** A single button with the given text that closes the alert. */
        public Builder setCloseButton(int resId) {
            // Uses the positive slot, so it replaces any positive button set before, and
            // setPositiveButton replaces it in turn.
            return setPositiveButton(resId);
        }

        /** Shows the positive button as the default one. */
        public Builder setPositiveButtonDefault() {
            // The default button is shown in bold, in the default button colour.
            mController.positive.isDefault = true;
            return this;
        }

        public Builder setNegativeButtonDefault() {
            mController.negative.isDefault = true;
            return this;
        }

        /** The default look: the positive button is the default one. */
        public Builder setDefaultStyle() {
            // setDefaultStyle, useDefaultStyle and setDefaultButtonStyle all lead here and only
            // mark the positive button.
            return setPositiveButtonDefault();
        }

        public Builder useDefaultStyle() {
            return setDefaultStyle();
        }

        public Builder setDefaultButtonStyle() {
            return setDefaultStyle();
        }

        /**
         * A colour resource id, turned into a colour when the buttons are built; 0 keeps the
         * built-in highlight colour.
         */
        public Builder setDefaultButtonTxtColor(int colorRes) {
            mController.defaultButtonTextColor = colorRes;
            return this;
        }

        /**
         * Sets the colour of whichever button is marked default, the positive or the negative one.
         */
        public Builder setPositiveTextColor(int colorRes) {
            return setDefaultButtonTxtColor(colorRes);
        }

        /**
         * A colour resource id for every button; a default button still takes the default colour.
         */
        public Builder setButtonTextColor(int colorRes) {
            mController.buttonTextColor = colorRes;
            return this;
        }

        /**
         * The fragment gets its controller and cancel settings by field, so none of them come back
         * when the system re-creates it.
         */
        public AlertDialogFragment create() {
            AlertDialogFragment fragment = new AlertDialogFragment();
            fragment.mAlertController = mController;
            fragment.mCanceledOnTouchOutside = mCanceledOnTouchOutside;
            fragment.mOnCancelListener = mOnCancelListener;
            fragment.setCancelable(mCancelable);
            return fragment;
        }
    }
}
