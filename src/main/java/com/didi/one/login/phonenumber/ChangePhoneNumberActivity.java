/*
 * Hosts the phone-number change flow. onCreate reads an optional Locator from the launching intent
 * and shows a prompt dialog. Confirming it loads ChangePhoneNumberFragment and reveals the parent
 * layout, while cancelling it finishes the activity. Later steps call the public dialog helpers
 * and the fragment helpers, which all target one container and do nothing once the activity is
 * finishing. The package-visible backEnabled flag, which fragments set directly, decides whether
 * back presses are honoured. Only the success dialog sets a result, returning the cached phone
 * number and a changed flag to the caller.
 */
package com.didi.one.login.phonenumber;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.one.login.location.Locator;
import com.didi.one.login.sduui.R;
import com.didi.one.login.util.PhoneUtils;
import com.didi.sdk.view.dialog.AlertController;
import com.didi.sdk.view.dialog.AlertDialogFragment;

/**
 * 修改手机号码activity
 */
public class ChangePhoneNumberActivity extends FragmentActivity {

    /**
     * Root layout that each dialog button or cancel handler makes visible; every use is
     * null-checked because findViewById returns null when the id is absent.
     */
    private ViewGroup parentView;

    /**
     * Filled from the intent in onCreate and read by the captcha step for coordinates; it stays
     * null when the intent carries no such extra.
     */
    public Locator locator;//定位信息

    /**
     * intent中广义的key字段
     */
    public static String locatorKey = "keyLocator";// 传递Locator的key

    public static String phoneNumberKey = "keyPhoneNumber";//传递返回手机号码的key

    public static String isChangedKey = "keyIsChanged";//传递手机号码是否改变的key

    //是否可以返回,输入图形验证码的时候不能返回
    boolean backEnabled = true;

