/*
 * Static helpers for the login screens: dialogs, an icon-prefixed rich text, a shake animation,
 * the home header text, theme attribute lookups and toast wrappers. Each dialog builder turns off
 * cancelling and the close icon, so only a button press closes it. Every button dismisses the
 * dialog and then calls the caller's listener, if there is one. The highlighted button's color
 * comes from getThemeColor, which reads the theme resource that LoginPreferredConfig supplies.
 * getRichText reads its icon the same way through getThemeDrawable. The class keeps no state of
 * its own.
 */
package com.didi.unifylogin.base.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.fragment.app.FragmentActivity;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.api.LoginTextAdapter;
import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.customview.LoginTopInfoView;

public class BaseViewUtil {

    /**
     * Shows a caller-supplied view as the body with two buttons. The first is labelled btnStr and
     * fires dismissListener. The second is labelled with the `title` argument, uses the theme
     * color and fires clickListener. So `title` is button text here, not a dialog heading. `tag`
     * is the fragment tag used to show the dialog.
     */
    public static void showCustomDialog(FragmentActivity activity, View view, String title, String btnStr,
                                        View.OnClickListener clickListener, View.OnClickListener dismissListener, String tag) {
        FreeDialog.Builder builder = new FreeDialog.Builder(activity)
                .setCloseVisible(false)
                .setCancelable(false)
                .setCustomView(view);

        builder.addButton(new FreeDialogParam.Button.Builder(btnStr)
                .setClickListener(new FreeDialogParam.OnClickListener() {
                    @Override
                    public void onClick(FreeDialog dialog, View v) {
                        // The dialog is dismissed before the listener runs, so the listener may be
                        // null or may open another screen without this dialog staying on top.
                        dialog.dismiss();
                        if (dismissListener != null) {
                            dismissListener.onClick(v);
                        }
                    }
                }).build());
        builder.addButton(new FreeDialogParam.Button.Builder(title)
                .setTextColor(getThemeColor(activity, R.attr.login_unify_color_basic_theme))
                .setClickListener(new FreeDialogParam.OnClickListener() {
                    @Override
                    public void onClick(FreeDialog dialog, View v) {
                        dialog.dismiss();
                        if (clickListener != null) {
                            clickListener.onClick(v);
                        }
                    }
                }).build());
        // The dialog is not shown while the activity is finishing, because its fragment manager is
        // being torn down.
        if (!activity.isFinishing()) {
            builder.build().show(activity.getSupportFragmentManager(), tag);
        }
    }

    /**
     * Shows a title in the default typeface and a message. It has one or two buttons, depending on
     * dismissStr.
     */
    public static void showDialog(FragmentActivity activity, String title, String subTitle, String btnStr, String dismissStr,
                                  View.OnClickListener clickListener,View.OnClickListener cancelListener) {
        FreeDialog.Builder builder = new FreeDialog.Builder(activity)
                .setCloseVisible(false)
                .setCancelable(false)
                .setTitle(new FreeDialogParam.FreeText.Builder(title)
                        .setTypeface(Typeface.DEFAULT)
                        .build())
                .setMessage(subTitle);
        // The secondary button appears only for a non-empty dismissStr. With dismissStr "" or
        // null, the dialog has just the confirm button.
        if (!TextUtil.isEmpty(dismissStr)) {
            builder.addButton(new FreeDialogParam.Button.Builder(dismissStr)
                    .setClickListener(new FreeDialogParam.OnClickListener() {
                        @Override
                        public void onClick(FreeDialog dialog, View v) {
                            dialog.dismiss();
                            if (cancelListener != null) {
                                cancelListener.onClick(v);
                            }
                        }
                    }).build());
        }
        // The confirm button is always added last and takes the theme color, so it ends up after
        // the optional dismiss button.
        builder.addButton(new FreeDialogParam.Button.Builder(btnStr)
                .setTextColor(getThemeColor(activity, R.attr.login_unify_color_basic_theme))
                .setClickListener(new FreeDialogParam.OnClickListener() {
                    @Override
                    public void onClick(FreeDialog dialog, View v) {
                        dialog.dismiss();
                        if (clickListener != null) {
                            clickListener.onClick(v);
                        }
                    }
                }).build());
        if (!activity.isFinishing()) {
            builder.build().show(activity.getSupportFragmentManager(), "");
        }
    }

