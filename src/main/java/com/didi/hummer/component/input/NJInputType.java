/*
 * Lists the string values an input's type may take; source retention means the annotation itself
 * is dropped at compile time.
 */
package com.didi.hummer.component.input;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface NJInputType {

    // 默认
    String DEFAULT = "default";

    // 数字
    String NUMBER = "number";

    // 密码
    String PASSWORD = "password";

    // 邮箱
    String EMAIL = "email";

    // 电话号码
    String TEL = "tel";
}