    /**
     * finishWithResult passes this value to setResult as the result code.
     */
    public static int requestCode = 1001;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_login_layout_a_change_phonenumber);
        Intent extra = getIntent();
        if (extra != null) {
            // getSerializableExtra yields null when the key is missing, so locator may remain
            // null, and readers check for that.
            locator = (Locator) extra.getSerializableExtra(locatorKey);
        }
        // Looked up before showPromptDialog so the dialog callbacks have the layout to reveal.
        parentView = (ViewGroup) findViewById(R.id.layout_parent);
        // Runs on every onCreate call, because savedInstanceState is not consulted before showing
        // the prompt.
        showPromptDialog();
    }

    @Override
    public void onBackPressed() {
        // While the captcha step is attached it sets this flag to false, and back presses are then
        // dropped entirely instead of being passed on.
        if (backEnabled) {
            super.onBackPressed();
        }
    }

    /**
     * 提示dialog
     */
    public void showPromptDialog() {
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(this);
        builder.setIcon(AlertController.IconType.INFO);
        builder.setMessage(buildPromptText());
        builder.setCancelable(true);
        // Dismissing the prompt without confirming abandons the whole flow and returns no result.
        builder.setOnCancelListener(new AlertDialogFragment.OnCancelListener() {
            @Override
            public void onCancel(AlertDialogFragment f) {
                finish();
            }
        });
        builder.setPositiveButton(getString(R.string.one_login_ok), new AlertDialogFragment.OnClickListener() {
            @Override
            public void onClick(AlertDialogFragment f, View v) {
                // replace clears whatever the container held, so the first step starts alone; the
                // layout is revealed only after the user confirms.
                replaceFragment(new ChangePhoneNumberFragment());
                if (parentView != null) {
                    parentView.setVisibility(View.VISIBLE);
                }
                if (f != null) {
                    f.dismiss();
                }
            }
        });
        AlertDialogFragment dialog = builder.create();
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * 生成提示文本内容
     *
     * @return SpannableStringBuilder对象
     */
    private SpannableStringBuilder buildPromptText() {
        // Each of the three lines starts with ". ". Its first character gets the dot colour and
        // the rest of the line gets gray; the first two lines end with a newline.
        String dot = ". ";
        String string1 = dot + getString(R.string.one_login_alert_dialog_content1) + "\n";
        String string2 = dot + getString(R.string.one_login_alert_dialog_content2) + "\n";
        String string3 = dot + getString(R.string.one_login_alert_dialog_content3);
        SpannableStringBuilder builder = new SpannableStringBuilder(string1 + string2 + string3);

        //第一段
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.one_login_color_update_phone_prompt_dot)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Worked example: if the first content string has 7 characters, string1 is ". " + 7 + "\n"
        // = 10 characters, so the dot colour covers index 0 and gray covers indices 1 to 9.
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.one_login_color_gray)), 1, string1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //第二段
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.one_login_color_update_phone_prompt_dot)), string1.length(), string1.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.one_login_color_gray)), string1.length() + 1, string1.length() + string2.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //第三段
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.one_login_color_update_phone_prompt_dot)), string1.length() + string2.length(), string1.length() + string2.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.one_login_color_gray)), string1.length() + string2.length() + 1, string1.length() + string2.length() + string3.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return builder;
    }

    /**
     * 显示消息对话框
     *
     * @param message         提示内容
     * @param onClickListener 确定按钮的点击监听器;可为null
     */
    public void showMessageDialog(String message, View.OnClickListener onClickListener) {
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(this);
        builder.setIcon(AlertController.IconType.INFO);
        builder.setMessage(message);
        builder.setCancelable(true);
        // Cancelling only restores the layout; the caller's listener runs solely from the positive
        // button.
        builder.setOnCancelListener(new AlertDialogFragment.OnCancelListener() {
            @Override
            public void onCancel(AlertDialogFragment f) {
                if (parentView != null) {
                    parentView.setVisibility(View.VISIBLE);
                }
            }
        });
        builder.setPositiveButton(getString(R.string.one_login_ok), new AlertDialogFragment.OnClickListener() {
            @Override
            public void onClick(AlertDialogFragment f, View v) {
                if (parentView != null) {
                    parentView.setVisibility(View.VISIBLE);
                }
                if (f != null) {
                    f.dismiss();
                }
                if (onClickListener != null) {
                    // The listener receives a null View, so callers cannot use the view argument.
                    onClickListener.onClick(null);
                }
            }
        });
        AlertDialogFragment dialog = builder.create();
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * 显示带取消按钮的消息对话框,取消时结束activity
     *
     * @param message         提示内容
     * @param onClickListener 继续按钮的点击监听器;可为null
     */
    public void showMessageDialogWithCancel(String message, View.OnClickListener onClickListener) {
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(this);
        builder.setIcon(AlertController.IconType.INFO);
        builder.setMessage(message);
        builder.setCancelable(true);
        // Cancelling by back or by touching outside keeps the activity open, unlike the cancel
        // button below.
        builder.setOnCancelListener(new AlertDialogFragment.OnCancelListener() {
            @Override
            public void onCancel(AlertDialogFragment f) {
                if (parentView != null) {
                    parentView.setVisibility(View.VISIBLE);
                }
            }
        });
        builder.setNegativeButton(getString(R.string.one_login_str_cancel), new AlertDialogFragment.OnClickListener() {
            @Override
            public void onClick(AlertDialogFragment f, View v) {
                if (parentView != null) {
                    parentView.setVisibility(View.VISIBLE);
                }
                if (f != null) {
                    f.dismiss();
                }
                // The cancel button ends the whole flow after closing the dialog.
                finish();
            }
        });
        builder.setPositiveButton(getString(R.string.one_login_goon), new AlertDialogFragment.OnClickListener() {
            @Override
            public void onClick(AlertDialogFragment f, View v) {
                if (parentView != null) {
                    parentView.setVisibility(View.VISIBLE);
                }
                if (f != null) {
                    f.dismiss();
                }
                if (onClickListener != null) {
                    onClickListener.onClick(null);
                }
            }
        });
        AlertDialogFragment dialog = builder.create();
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * 修改手机号成功之后的提示
     *
     * @param phone 成功之后的号码
     */
    public void showChangeSuccessDialog(String phone) {
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(this);
        builder.setIcon(AlertController.IconType.RIGHT);
        builder.setTitle(getString(R.string.one_login_change_phonenumber_successed));
        // The new number appears only in the message; the result returned later reads the cached
        // phone from PhoneUtils, not this argument.
        builder.setMessage(getString(R.string.one_login_bind_phonenumber_is, phone));
        builder.setCancelable(true);
        // Both cancelling and confirming reach finishWithResult, so the caller gets the changed
        // result either way.
        builder.setOnCancelListener(new AlertDialogFragment.OnCancelListener() {
            @Override
            public void onCancel(AlertDialogFragment f) {
                if (parentView != null) {
                    parentView.setVisibility(View.VISIBLE);
                }
                finishWithResult();
            }
        });
        builder.setPositiveButton(getString(R.string.one_login_str_confirm), new AlertDialogFragment.OnClickListener() {
            @Override
            public void onClick(AlertDialogFragment f, View v) {
                if (parentView != null) {
                    parentView.setVisibility(View.VISIBLE);
                }
                if (f != null) {
                    f.dismiss();
                }
                finishWithResult();
            }
        });
        AlertDialogFragment dialog = builder.create();
        dialog.show(getSupportFragmentManager(), null);
    }


    /**
     * 包含返回结果地结束activity
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        // This is the only place a result is set, so every other way of finishing returns no data
        // intent.
        intent.putExtra(isChangedKey, true);
        intent.putExtra(phoneNumberKey, PhoneUtils.getCachedPhone());
        setResult(requestCode, intent);
        finish();
    }

    /**
     * 替换一个fragment
     *
     * @param fragment fragment
     */
    public void replaceFragment(Fragment fragment) {
        // commitAllowingStateLoss lets the commit go through after state has been saved, but such
        // a change is lost if the activity is later restored.
        if (isFinishing()) {
            return;
        }
        // The isDestroyed check avoids starting a transaction on a manager that has already been
        // torn down.
        if (getSupportFragmentManager() != null && !getSupportFragmentManager().isDestroyed())
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
    }

    /**
     * 添加
     *
     * @param fragment fragment
     */
    public void addFragment(Fragment fragment) {
        if (isFinishing()) {
            return;
        }
        if (getSupportFragmentManager() != null && !getSupportFragmentManager().isDestroyed()) {
            // Only added fragments go on the back stack, so a back press pops them, provided
            // backEnabled is true.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).addToBackStack(null).commitAllowingStateLoss();
        }
    }

    /**
     * 移除fragment
     *
     * @param fragment fragment
     */
    public void removeFragment(Fragment fragment) {
        if (isFinishing()) {
            return;
        }
        // The removal is not placed on the back stack, so back cannot restore the removed
        // fragment.
        if (getSupportFragmentManager() != null && !getSupportFragmentManager().isDestroyed())
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

}
