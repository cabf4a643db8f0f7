/*
 * Contract for turning a bare digit string into its spaced display form.
 */
package com.didi.one.login.util.phoneformat;

public interface PhoneFormat {
    String format(String phone);
}