    /**
     * Works the same as showDialog, except the title is bold.
     */
    public static void showInfoDialog(FragmentActivity activity, String title, String subTitle, String btnStr, String dismissStr,
                                      View.OnClickListener clickListener,View.OnClickListener cancelListener) {
        FreeDialog.Builder builder = new FreeDialog.Builder(activity)
                .setCloseVisible(false)
                .setCancelable(false)
                .setTitle(new FreeDialogParam.FreeText.Builder(title)
                        .setTypeface(Typeface.DEFAULT_BOLD)
                        .build())
                .setMessage(subTitle);
        if (!TextUtil.isEmpty(dismissStr)) {
            builder.addButton(new FreeDialogParam.Button.Builder(dismissStr)
                    .setClickListener(new FreeDialogParam.OnClickListener() {
                        @Override
                        public void onClick(FreeDialog dialog, View v) {
                            dialog.dismiss();
                            if (cancelListener != null) {
                                cancelListener.onClick(v);
                            }
                        }
                    }).build());
        }
        builder.addButton(new FreeDialogParam.Button.Builder(btnStr)
                .setTextColor(getThemeColor(activity, R.attr.login_unify_color_basic_theme))
                .setClickListener(new FreeDialogParam.OnClickListener() {
                    @Override
                    public void onClick(FreeDialog dialog, View v) {
                        dialog.dismiss();
                        if (clickListener != null) {
                            clickListener.onClick(v);
                        }
                    }
                }).build());
        if (!activity.isFinishing()) {
            builder.build().show(activity.getSupportFragmentManager(), "");
        }
    }

    /**
     * Shows a single-button dialog with a bold title and no message body. The dialog is built even
     * when the activity is finishing, but it is shown only otherwise.
     */
    public static void showTitleDialog(FragmentActivity activity, String title, String btnStr, View.OnClickListener btnListener) {
        FreeDialog dialog = new FreeDialog.Builder(activity)
                .setCancelable(false)
                .setCloseVisible(false)
                .setTitle(new FreeDialogParam.FreeText.Builder(title)
                        .setTypeface(Typeface.DEFAULT_BOLD)
                        .build())
                .addButton(new FreeDialogParam.Button.Builder(btnStr)
                        .setTextColor(getThemeColor(activity, R.attr.login_unify_color_basic_theme))
                        .setClickListener(new FreeDialogParam.OnClickListener() {
                            @Override
                            public void onClick(FreeDialog dialog, View v) {
                                dialog.dismiss();
                                if (btnListener != null) {
                                    btnListener.onClick(v);
                                }
                            }
                        })
                        .build())
                .build();
        if (!activity.isFinishing()) {
            dialog.show(activity.getSupportFragmentManager(), "");
        }
    }

    /**
     * Shows three stacked buttons under a bold title and a message. item1, item2 and item3 must be
     * non-null because their fields are read directly, but each item's listener may be null.
     */
    public static void showMultipleDialog(FragmentActivity activity, String title, String subTitle, DialogItem item1,
                                          DialogItem item2, DialogItem item3) {
        FreeDialog.Builder builder = new FreeDialog.Builder(activity)
                .setCloseVisible(false)
                .setCancelable(false)
                .setTitle(new FreeDialogParam.FreeText.Builder(title)
                        .setTypeface(Typeface.DEFAULT_BOLD)
                        .build())
                .setMessage(subTitle);
        // Vertical orientation stacks the three buttons instead of placing them side by side.
        builder.setButtonOrientation(FreeDialogParam.Orientation.VERTICAL);
        // Only the first item gets the theme color, which marks it as the primary choice. The
        // other two keep the default button color.
        builder.addButton(new FreeDialogParam.Button.Builder(item1.btnStr)
                .setTextColor(getThemeColor(activity, R.attr.login_unify_color_basic_theme))
                .setClickListener(new FreeDialogParam.OnClickListener() {
                    @Override
                    public void onClick(FreeDialog dialog, View v) {
                        dialog.dismiss();
                        if (item1.listener != null) {
                            item1.listener.onClick(v);
                        }
                    }
                }).build());
        builder.addButton(new FreeDialogParam.Button.Builder(item2.btnStr)
                .setClickListener(new FreeDialogParam.OnClickListener() {
                    @Override
                    public void onClick(FreeDialog dialog, View v) {
                        dialog.dismiss();
                        if (item2.listener != null) {
                            item2.listener.onClick(v);
                        }
                    }
                }).build());
        builder.addButton(new FreeDialogParam.Button.Builder(item3.btnStr)
                .setClickListener(new FreeDialogParam.OnClickListener() {
                    @Override
                    public void onClick(FreeDialog dialog, View v) {
                        dialog.dismiss();
                        if (item3.listener != null) {
                            item3.listener.onClick(v);
                        }
                    }
                }).build());
        if (!activity.isFinishing()) {
            builder.build().show(activity.getSupportFragmentManager(), "");
        }
    }

