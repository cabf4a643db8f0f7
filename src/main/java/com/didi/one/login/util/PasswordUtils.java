/*
 * Holds the password, its encrypted form and its confirmation in static fields shared across the
 * login flow, and checks password length.
 */
package com.didi.one.login.util;

import android.text.TextUtils;

public class PasswordUtils {

    private static String password;
    private static String encryptedPassword;

    private static String confirmPassword;

    public static boolean isValidPassword(String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            return false;
        }
        // Valid means 6 to 16 characters inclusive, counted in UTF-16 units; null and empty are
        // rejected first.
        return pwd.length() >= 6 && pwd.length() <= 16;
    }

    public static void setPassword(String pwd) {
        password = pwd;
    }

    public static String getPassword() {
        return password;
    }

    public static String getEncryptedPassword() {
        return encryptedPassword;
    }

    public static void setEncryptedPassword(String encryptedPassword) {
        PasswordUtils.encryptedPassword = encryptedPassword;
    }

    public static String getConfirmPassword() {
        return confirmPassword;
    }

    public static void setConfirmPassword(String confirmPassword) {
        PasswordUtils.confirmPassword = confirmPassword;
    }
}
