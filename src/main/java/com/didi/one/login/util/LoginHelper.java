package com.didi.one.login.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.regex.Pattern;

/**
 * Phone number checks and the soft keyboard for the login pages.
 */
public final class LoginHelper {

    /** A Chinese mobile number: eleven digits, starting with 1 and then 3-9. */
    private static final Pattern CHINA_MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern DIGITS = Pattern.compile("^\\d+$");

    private LoginHelper() {
    }

    /** Whether the text is a number made of digits only. */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && DIGITS.matcher(phone).matches();
    }

    public static boolean isChinaPhoneNumber(String phone) {
        return phone != null && CHINA_MOBILE.matcher(phone).matches();
    }

    /** Whether the number is a complete Chinese mobile number. */
    public static boolean isPhoneValid(String phone) {
        return isChinaPhoneNumber(phone);
    }

    /** Whether the number is a complete Chinese or North American number. */
    public static boolean isValidPhone(String phone) {
        return isChinaPhoneNumber(phone) || Validator.isValidUSPhone(phone);
    }

    /** The card pages' name for isPhoneValid. */
    public static boolean b(String phone) {
        return isPhoneValid(phone);
    }

    public static void showSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** The same as showSoftInput. */
    public static void showKeyboard(Context context, View view) {
        showSoftInput(context, view);
    }

    /** The same as showSoftInput. */
    public static void showInputMethod(Context context, View view) {
        showSoftInput(context, view);
    }

    /** The same as hideSoftInput. */
    public static void hideKeyboard(Context context, View view) {
        hideSoftInput(context, view);
    }
}