    /**
     * Works like showInfoDialog, but the dialog window is anchored to the bottom of the screen.
     */
    public static void showBottomInfoDialog(FragmentActivity activity, String title, String subTitle, String btnStr, String dismissStr,
                                            View.OnClickListener clickListener, View.OnClickListener cancelListener) {
        FreeDialog.Builder builder = new FreeDialog.Builder(activity)
                .setCloseVisible(false)
                .setCancelable(false)
                .setTitle(new FreeDialogParam.FreeText.Builder(title)
                        .setTypeface(Typeface.DEFAULT_BOLD)
                        .build())
                .setMessage(subTitle);
        if (!TextUtil.isEmpty(dismissStr)) {
            builder.addButton(new FreeDialogParam.Button.Builder(dismissStr)
                    .setClickListener(new FreeDialogParam.OnClickListener() {
                        @Override
                        public void onClick(FreeDialog dialog, View v) {
                            dialog.dismiss();
                            if (cancelListener != null) {
                                cancelListener.onClick(v);
                            }
                        }
                    }).build());
        }
        builder.addButton(new FreeDialogParam.Button.Builder(btnStr)
                .setTextColor(getThemeColor(activity, R.attr.login_unify_color_basic_theme))
                .setClickListener(new FreeDialogParam.OnClickListener() {
                    @Override
                    public void onClick(FreeDialog dialog, View v) {
                        dialog.dismiss();
                        if (clickListener != null) {
                            clickListener.onClick(v);
                        }
                    }
                }).build());
        // Bottom gravity is the only window setting changed, so the other window parameters keep
        // the FreeDialog defaults.
        builder.setWindow(new FreeDialogParam.Window.Builder()
                .setGravity(Gravity.BOTTOM)
                .build()
        );
        if (!activity.isFinishing()) {
            builder.build().show(activity.getSupportFragmentManager(), "");
        }
    }

    /**
     * Pairs a button label with its click handler for showMultipleDialog, which reads these
     * package-private fields directly.
     */
    public static class DialogItem {

        String btnStr;
        View.OnClickListener listener;

        public DialogItem(String btnStr, View.OnClickListener listener) {
            this.btnStr = btnStr;
            this.listener = listener;
        }
    }

    //描绘富文本图片
    public static CharSequence getRichText(final Context context, String subTips, final int attrResId) {
        // Three spaces are prefixed, and only the first one is replaced by the icon; the other two
        // leave a gap before the text. Example: subTips "Hi" becomes "   Hi", where index 0 is
        // drawn as the icon and indices 1 and 2 stay blank. A null subTips becomes "   null"
        // through string concatenation.
        SpannableString spannable = new SpannableString("   " + subTips); //用半角空格填充占位
        DynamicDrawableSpan span = new DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BASELINE) {
            @Override
            public Drawable getDrawable() {
                // The attribute must resolve to a drawable in the login theme, because setBounds
                // is called on the result without a null check.
                Drawable drawable = getThemeDrawable(context, attrResId);
                // The bounds are set to the intrinsic size; a drawable with empty bounds would
                // take up no room in the line.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                return drawable;
            }
        };
        // The span covers [0, 1), only the first placeholder space. EXCLUSIVE_EXCLUSIVE keeps text
        // inserted at either edge from being absorbed into the icon.
        spannable.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Animates translationX through the key values xPos, 20, xPos, -20, xPos over 200 ms with
     * linear timing. The 20 and -20 are absolute positions, not offsets from xPos. With
     * repeatCount 2, the cycle plays three times, 600 ms in all, and ends back at xPos. Example:
     * with xPos 0, the view moves 0→20→0→-20→0 three times.
     */
    public static void startShakeAnim(View view, float xPos, Animator.AnimatorListener listener) {
        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "translationX", xPos, 20f, xPos, -20f, xPos);
        oa.setInterpolator(new LinearInterpolator());
        oa.setDuration(200);
        oa.setRepeatCount(2);
        oa.start();
        // The listener is attached after start(), and from then on it receives the animator's
        // callbacks, including the end after the third pass.
        oa.addListener(listener);
    }

    /**
     * Fills the home header from the configured LoginTextAdapter. It does nothing when the view or
     * the adapter is null. Adapter text for new users that includes both title and subtitle takes
     * priority. Otherwise LoginStore's isNewPhone chooses between the new and old text sets, and
     * each field falls back to its string resource on its own.
     */
    public static void setHomeTopView(Context context, LoginTopInfoView topInfoView, FragmentMessenger fm,LoginState thisState) {
        if (null != topInfoView) {
            LoginTextAdapter textAdapter = LoginPreferredConfig.getTextAdapter(fm);
            if (textAdapter != null) {
                //topinfo 是否使用自定义Logo
                if (textAdapter.getHomeLogoResId(context) != 0) {
                    topInfoView.setLogoImageId(textAdapter.getHomeLogoResId(context));
                }
                //1.先判断适配器提供的新老用户文案
                String homeNewUserTitle = textAdapter.getHomeNewUserTitle(context);
                String homeNewUserSubTitle = textAdapter.getHomeNewUserSubTitle(context);
                // Both strings must be non-empty. If only one is set, the code falls through to
                // the new/old branch and neither adapter string is used.
                if (!TextUtils.isEmpty(homeNewUserTitle) && !TextUtils.isEmpty(homeNewUserSubTitle)) {
                    topInfoView.setTitle(homeNewUserTitle);
                    topInfoView.setSubTitle(homeNewUserSubTitle);
                    // The resource-track callback fires only when adapter-provided text is shown,
                    // not for the fallback text.
                    if (ListenerManager.getResourceTrackListener() != null) {
                        ListenerManager.getResourceTrackListener().onShow();
                    }
                } else {
                    //2.判断app内是否有新老用户的判断
                    if (LoginStore.getInstance().isNewPhone()) {

                        String homeNewTitle = textAdapter.getHomeNewTitle(context);

                        String homeNewSubTitle = textAdapter.getHomeNewSubTitle(context);

                        // Example: isNewPhone is true, getHomeNewTitle returns "" and
                        // getHomeNewSubTitle returns "Welcome". The title then comes from
                        // login_unify_new_title and the subtitle is "Welcome".
                        topInfoView.setTitle(TextUtils.isEmpty(homeNewTitle)?context.getResources().getString(R.string.login_unify_new_title):homeNewTitle);
                        topInfoView.setSubTitle(TextUtils.isEmpty(homeNewSubTitle)?context.getResources().getString(R.string.login_unify_new_sub_title):homeNewSubTitle);
                    } else {
                        //3.老用户文案，未设置时使用默认文案
                        String homeOldTitle = textAdapter.getHomeOldTitle(context);
                        String homeOldSubTitle = textAdapter.getHomeOldSubTitle(context);
                        // Old-user text follows the same per-field fallback, using the
                        // login_unify_old_* strings.
                        topInfoView.setTitle(TextUtils.isEmpty(homeOldTitle)?context.getResources().getString(R.string.login_unify_old_title):homeOldTitle);
                        topInfoView.setSubTitle(TextUtils.isEmpty(homeOldSubTitle)?context.getResources().getString(R.string.login_unify_old_sub_title):homeOldSubTitle);
                    }
                }
            }
        }
    }

    /**
     * Resolves one attribute against the style resource from LoginPreferredConfig, not against the
     * context's current theme. The result may be null if that style does not define the attribute.
     */
    public static Drawable getThemeDrawable(Context context, int index) {
        int[] attrIndex = new int[]{index};
        TypedArray typedArray = context.obtainStyledAttributes(LoginPreferredConfig.getThemeResInt(), attrIndex);
        // Index 0 is the only slot, because exactly one attribute was requested.
        Drawable drawable = typedArray.getDrawable(0);
        // The TypedArray is recycled after the value is read, and it must not be touched after
        // recycle.
        typedArray.recycle();
        return drawable;
    }

    /**
     * Uses the same lookup as getThemeDrawable but reads a color. It returns Color.BLACK when the
     * attribute is missing or is not a color.
     */
    public static int getThemeColor(Context context, int index) {
        int[] attrIndex = new int[]{index};
        TypedArray typedArray = context.obtainStyledAttributes(LoginPreferredConfig.getThemeResInt(), attrIndex);
        int color = typedArray.getColor(0, Color.BLACK);
        typedArray.recycle();
        return color;
    }

    //通用Toast

    public static void showShortWarning(Context context, String content) {
        // Like every toast wrapper below, this one returns quietly on a null context instead of
        // passing it on to ToastHelper.
        if (context == null) {
            return;
        }
        ToastHelper.showShortWaring(context, content);
    }

    /**
     * This overload takes a string resource id instead of literal text.
     */
    public static void showShortWarning(Context context, int resId) {
        if (context == null) {
            return;
        }
        ToastHelper.showShortWaring(context, resId);
    }

    /**
     * Completion-style toast, looked up by resource id.
     */
    public static void showShortCompleted(Context context, int resId) {
        if (context == null) {
            return;
        }
        ToastHelper.showShortCompleted(context, resId);
    }

    public static void showShortCompleted(Context context, String content) {
        if (context == null) {
            return;
        }
        ToastHelper.showShortCompleted(context, content);
    }

    /**
     * The only long-duration variant here, and it accepts text only.
     */
    public static void showLongWarning(Context context, String content) {
        if (context == null) {
            return;
        }
        ToastHelper.showLongWaring(context, content);
    }

    /**
     * Error-style toast. It has the same null guard and comes in text and resource-id overloads.
     */
    public static void showShortError(Context context, String content) {
        if (context == null) {
            return;
        }
        ToastHelper.showShortError(context, content);
    }

    public static void showShortError(Context context, int resId) {
        if (context == null) {
            return;
        }
        ToastHelper.showShortError(context, resId);
    }
}
